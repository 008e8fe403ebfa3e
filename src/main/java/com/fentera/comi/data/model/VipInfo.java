/*
 * VIP status model that is Parcelable, with five primitive fields written and read in the same
 * order. getValidVipType turns a VipInfo, which may be null, into the effective VIP type. It
 * returns one of the three known types when the record is marked valid and not yet expired, and
 * VIP_TYPE_UNKOWN otherwise.
 */
package com.fentera.comi.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.data.IUnProguardComi;

public class VipInfo implements Parcelable, IUnProguardComi {

    public static final int VIP_TYPE_UNKOWN         = 0;
    public static final int VIP_TYPE_MIGU_VIP       = 1;
    public static final int VIP_TYPE_MIGU_SVIP      = 2;
    public static final int VIP_TYPE_COMICOOL_VIP   = 3;

    public static final int EXPIRE_STATE_UNKOWN     = 0;
    public static final int EXPIRE_STATE_VALID      = 1;

    public static final int VIP_NOT_CHECKIN         = 0;
    public static final int VIP_CHECKINED           = 1;

    public int vip_type;
    public int expire_state;    //判断vip是否过期
    public long expire_time;    //vip过期时间
    public int checkined;       //1、vip打卡了； 0、vip没打卡
    public int checkin_days;    //vip打卡的连续天数

    public VipInfo() {}

    protected VipInfo(Parcel in) {
        vip_type = in.readInt();
        expire_state = in.readInt();
        expire_time = in.readLong();
        checkined = in.readInt();
        checkin_days = in.readInt();
    }

    /**
     * Returns VIP_TYPE_UNKOWN for null input, for an expire_state other than EXPIRE_STATE_VALID,
     * or for an expire_time below what TimeTool.currentTime returns for it. Otherwise vip_type is
     * passed through only when it is 1, 2 or 3, so a valid record with vip_type 5 still yields 0.
     */
    public static int getValidVipType(VipInfo info) {
        int vipType = VIP_TYPE_UNKOWN;
        if (info != null && info.expire_state == EXPIRE_STATE_VALID && info.expire_time >= TimeTool.currentTime(info.expire_time)) {
            vipType = info.vip_type == VIP_TYPE_MIGU_VIP ? VIP_TYPE_MIGU_VIP : info.vip_type == VIP_TYPE_MIGU_SVIP ? VIP_TYPE_MIGU_SVIP : info.vip_type == VIP_TYPE_COMICOOL_VIP ? VIP_TYPE_COMICOOL_VIP : VIP_TYPE_UNKOWN;
        }
        return vipType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the Parcel constructor.
        dest.writeInt(vip_type);
        dest.writeInt(expire_state);
        dest.writeLong(expire_time);
        dest.writeInt(checkined);
        dest.writeInt(checkin_days);
    }

    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel in) {
            return new VipInfo(in);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };
}
