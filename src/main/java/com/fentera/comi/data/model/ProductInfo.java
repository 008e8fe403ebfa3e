/*
 * Holds the pricing and sales data of a paid item and carries it through Parcel for PostInfo's
 * product and reward fields. paid_state starts as STATE_UN_PAID until set. The copy constructor
 * duplicates the scalar fields but assigns the same buyers list, so both objects then hold one
 * list.
 */
package com.fentera.comi.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentera.comi.data.IUnProguardComi;

import java.util.ArrayList;

public class ProductInfo implements Parcelable, IUnProguardComi {
    public static final int STATE_UN_PAID = 0;
    public static final int STATE_PAIDED = 1;
    public String product_key;
    public int paid_state = STATE_UN_PAID;
    public int price_kubi;
    public int sold;
    public int paid_times;
    public long sold_kubi;
    public ArrayList<UserInfo> buyers;
    public int org_price;
    public String discount_desc;


    public ProductInfo() {}

    /**
     * The argument must not be null, since its fields are read at once; PostInfo.deepCopy checks
     * for null before calling.
     */
    public ProductInfo(ProductInfo productInfo) {
        this.product_key = productInfo.product_key;
        this.paid_state = productInfo.paid_state;
        this.price_kubi = productInfo.price_kubi;
        this.sold = productInfo.sold;
        this.buyers = productInfo.buyers;
        this.paid_times = productInfo.paid_times;
        this.sold_kubi = productInfo.sold_kubi;
        this.org_price = productInfo.org_price;
        this.discount_desc = productInfo.discount_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.product_key);
        dest.writeInt(this.paid_state);
        dest.writeInt(this.price_kubi);
        dest.writeInt(this.sold);
        dest.writeInt(this.paid_times);
        dest.writeLong(this.sold_kubi);
        dest.writeTypedList(this.buyers);
        dest.writeInt(this.org_price);
        dest.writeString(this.discount_desc);
    }

    protected ProductInfo(Parcel in) {
        this.product_key = in.readString();
        this.paid_state = in.readInt();
        this.price_kubi = in.readInt();
        this.sold = in.readInt();
        this.paid_times = in.readInt();
        this.sold_kubi = in.readLong();
        // A fresh list is created before readTypedList fills it through UserInfo.CREATOR.
        this.buyers = new ArrayList<>();
        in.readTypedList(this.buyers, UserInfo.CREATOR);
        this.org_price = in.readInt();
        this.discount_desc = in.readString();
    }

    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
