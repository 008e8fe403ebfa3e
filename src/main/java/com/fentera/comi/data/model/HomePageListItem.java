/*
 * View model for one home page row. The outer fields describe the area as a whole, and each data
 * entry is one item in it. The entry getters hold no parsed state: each one passes mType and
 * mAction to ComiData, which works out the comic id, episode id, topic id or url from them on
 * every call.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.ComiData;

import java.util.List;

/**
 * One row of the home page list, built from a HomePageResult.HomePageArea: mListItemType is the
 * row's view type and mDataList the area contents shown in the row.
 */
public class HomePageListItem {
    public int      mListItemType;
    public long     mAreaID;
    public long     mUpdateTime;
    public String   mAreaTitle;
    public String   mSubTitle;
    public int      mAreaAction;
    public boolean  mClickAble;
    /**
     * Items in display order, matching the 1-based mIndex of each entry.
     */
    public List<HomePageListItemData> mDataList;

    /**
     * One area content (HomePageResult.HomePageAreaContent); mColor is the category colour
     * resource and mIndex the 1-based position in the area.
     */
    public static class HomePageListItemData {
        public int      mType;
        public String   mAction;
        public String   mTitle;
        public String   mSubtitle;
        public String   mThirdTitle;
        public String   mPoster;
        public String   mCategory;
        public int      mColor;
        public long     mUpdateTime;
        public int      mIndex;
        public String   mRating;
        public String   mUpdate;
        public int      mCommentCount;
        public int      mPraiseCount;

        public String getCategory() {
            return mCategory;
        }

        public long getComicID() {
            // Parsed from mAction on every call rather than stored, so changing mAction or mType
            // changes the result. What it yields depends on ComiData's rules for mType.
            return ComiData.parseIdByType(mType, mAction);
        }

        public long getEPID() {
            // Same inputs as getComicID, read through the sub id rule for an episode id.
            return ComiData.parseSubId(mType, mAction);
        }

        public long getTopicID() {
            // Topic ids come from the same action string through the long parser for this type.
            return ComiData.parseLongByType(mType, mAction);
        }

        public String getUrl() {
            // The url is filtered by type, so an action of another type may not give the same
            // string.
            return ComiData.filterByType(mType, mAction);
        }
    }
}
