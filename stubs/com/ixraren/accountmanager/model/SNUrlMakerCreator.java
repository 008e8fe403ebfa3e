// Stand-in for the account SDK's Parcelable creator of SNUrlMaker (com.ixraren).
package com.ixraren.accountmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

class SNUrlMakerCreator implements Parcelable.Creator<SNUrlMaker> {
    @Override
    public SNUrlMaker createFromParcel(Parcel parcel) {
        return new SNUrlMaker(parcel, (byte) 0);
    }

    @Override
    public SNUrlMaker[] newArray(int size) {
        return new SNUrlMaker[size];
    }
}
