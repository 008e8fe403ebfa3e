/*
 * Builds the recommendation areas shown on the comic, anime and new recommendation pages, and the
 * content items inside them. It converts server area and content records into RecArea and
 * AreaContent objects. The full constructor copies area metadata, then runs the content through
 * filterAreaContent, which drops invalid and repeated ids and sorts the rest. getStatInfo builds
 * the statistics source once from the area's use and item type and caches it. Each AreaContent
 * keeps the content type and action string, and derives its comic, episode, anime, author, league
 * and post ids and its url from them through ComiData.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.AreaInfo;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.ContentAction;
import com.fentera.comi.task.business.HomeRecTask.HomePageArea;
import com.fentera.comi.task.business.HomeRecTask.HomePageAreaContent;
import com.fentera.comi.task.business.NewRecTask.NewRecEntrance;
import com.fentera.comi.task.business.NewRecTask.NewRecRelated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecArea implements AreaInfo {
    /**
     * Values for mAreaUse, telling which page the area belongs to; getStatInfo switches on these.
     */
    public static final int AREA_USE_IN_COMIC_REC = 0x01;
    public static final int AREA_USE_IN_ANIME_REC = 0x02;
    public static final int AREA_USE_IN_NEW_REC = 0x03;
    public static final int AREA_USE_IN_COMIC_DETAILS = 0x04;

    /**
     * Values for mAreaType, the row layout; an area starts as UNKNOW until a constructor sets it.
     */
    public static final int ITEM_TYPE_UNKNOW = -1;
    public static final int ITEM_TYPE_BANNER = 0;
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_POSTER_2_H_262_T = 2;
    public static final int ITEM_TYPE_POSTER_3_V_490_T = 3;
    public static final int ITEM_TYPE_POSTER_1_RANK_T = 4;
    public static final int ITEM_TYPE_POSTER_1_H_335_T = 5;
    public static final int ITEM_TYPE_END = 6;
    public static final int ITEM_TYPE_POSTER_2_H_320_T = 7;
    public static final int ITEM_TYPE_POSTER_3_H_490_T_C = 8;
    public static final int ITEM_TYPE_ENTRANCE = 9;
    public static final int ITEM_TYPE_RELATED_BUTTON = 10;
    public static final int ITEM_TYPE_VIP_CHECKIN = 11;

    /**
     * Values for mAreaStyle; the full constructor copies the style from the server, and other
     * areas keep style 1.
     */
    public static final int AREA_STYLE_1 = 1;
    public static final int AREA_STYLE_2 = 2;
    public static final int AREA_STYLE_3 = 3;
    public static final int AREA_STYLE_4 = 4;
    public static final int AREA_STYLE_5 = 5;
    public static final int AREA_STYLE_6 = 6;
    public static final int AREA_STYLE_7 = 7;
    public static final int AREA_STYLE_8 = 8;
    public static final int AREA_STYLE_9 = 9;

    public long mAreaID;
    public long mUpdateTime;
    public String mPoster;
    public String mAreaTitle;
    public String mSubTitle;
    public int mAreaAction;
    /**
     * Null until the full constructor runs with a non-null area, then a list that may be empty.
     */
    public List<AreaContent> mDataList;

    public int mAreaType = ITEM_TYPE_UNKNOW;
    public int mAreaFor;
    public int mAreaUse;
    /**
     * Set to true by the full constructor only when the area has a nonzero action.
     */
    public boolean mClickAble = false;
    public int mIndexStart = 0;
    public int mMaxContent = 0;
    public int mAreaStyle = AREA_STYLE_1;

    public boolean isFirst = false;
    public boolean isLast = false;

    public Object mReckey = null;

    /**
     * Built lazily by getStatInfo and then reused.
     */
    private StatInfo mStatInfo = null;

    public RecRelatedController mRecController = null;

    /**
     * Builds an area with no server data; its content list stays null.
     */
    public RecArea(int areaUse, int areaType, int areaFor) {
        super();
        mAreaType = areaType;
        mAreaFor = areaFor;
        mAreaUse = areaUse;
        mStatInfo = null;
    }

    /**
     * Metadata is copied only if area_info exists. Content is added only when isValiable is true;
     * otherwise the list stays empty but not null.
     */
    public RecArea(int areaUse, int areaType, int areaFor, HomePageArea homePageArea, boolean isValiable) {
        this(areaUse, areaType, areaFor);

        if (homePageArea != null) {
            mAreaID = homePageArea.area_id;
            mUpdateTime = homePageArea.update_time;
            if (homePageArea.area_info != null) {
                mPoster = homePageArea.area_info.area_poster;
                mAreaTitle = homePageArea.area_info.area_title;
                mSubTitle = homePageArea.area_info.area_subtitle;
                mAreaAction = homePageArea.area_info.area_action;
                mClickAble = mAreaAction != 0;

                mMaxContent = homePageArea.area_info.max_content;
                mAreaStyle = homePageArea.area_info.area_style;
            }

            mDataList = new ArrayList<>();
            if (isValiable) {
                // Filtering happens before conversion, so mDataList never holds invalid or
                // repeated items.
                List<HomePageAreaContent> areaContents = filterAreaContent(homePageArea.area_content);
                if (areaContents != null && areaContents.size() > 0) {
                    for (HomePageAreaContent homePageAreaContent : areaContents) {
                        mDataList.add(new AreaContent(homePageAreaContent));
                    }
                }
            }
        }
    }

    /**
     * Returns null for null input, or else a new list. Items failing isValid are dropped. For a
     * repeated content_id only the first valid occurrence is kept, so ids 7, 3, 7 give 7 and 3.
     * The result is then sorted by the items' own ordering.
     */
    public static List<HomePageAreaContent> filterAreaContent(List<HomePageAreaContent> originList) {
        if (originList != null) {
            List<HomePageAreaContent> filterList = new ArrayList<>();

            Set<Object> existIDs = new HashSet<>();

            for (HomePageAreaContent homePageAreaContent : originList) {
                if (homePageAreaContent.isValid() && !existIDs.contains(homePageAreaContent.content_id)) {
                    filterList.add(homePageAreaContent);
                    existIDs.add(homePageAreaContent.content_id);
                }
            }

            // Sorting comes after dedup, so which duplicate survives depends on the input order,
            // not the sorted order.
            Collections.sort(filterList);
            return filterList;
        }
        return null;
    }

    public int getAreaType() {
        return mAreaType;
    }

    @Override
    public String getAreaTitle() {
        return mAreaTitle;
    }

    @Override
    public long getAreaID() {
        return mAreaID;
    }

    @Override
    public int getAreaFor() {
        return mAreaFor;
    }

    @Override
    public int getAreaAction() {
        return mAreaAction;
    }

    @Override
    public int getAreaUse() {
        return mAreaUse;
    }

    @Override
    public Object getRecKey() {
        return mReckey;
    }

    /**
     * Built on the first call and cached, so later changes to mAreaTitle or mAreaType do not
     * change it.
     */
    @Override
    public StatInfo getStatInfo() {
        if (mStatInfo == null) {
            mStatInfo = new StatInfo();
            // Only the three recommendation uses are handled. For comic details or any other use,
            // the StatInfo comes back with its fields unset.
            switch (mAreaUse) {
                case AREA_USE_IN_NEW_REC:
                    // The related-content row gets the same related_rec source on both the new-rec
                    // page and the home pages.
                    if (mAreaType == ITEM_TYPE_POSTER_3_H_490_T_C) {
                        mStatInfo.stat_from = "related_rec";
                        mStatInfo.stat_from_name = "猜你喜欢";
                    } else {
                        mStatInfo.stat_from = "new_rec";
                        mStatInfo.stat_from_name = "高能";
                    }
                    break;
                case AREA_USE_IN_COMIC_REC:
                case AREA_USE_IN_ANIME_REC:
                    if (mAreaType == ITEM_TYPE_POSTER_3_H_490_T_C) {
                        mStatInfo.stat_from = "related_rec";
                        mStatInfo.stat_from_name = "猜你喜欢";
                    } else {
                        mStatInfo.stat_from = "homepage";
                        // On the home pages the area's own title serves as the source name, and it
                        // may be null.
                        mStatInfo.stat_from_name = mAreaTitle;
                    }
                    break;

            }
        }
        return mStatInfo;
    }

    /**
     * One item in an area. Each constructor copies a different subset of fields, so fields its
     * source lacks keep Java defaults (null or 0). A null source leaves every field at its
     * default.
     */
    public static class AreaContent implements ContentAction {
        public int mType;
        public String mTitle;
        public String mSubtitle;
        public String mPoster;
        public String mAction;
        public String mScore;
        public String mCategory;
        public String mThirdTitle;

        public int mIndex;

        public String mUpdate;
        public int mCommentCount;
        public int mPraiseCount;
        public long mUpdateTime;

        public int mAlgorithm;
        public int mColor;

        /**
         * Comic content supplies its vertical poster.
         */
        public AreaContent(ComicContent comicContent) {
            if (comicContent != null) {
                mType = comicContent.content_type;
                mTitle = comicContent.content_title;
                mSubtitle = comicContent.content_subtitle;
                mPoster = comicContent.content_poster_v;
                mAction = comicContent.content_action;
                mScore = comicContent.score;
                mCategory = comicContent.content_category;
            }
        }
        /**
         * The only source that fills counts, update data, third title and algorithm.
         */
        public AreaContent(HomePageAreaContent areaContent) {
            if (areaContent != null) {
                mType = areaContent.content_type;
                mTitle = areaContent.content_title;
                mSubtitle = areaContent.content_subtitle;
                mPoster = areaContent.content_poster;
                mAction = areaContent.content_action;
                mScore = areaContent.score;
                mCategory = areaContent.content_category;

                mCommentCount = areaContent.comment_count;
                mPraiseCount = areaContent.praise_count;

                mUpdate = areaContent.update;
                mUpdateTime = areaContent.update_time;

                mThirdTitle = areaContent.third_title;

                mAlgorithm = areaContent.algorithm_type;
            }
        }

        public AreaContent(NewRecEntrance recEntrance) {
            if (recEntrance != null) {
                mType = recEntrance.content_type;
                mTitle = recEntrance.content_title;
                mSubtitle = recEntrance.content_subtitle;
                mPoster = recEntrance.content_poster;
                mAction = recEntrance.content_action;
                mScore = recEntrance.score;
                mCategory = recEntrance.content_category;
            }
        }

        /**
         * Besides the shared fields, this copies only the algorithm type.
         */
        public AreaContent(NewRecRelated related) {
            if (related != null) {
                mType = related.content_type;
                mTitle = related.content_title;
                mSubtitle = related.content_subtitle;
                mPoster = related.content_poster;
                mAction = related.content_action;
                mScore = related.score;
                mCategory = related.content_category;

                mAlgorithm = related.algorithm_type;
            }
        }

        /**
         * The id getters below are derived from mType together with mAction by ComiData, so an
         * item with no action yields whatever ComiData returns for null.
         */
        @Override
        public long getComicID() {
            return ComiData.parseIdByType(mType, mAction);
        }

        @Override
        public long getEpisodeID() {
            return ComiData.parseSubId(mType, mAction);
        }

        @Override
        public int getActionType() {
            return mType;
        }

        @Override
        public String getUrl() {
            return ComiData.filterByType(mType, mAction);
        }

        /**
         * Always reports the action as not handled by this object.
         */
        @Override
        public boolean handleAction() {
            return false;
        }

        @Override
        public long getAnimeID() {
            return ComiData.parseAnimeId(mType, mAction);
        }

        @Override
        public long getAuthorID() {
            return ComiData.parseAuthorId(mType, mAction);
        }

        @Override
        public long getLeagueID() {
            return ComiData.parseLeagueId(mType, mAction);
        }

        @Override
        public long getPostID() {
            return ComiData.parsePostId(mType, mAction);
        }

        /**
         * Looks up a title for mCategory through ComiData.findTitle.
         */
        public String getCategory() {
            return ComiData.findTitle(mCategory, true);
        }
    }
}
