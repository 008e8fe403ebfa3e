/*
 * Holds a required name and an optional value that can be written to and rebuilt from a Parcel,
 * together with string keys and bit-flag input types. The public constructor rejects a null name.
 * hashCode depends only on the name. Parcel writing and reading both use the order name, then
 * value.
 */
package com.ixraren.accountmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SNUrlMaker implements Parcelable {

    private final String name;
    public static final String REQUEST_TYPE = "request_type";
    public static final String REQUEST_RESULT = "request_result";
    public static final String SERVER_URL = "server_url";
    public static final String NEED_RETURN_COOKIESTORE = "isNeedCookieStore";
    public static final String SERVLET_AND_ACTION = "servlet";
    public static final String ENCRYPT_TYPE = "encrypt_type";
    public static final String PBE_ENCRYPT_TYPE = "pbe_encrypt_type";
    public static final String URL_LOGONID = "logonId";
    public static final String URL_LOGONPWD = "logonPassword";
    public static final String INPUT_TYPE = "input_type";
    /**
     * Input types are distinct bits (1, 2, 4), so they can be combined; DEFAULT_INPUT_TYPE is 1 |
     * 2 | 4 = 7, allowing all three.
     */
    public static final int INPUTTYPE_CELLPHONE = 1;
    public static final int INPUTTYPE_MAILBOX = 1 << 1;
    public static final int INPUTTYPE_NICKNAME = 1 << 2;
    public static final int DEFAULT_INPUT_TYPE = INPUTTYPE_CELLPHONE | INPUTTYPE_MAILBOX | INPUTTYPE_NICKNAME;
    private String value;

    public SNUrlMaker(String name, String value){
        if(name == null)
            throw new IllegalArgumentException("name cannot be null");
        this.name = name;
        this.value = value;
    }

    @Override
	public int describeContents(){
        return 0;
    }

    public String getName(){
        return name;
    }

    public String getValue(){
        return value;
    }

    @Override
	public int hashCode(){
        // Only name contributes, so two instances with equal names hash the same whatever their
        // values.
        return 527 + name.hashCode();
    }

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * swaps name and value. Unlike the public constructor, this path does no null check on name.
     */
    private SNUrlMaker(Parcel parcel){
        name = parcel.readString();
        value = parcel.readString();
    }

    /**
     * Package-visible route to the private parcel constructor; marker is ignored and only gives a
     * distinct signature.
     */
    SNUrlMaker(Parcel parcel, byte marker){
        this(parcel);
    }

    @Override
	public void writeToParcel(Parcel parcel, int i){
        parcel.writeString(name);
        parcel.writeString(value);
    }

    public static final android.os.Parcelable.Creator<SNUrlMaker> CREATOR = new SNUrlMakerCreator();

}
