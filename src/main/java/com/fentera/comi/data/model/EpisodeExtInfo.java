/*
 * Per-episode, per-account extra data such as praise state, moved between the EpisodeExtInfoData
 * table, a lite wire form, and copies. The string "account_ccid_local" marks a record with no
 * account: constructors use it as the default ccid, and toExtendInfoLite drops it, so the lite
 * form then carries a null ccid. Each conversion carries a different subset of fields.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.db.EpisodeExtInfoData;
import com.fentera.comi.toolbox.TextTool;

import java.io.Serializable;

public class EpisodeExtInfo implements Serializable{
    public String mCCID;
    public long mComicID;
    public long mEPID;
    public String mEPTitle;
    public String mEPShareUrl;
    public long mTotalBytes;
    public int mPraise = 0;
    /**
     * Starts at 0, which equals EXTEND_INFO_NOT_REPORTED.
     */
    public int mReportStatePraise = 0;

    public int mPraiseCount = 0;

    public static final int EXTEND_INFO_NOT_REPORTED = 0;
    public static final int EXTEND_INFO_REPORTED     = 1;

    /**
     * Starts with the local ccid; every numeric field is 0.
     */
    public EpisodeExtInfo() {
        mCCID = "account_ccid_local";
    }

    /**
     * Full copy of every field; a null source gives the local ccid and zeros.
     */
    public EpisodeExtInfo(EpisodeExtInfo from) {
        if (from != null) {
            this.mComicID = from.mComicID;
            this.mEPID = from.mEPID;
            this.mPraise = from.mPraise;
            this.mPraiseCount = from.mPraiseCount;
            this.mReportStatePraise = from.mReportStatePraise;
            this.mEPTitle = from.mEPTitle;
            this.mEPShareUrl = from.mEPShareUrl;
            this.mTotalBytes = from.mTotalBytes;
            this.mCCID = from.mCCID;
        } else {
            this.mCCID = "account_ccid_local";
        }
    }

    /**
     * Loads only the ids, praise, report state and ccid; title, share url, total bytes and praise
     * count stay at their defaults.
     */
    public EpisodeExtInfo(EpisodeExtInfoData _from) {
        if (_from != null) {
            this.mComicID = _from.getComic_id();
            this.mEPID = _from.getEp_id();
            this.mPraise = _from.getPraise();
            this.mReportStatePraise = _from.getReport_state_praise();
            this.mCCID = _from.getCcid();
        } else {
            this.mCCID = "account_ccid_local";
        }
    }

    /**
     * Takes praise_count but not the report state, which stays 0. The lite ccid is used as given,
     * so a lite without a ccid yields null rather than the local marker.
     */
    public EpisodeExtInfo(EpisodeExtendInfoLite _from) {
        if (_from != null) {
            this.mComicID = _from.comic_id;
            this.mEPID = _from.ep_id;
            this.mPraise = _from.praise;
            this.mPraiseCount = _from.praise_count;
            this.mCCID = _from.ccid;
        } else {
            this.mCCID = "account_ccid_local";
        }
    }

    /**
     * Writes the stored subset only: praise count, title, url and size are not persisted here.
     */
    public EpisodeExtInfoData toExtendInfoData() {
        EpisodeExtInfoData data = new EpisodeExtInfoData();

        data.setComic_id(this.mComicID);
        data.setEp_id(this.mEPID);
        data.setPraise(this.mPraise);
        data.setReport_state_praise(this.mReportStatePraise);
        data.setCcid(this.mCCID);

        return data;
    }

    public EpisodeExtendInfoLite toExtendInfoLite() {
        EpisodeExtendInfoLite lite = new EpisodeExtendInfoLite();
        // An mCCID of "account_ccid_local" or an empty one leaves lite.ccid null; any other value
        // is sent.
        if (!TextTool.isEmpty(this.mCCID) && !"account_ccid_local".equals(this.mCCID)) {
            lite.ccid = this.mCCID;
        }
        lite.comic_id = this.mComicID;
        lite.ep_id = this.mEPID;
        lite.praise = this.mPraise;
        lite.praise_count = this.mPraiseCount;
        return lite;
    }

    /**
     * Wire form of the per-episode praise data.
     */
    public static class EpisodeExtendInfoLite {
        public String ccid;
        public long comic_id;
        public long ep_id;
        public int praise;
        public int praise_count;
    }
}
