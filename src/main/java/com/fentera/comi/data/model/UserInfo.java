/*
 * User profile model that can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor move the same ten fields in the same order, so a field added to one
 * must be added to the other at the same position. The copy constructor copies every field but
 * shares the vip and level_info objects instead of duplicating them. A null source leaves the
 * defaults: author_id 0, identity IDENTITY_USER and show_subscribe 1. isIntectInfo tells whether
 * ccid holds a real account id.
 */
package com.fentera.comi.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;

public class UserInfo implements Parcelable, IUnProguardComi {

    public static final int IDENTITY_USER = 0;
    public static final int IDENTITY_AUTHOR = 1;
    public static final int IDENTITY_OFFICAL = 2;
    public static final int IDENTITY_ACTOR = 4;

    public UserInfo() {}

    protected UserInfo(Parcel in) {
        ccid = in.readString();
        nickname = in.readString();
        icon = in.readString();
        author_id = in.readLong();
        avatar = in.readString();
        identity = in.readInt();
        // The nested vip and level objects are read with this class's loader and come back null if
        // they were written as null.
        vip = in.readParcelable(getClass().getClassLoader());
        level_info = in.readParcelable(getClass().getClassLoader());
        short_desc = in.readString();
        show_subscribe = in.readInt();
    }

    public UserInfo(UserInfo other) {
        if (other != null) {
            ccid = other.ccid;
            nickname = other.nickname;
            icon = other.icon;
            author_id = other.author_id;
            avatar = other.avatar;
            identity = other.identity;
            vip = other.vip;
            level_info = other.level_info;
            short_desc = other.short_desc;
            show_subscribe = other.show_subscribe;
        }
    }

    public String       ccid;				// 漫画云账号
    public String       nickname;			// 用户昵称
    public String       icon;				// 用户头像
    public long         author_id = 0;      // 站点用户id
    public String       avatar;             // 站点用户头像
    public int          identity = IDENTITY_USER;	// 0普通用户 1作者 2官微 4演员
    public VipInfo      vip;
    public LevelInfo    level_info;
    public String       short_desc;
    public int          show_subscribe = 1; //默认是显示关注

    /**
     * True only when TextTool reports ccid as non-empty and ccid is not the local placeholder
     * account id.
     */
    public boolean isIntectInfo() {
        return !TextTool.isEmpty(ccid) && !"account_ccid_local".equals(ccid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the Parcel constructor exactly, or the fields come back
        // scrambled when read.
        dest.writeString(ccid);
        dest.writeString(nickname);
        dest.writeString(icon);
        dest.writeLong(author_id);
        dest.writeString(avatar);
        dest.writeInt(identity);
        dest.writeParcelable(vip, flags);
        dest.writeParcelable(level_info, flags);
        dest.writeString(short_desc);
        dest.writeInt(show_subscribe);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
