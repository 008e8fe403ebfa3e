/*
 * Carries one comment through the app. It is loaded from and saved to the CommentData table,
 * filled with the current account's identity, and prepared as a pending submission by
 * fillDefaultSubmit; it is also the element type that CommentSubmitBody lists. compareTo orders
 * comments by comment_order, highest first. The nested CommentPraiseInfo makes the same round trip
 * for a praise record with CommentPraiseData.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.db.CommentData;
import com.fentera.comi.data.db.CommentPraiseData;
import com.fentera.comi.support.account.ComiAccountInfo;

public class CommentInfo implements Comparable<CommentInfo> {
    /**
     * Status values for comment_status; fillDefaultSubmit uses COMMENT_SEND_WAIT.
     */
    public static final int COMMENT_SEND_FAIL    = 1;
    public static final int COMMENT_SEND_WAIT    = 2;

    /**
     * Values for operate_type; fillDefaultSubmit uses COMMENT_OPT_TYPE_SUBMIT.
     */
    public static final int COMMENT_OPT_TYPE_SUBMIT = 1;
    public static final int COMMENT_OPT_TYPE_DELETE = 2;
    public static final int COMMENT_OPT_TYPE_EDIT   = 3;

    public static final int COMMENT_TYPE_BASIC      = 1;
    public static final int COMMENT_TYPE_DELETED    = 2;
    public static final int COMMENT_TYPE_DANMAKU    = 3;

    public static final int COMMENT_DELETE = 3;

    /**
     * Row id taken from CommentData.getId(); toCommentData does not pass it on.
     */
    public long db_id;
    public int operate_type;
    public long comment_id;
    public long comic_id;
    public long ep_id;
    public int comment_type;
    public String comment_txt;
    public long comment_time;
    public long current_time;
    public String ccid;
    public String ccpwd;
    public int user_type;
    public int comment_status;
    public int comment_order;
    public String nickname;
    public String icon;
    public int mark_pos;

    public long comment_ref_id;
    /**
     * Defaults to "comic", but the CommentData constructor overwrites it with whatever the record
     * holds.
     */
    public String include = "comic";
    public String color;
    /**
     * comment_praise_count, mReplyCount, current_time and the sender fields below are neither
     * loaded from nor written to CommentData.
     */
    public int comment_praise_count;
    /**
     * Stays 0 unless the stored record has a non-null praise value.
     */
    public int comment_praise = 0;

    public int mReplyCount;

    // 以下为弹幕发送者信息
    public String avatar;
    public int level;
    public VipInfo vip;
    public int high_quality;

    public CommentInfo() {
    }

    /**
     * A null source leaves every field at its default, with include still "comic".
     */
    public CommentInfo(CommentData from) {
        if (from != null) {
            this.operate_type       = from.getOperate_type();
            this.comment_id         = from.getComment_id();
            this.comic_id           = from.getComic_id();
            this.ep_id              = from.getEp_id();
            this.comment_type       = from.getComment_type();
            this.comment_txt        = from.getComment_txt();
            this.comment_time       = from.getComment_time();
            this.ccid               = from.getCcid();
            this.ccpwd              = from.getCcpwd();
            this.user_type          = from.getUser_type();
            this.comment_status     = from.getComment_status();
            this.comment_order      = from.getComment_order();
            this.nickname           = from.getNickname();
            this.icon               = from.getIcon();
            this.comment_ref_id     = from.getComment_ref_id();
            this.db_id              = from.getId();
            this.include            = from.getInclude();
            this.color              = from.getColor();
            // getComment_praise returns a boxed value; the null check avoids unboxing null, which
            // would throw NullPointerException.
            if (from.getComment_praise() != null) {
                this.comment_praise = from.getComment_praise();
            }
            this.mark_pos = from.getMark_pos();
        }
    }

    /**
     * Overwrites the author identity with the given account's; a null account leaves the existing
     * values in place.
     */
    public void fillAccount(ComiAccountInfo from) {
        if (from != null) {
            this.ccid = from.ccid;
            this.ccpwd = from.ccpwd;
            this.user_type = from.type;
            this.icon = from.icon;
            this.nickname = from.nickname;
        }
    }

    /**
     * Turns the comment into a fresh pending submission. The time is in whole seconds, so 5,999 ms
     * becomes 5 after the integer division, and include is reset to "comic" whatever it held. The
     * text and sender identity are left untouched.
     */
    public void fillDefaultSubmit() {
        long tm = System.currentTimeMillis() / 1000;
        this.comment_id = 0;
        this.comment_time = tm;
        this.operate_type = CommentInfo.COMMENT_OPT_TYPE_SUBMIT;
        this.comment_status = CommentInfo.COMMENT_SEND_WAIT;
        this.include = CommentObatinBody.INCLUDE_COMIC;
    }

    /**
     * Writes every persisted field into a new CommentData; db_id and the display-only fields are
     * not carried.
     */
    public CommentData toCommentData() {
        CommentData data = new CommentData();

        data.setOperate_type(this.operate_type);
        data.setComment_id(this.comment_id);
        data.setComic_id(this.comic_id);
        data.setEp_id(this.ep_id);
        data.setComment_type(this.comment_type);
        data.setComment_txt(this.comment_txt);
        data.setComment_time(this.comment_time);
        data.setCcid(this.ccid);
        data.setCcpwd(this.ccpwd);
        data.setUser_type(this.user_type);
        data.setComment_status(this.comment_status);
        data.setComment_order(this.comment_order);
        data.setNickname(this.nickname);
        data.setIcon(this.icon);
        data.setComment_ref_id(this.comment_ref_id);
        data.setInclude(this.include);
        data.setComment_praise(this.comment_praise);
        data.setColor(this.color);
        data.setMark_pos(this.mark_pos);
        return data;
    }

    /**
     * Sorts by comment_order, highest first. Equal orders compare as 0, so a stable sort keeps
     * their existing relative order.
     */
    @Override
    public int compareTo(CommentInfo another) {
        return (this.comment_order > another.comment_order) ? -1 : ((this.comment_order == another.comment_order) ? 0 : 1);
    }

    /**
     * Praise record keyed by comment and account, converted to and from CommentPraiseData.
     */
    public static class CommentPraiseInfo {
        public long comment_id;
        public String ccid;
        public int comment_praise;
        public long comic_id;

        public CommentPraiseInfo() {
        }

        /**
         * A null source leaves the ids at 0 and ccid null.
         */
        public CommentPraiseInfo(CommentPraiseData from) {
            if (from != null) {
                this.comment_id = from.getComment_id();
                this.comment_praise = from.getComment_praise();
                this.ccid = from.getCcid();
                this.comic_id = from.getComic_id();
            }
        }

        public CommentPraiseData toCommentPraiseData() {
            CommentPraiseData data = new CommentPraiseData();
            data.setComment_id(this.comment_id);
            data.setComment_praise(this.comment_praise);
            data.setCcid(this.ccid);
            data.setComic_id(this.comic_id);
            return data;
        }
    }
}
