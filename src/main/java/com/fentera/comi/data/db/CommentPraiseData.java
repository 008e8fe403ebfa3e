package com.fentera.comi.data.db;

/**
 * Entity for one COMMENT_PRAISE_DATA row. At most one row exists per comment_id because it is the
 * primary key.
 */
public class CommentPraiseData {

    /** Not-null value. */
    private long comment_id;
    /** Not-null value. */
    private int comment_praise;
    private String ccid;
    /** Not-null value. */
    private long comic_id;

    /**
     * No-arg constructor. All primitive fields default to 0, and ccid defaults to null.
     */
    public CommentPraiseData() {
    }

    public CommentPraiseData(long comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * The argument order matches CommentPraiseDataDao.readEntity, which passes cursor columns
     * positionally.
     */
    public CommentPraiseData(long comment_id, int comment_praise, String ccid, long comic_id) {
        this.comment_id = comment_id;
        this.comment_praise = comment_praise;
        this.ccid = ccid;
        this.comic_id = comic_id;
    }

    /** Not-null value. */
    public long getComment_id() {
        return comment_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    /** Not-null value. */
    public int getComment_praise() {
        return comment_praise;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComment_praise(int comment_praise) {
        this.comment_praise = comment_praise;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    /** Not-null value. */
    public long getComic_id() {
        return comic_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

}
