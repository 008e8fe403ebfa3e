/*
 * Plain holder for the summary fields of one comic in a list; mStyle starts at 0 and nothing here
 * changes it.
 */
package com.fentera.comi.data.model;

public class BriefComiItem {
    public String mIconKey;
    public String mTitle;
    public String mAuthor;
    public String mDescribe;

    public boolean mIsUpTag;
    public String mLeftSlogan;

    public long mComiId;
    public int mLastEpisode;

    public long mPraiseCount;

    public int mStyle = 0;
}
