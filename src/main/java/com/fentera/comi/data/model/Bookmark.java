/*
 * Comic episode bookmark that converts between three forms: the BookmarksData database row, the
 * SyncBookmark sent during sync, and this in-memory object, which also holds display and payment
 * fields outside the protocol. One mark type code packs the read, clicked and deleted states that
 * isClicked, isDeleted and isReaded decode. Mark times pass through TimeTool.normalizeTime on
 * every conversion in or out.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.db.BookmarksData;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;

import java.io.Serializable;

public class Bookmark implements Serializable, Comparable<Bookmark> {

    // 同步状态
    public final static int BOOKMARK_SYNC_ALL       = 0;
    public final static int BOOKMARK_SYNC_WAIT      = 1;
    public final static int BOOKMARK_SYNC_ALREADY   = 2;

    // 类型
    // 漫画书签有两个类型：看过／收藏
    public final static int BOOKMARK_TYPE_ALL           = 0;
    public final static int BOOKMARK_TYPE_READ_CLICK    = 1;
    public final static int BOOKMARK_TYPE_CLICK_ONLY    = 2;
    public final static int BOOKMARK_TYPE_READ_DEL_CLICK    = 3;
    public final static int BOOKMARK_TYPE_READ_DEL_UNCLICK  = 4;
    public final static int BOOKMARK_TYPE_READ_UNCLICK      = 5;

    public long         mMarkTime;
    public int          mSyncStatus;
    public int          mMarkType;
    public int          mMarkPos;
    public long         mComicID;
    // mComicTitle 不在协议中
    public String       mComicTitle;
    public long         mEPID;
    // mEPTitle 不在协议中
    public String       mEPTitle;
    // mPosterURL 不在协议中
    public String       mPosterURL;

    // 账号
    public String       mCCID;

    // 以下不在协议中: 1 漫画 2 番剧, 来源链接, 付费信息, 列表选中
    public int          mMarkFor = ContentKey.FOR_COMIC;
    public String       mRefUrl;
    public boolean      mUseBasePoster;
    public VipInfo      mVipInfo;
    public ProductInfo  mProductInfo;
    public boolean      isChecked;

    public static class SyncBookmark implements ComiGsonDataBase {
        public long         mark_time;
        public int          mark_type;
        public int          mark_pos;
        public long         comic_id;
        public long         ep_id;
    }


    /**
     * A new bookmark starts under the local account and in the waiting sync state.
     */
    public Bookmark() {
        mCCID = "account_ccid_local";
        mSyncStatus = BOOKMARK_SYNC_WAIT;
    }

    /**
     * Unlike the no-argument constructor this sets no defaults: a null data leaves mCCID null and
     * mSyncStatus 0, which is BOOKMARK_SYNC_ALL.
     */
    public Bookmark(BookmarksData data) {
        if (null != data) {
            mComicID = data.getComic_id();
            mEPID = data.getEp_id();
            mMarkTime = TimeTool.normalizeTime(data.getMark_time());
            mMarkPos = data.getMark_pos();
            mMarkType = data.getMark_type();

            mCCID = data.getCcid();
            mSyncStatus = data.getSync_status();
        }
    }

    public Bookmark(String ccid, SyncBookmark bookmark, int syncStatus) {
        if (null != bookmark) {
            // An empty or null ccid is filed under the local account id; a null bookmark instead
            // leaves every field at its default, mCCID null included.
            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }
            mComicID = bookmark.comic_id;
            mEPID = bookmark.ep_id;
            mMarkTime = TimeTool.normalizeTime(bookmark.mark_time);
            mMarkPos = bookmark.mark_pos;
            mMarkType = bookmark.mark_type;

            mCCID = ccid;
            mSyncStatus = syncStatus;
        }
    }

    /**
     * The titles are not part of the protocol, so a bookmark built only from BookmarksData or
     * SyncBookmark returns false until they are filled in.
     */
    public boolean isIntectInfo() {
        return mComicID != 0 && mEPID != 0 && !TextTool.isEmpty(mComicTitle) && !TextTool.isEmpty(mEPTitle);
    }

    public boolean isClicked() {
        boolean rlt = false;

        // Types 1, 2 and 3 count as clicked; 0, 4, 5 and unknown codes do not.
        switch (mMarkType) {
            case BOOKMARK_TYPE_CLICK_ONLY :
            case BOOKMARK_TYPE_READ_DEL_CLICK :
            case BOOKMARK_TYPE_READ_CLICK :
                rlt = true;
                break;
        }

        return rlt;
    }

    public boolean isDeleted() {
        // Starting at true makes types 0, 3, 4 and any unknown code count as deleted; only 1, 2
        // and 5 do not.
        boolean rlt = true;

        switch (mMarkType) {
            case BOOKMARK_TYPE_READ_UNCLICK :
            case BOOKMARK_TYPE_CLICK_ONLY :
            case BOOKMARK_TYPE_READ_CLICK :
                rlt = false;
                break;
        }

        return rlt;
    }

    public boolean isReaded() {
        boolean rlt = false;

        // Only types 1 and 5 count as read.
        switch (mMarkType) {
            case BOOKMARK_TYPE_READ_UNCLICK :
            case BOOKMARK_TYPE_READ_CLICK :
                rlt = true;
                break;
        }

        return rlt;
    }

    /**
     * For example, mark times 100, 300, 200 sort as 300, 200, 100.
     */
    @Override
    public int compareTo(Bookmark another) {
        // Newest first; equal times compare as 0.
        return Long.compare(another.mMarkTime, mMarkTime);
    }

    // 转成 BookmarksData
    public BookmarksData toBookmarkData() {
        BookmarksData data = new BookmarksData();
        data.setMark_type(mMarkType);
        data.setSync_status(mSyncStatus);
        data.setCcid(mCCID);
        data.setMark_time(TimeTool.normalizeTime(mMarkTime));
        data.setComic_id(mComicID);
        data.setEp_id(mEPID);
        data.setMark_pos(mMarkPos);

        return data;
    }

    // 转成用于同步的数据类型
    public SyncBookmark toSyncBookmark() {
        SyncBookmark syncBookmark = new SyncBookmark();
        syncBookmark.comic_id = mComicID;
        syncBookmark.ep_id = mEPID;
        syncBookmark.mark_pos = mMarkPos;
        syncBookmark.mark_time = TimeTool.normalizeTime(mMarkTime);

        // Types 1 and 5 go out as mark_type 1, types 2, 3 and 4 as 3; type 0 or any other code
        // matches no case and leaves mark_type at 0.
        switch (mMarkType) {
            case BOOKMARK_TYPE_READ_CLICK:
            case BOOKMARK_TYPE_READ_UNCLICK:
                syncBookmark.mark_type = 1;
                break;
            case BOOKMARK_TYPE_CLICK_ONLY:
                syncBookmark.mark_type = 3;
                break;
            case BOOKMARK_TYPE_READ_DEL_CLICK:
            case BOOKMARK_TYPE_READ_DEL_UNCLICK:
                syncBookmark.mark_type = 3;
                break;
        }

        return syncBookmark;
    }


}
