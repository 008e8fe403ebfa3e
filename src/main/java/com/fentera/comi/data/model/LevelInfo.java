/*
 * User level data that is copied field by field and passed between Android components as a
 * Parcelable. writeToParcel writes the nine fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. When a field is added, the write
 * list, the read list and the copy constructor must all change together.
 */
package com.fentera.comi.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentera.comi.data.IUnProguardComi;

// 用户等级
public class LevelInfo implements Parcelable, IUnProguardComi {
    public int level;
    public long experience;                 // 当前经验值

    public long next_level_experience;      // 要升到下一级的最终经验数

    public long current_level_experience;   // 当前等级的经验数

    public String rank_title;               // 头衔

    public int rank_percentage;             // 排名，百分比

    public String next_privilege_title;     // 下一级特权

    public long next_privilege_experience;  // 下一个特权，到达的经验值

    public String kubi;

    public LevelInfo(LevelInfo o) {
        if (o != null) {
            level = o.level;
            experience = o.experience;
            next_level_experience = o.next_level_experience;
            rank_title = o.rank_title;
            rank_percentage = o.rank_percentage;
            next_privilege_title = o.next_privilege_title;
            next_privilege_experience = o.next_privilege_experience;
            kubi = o.kubi;
            current_level_experience = o.current_level_experience;
        }
    }

    //
    // Parcelable
    //
    protected LevelInfo(Parcel in) {
        // Reads must follow writeToParcel exactly; a missing or reordered read shifts every value
        // after it into the wrong field.
        level = in.readInt();
        experience = in.readLong();
        next_level_experience = in.readLong();
        rank_title = in.readString();
        rank_percentage = in.readInt();
        next_privilege_title = in.readString();
        next_privilege_experience = in.readLong();
        kubi = in.readString();
        current_level_experience = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeLong(experience);
        dest.writeLong(next_level_experience);
        dest.writeString(rank_title);
        dest.writeInt(rank_percentage);
        dest.writeString(next_privilege_title);
        dest.writeLong(next_privilege_experience);
        dest.writeString(kubi);
        dest.writeLong(current_level_experience);
    }

    /**
     * Android uses this static CREATOR to rebuild LevelInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LevelInfo> CREATOR = new Parcelable.Creator<LevelInfo>() {
        @Override
        public LevelInfo createFromParcel(Parcel in) {
            return new LevelInfo(in);
        }

        @Override
        public LevelInfo[] newArray(int size) {
            return new LevelInfo[size];
        }
    };
}
