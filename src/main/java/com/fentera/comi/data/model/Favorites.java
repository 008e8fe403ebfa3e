/*
 * Holds one favorite and converts it among three forms: the database row FavoritesV16Data, the
 * sync record SyncFavorites, and this in-memory object that the bookshelf sorts and reads. mID is
 * the key of the favored item, the anime id for anime favorites and the comic id otherwise, while
 * mComicID holds comic_id. Favor times pass through TimeTool.normalizeTime on every way in and
 * out. Unread counts come from matching a Bookmark's episode id against mEPList.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.db.FavoritesV16Data;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;

import java.io.Serializable;
import java.util.List;

/**
 * One bookshelf favorite, mirrored to the database row FavoritesV16Data; the title, poster and
 * episode fields are not stored and are filled from the comic info.
 */
public class Favorites implements Serializable, Comparable<Favorites> {

    public long         mFavorTime;
    public int          mFavorType;
    public int          mSyncStatus;
    public long         mComicID;
    // 1 漫画 2 番剧
    public int          mFavorFor = ContentKey.FOR_COMIC;
    public long         mID;

    // 账号
    public String       mCCID;

    // 以下不在协议中
    public String       mComicTitle;
    public String       mPosterURL;
    public boolean      isWebBook;
    public long         mMarkEPID;
    public int          mMarkEPIndex = -1;
    public List<EpisodeInfo> mEPList;
    public long         mLastEPUpdateTime;
    public String       mLastEPUpdateStr;
    public boolean      isChecked;
    public boolean      isAllRead;
    public String       mFavorOperatePos;

    /**
     * Sync record. toSyncFavorites fills only anime_id for anime favorites and only comic_id for
     * the others.
     */
    public static class SyncFavorites implements ComiGsonDataBase {
        public long         favor_time;
        public int          favor_type;
        public long         comic_id;
        public long         anime_id;
    }

    /**
     * Local default with no account: the placeholder ccid and sync status 1.
     */
    public Favorites() {
        mCCID = "account_ccid_local";
        mSyncStatus = 1;
    }

    /**
     * A null row leaves every field at its Java default, with mFavorFor still FOR_COMIC and mCCID
     * null.
     */
    public Favorites(FavoritesV16Data data) {
        if (null != data) {
            mComicID = data.getComic_id();
            // The row stores only comic_id, so the key id is the comic id.
            mID = mComicID;
            mFavorTime = TimeTool.normalizeTime(data.getFavor_time());
            mFavorType = data.getFavor_type();
            mCCID = data.getCcid();
            mSyncStatus = data.getSync_status();
        }
    }

    public Favorites(String ccid, SyncFavorites favorites, int syncStatus) {
        this(ccid, favorites, syncStatus, ContentKey.FOR_COMIC);
    }

    public Favorites(String ccid, SyncFavorites favorites, int syncStatus, int favorFor) {
        if (null != favorites) {
            // An empty account id falls back to the same local placeholder the default constructor
            // uses.
            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }
            mFavorFor = favorFor;
            mComicID = favorites.comic_id;
            // Example: with favorFor FOR_ANIME, anime_id 7 and comic_id 0, mID is 7 while mComicID
            // stays 0.
            mID = favorFor == ContentKey.FOR_ANIME ? favorites.anime_id : favorites.comic_id;
            mFavorTime = TimeTool.normalizeTime(favorites.favor_time);
            mFavorType = favorites.favor_type;

            mCCID = ccid;
            mSyncStatus = syncStatus;
        }
    }

    /**
     * The title comes from comic info rather than the protocol, so a favorite just read from the
     * database or sync is not complete yet.
     */
    public boolean isIntectInfo() {
        return mComicID != 0 && !TextTool.isEmpty(mComicTitle);
    }

    /**
     * 1-based position in mEPList of the bookmark's episode; 0 when it is not there.
     */
    public int getReadIndex(Bookmark bookmark) {
        // Linear search by episode id. With episodes [a, b, c] and a bookmark on b, the result is
        // 2.
        if (bookmark != null && mEPList != null) {
            for (int i = 0; i < mEPList.size(); i++) {
                if (mEPList.get(i).ep_id == bookmark.mEPID) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Episodes after the bookmark's one (all of them without a bookmark).
     */
    public int getUnreadEpisodeCount(Bookmark bookmark) {
        // Example: 5 episodes and a bookmark on the 2nd give 3. A bookmark whose episode is not in
        // the list reads as 0 read, so all 5 count.
        return mEPList == null ? 0 : mEPList.size() - getReadIndex(bookmark);
    }

    public ContentKey key() {
        // Combining type and id keeps a comic and an anime with the same number apart.
        return new ContentKey(mFavorFor, mID);
    }

    @Override
    public int compareTo(Favorites another) {
        // Latest episode update first, then latest favorite.
        if (mLastEPUpdateTime != another.mLastEPUpdateTime) {
            // Descending order: the larger time sorts first. Times are compared rather than
            // subtracted, so large longs cannot overflow the int result.
            return mLastEPUpdateTime < another.mLastEPUpdateTime ? 1 : -1;
        }
        return mFavorTime < another.mFavorTime ? 1 : (mFavorTime == another.mFavorTime ? 0 : -1);
    }

    // 转成 FavoritesV16Data
    public FavoritesV16Data toFavoritesData() {
        // Only the persisted fields are written. mFavorFor and mID are not, so a favorite saved
        // this way reads back keyed by comic id.
        FavoritesV16Data data = new FavoritesV16Data();
        data.setComic_id(mComicID);
        data.setFavor_time(TimeTool.normalizeTime(mFavorTime));
        data.setFavor_type(mFavorType);
        data.setCcid(mCCID);
        data.setSync_status(mSyncStatus);

        return data;
    }

    // 转成用于同步的数据类型
    public SyncFavorites toSyncFavorites() {
        SyncFavorites syncFavorites = new SyncFavorites();
        if (mFavorFor == ContentKey.FOR_ANIME) {
            syncFavorites.anime_id = mID;
        } else {
            syncFavorites.comic_id = mComicID;
        }
        syncFavorites.favor_time = TimeTool.normalizeTime(mFavorTime);
        syncFavorites.favor_type = mFavorType;

        return syncFavorites;
    }
}
