/*
 * Holds one praise record as a plain data object with fourteen fields: a nullable Long id, three
 * strings, three ints and seven longs, each exposed through a getter and setter with no checks or
 * conversion. It offers three constructors: empty, id only, and one taking every field.
 */
package com.fentera.comi.data.db;

public class PraiseData {

    /**
     * Boxed so an object can exist with no id, while every other numeric field is a primitive that
     * defaults to 0.
     */
    private Long id;
    private int sync;
    private String praise_type;
    private long comic_id;
    private long ep_id;
    private long comment_id;
    private long post_id;
    private int prase;
    private String ccid;
    private long reply_id;
    private long update_time;
    private String cctoken;
    private int user_type;
    private long praise_time;

    public PraiseData() {
    }

    /**
     * All other fields keep their Java defaults: 0 for the numbers and null for the three strings.
     */
    public PraiseData(Long id) {
        this.id = id;
    }

    /**
     * Arguments come in the same order as the field declarations, so callers must pass values
     * positionally in that order. Swapping two long arguments, such as comic_id and ep_id, still
     * compiles and silently stores each value in the other field.
     */
    public PraiseData(Long id, int sync, String praise_type, long comic_id, long ep_id, long comment_id, long post_id, int prase, String ccid, long reply_id, long update_time, String cctoken, int user_type, long praise_time) {
        this.id = id;
        this.sync = sync;
        this.praise_type = praise_type;
        this.comic_id = comic_id;
        this.ep_id = ep_id;
        this.comment_id = comment_id;
        this.post_id = post_id;
        this.prase = prase;
        this.ccid = ccid;
        this.reply_id = reply_id;
        this.update_time = update_time;
        this.cctoken = cctoken;
        this.user_type = user_type;
        this.praise_time = praise_time;
    }

    public String getCcid() {
        return ccid;
    }

    public String getCctoken() {
        return cctoken;
    }

    public long getComic_id() {
        return comic_id;
    }

    public long getComment_id() {
        return comment_id;
    }

    public long getEp_id() {
        return ep_id;
    }

    public Long getId() {
        return id;
    }

    public long getPost_id() {
        return post_id;
    }

    public long getPraise_time() {
        return praise_time;
    }

    public String getPraise_type() {
        return praise_type;
    }

    public int getPrase() {
        return prase;
    }

    public long getReply_id() {
        return reply_id;
    }

    public int getSync() {
        return sync;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setCctoken(String cctoken) {
        this.cctoken = cctoken;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public void setEp_id(long ep_id) {
        this.ep_id = ep_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public void setPraise_time(long praise_time) {
        this.praise_time = praise_time;
    }

    public void setPraise_type(String praise_type) {
        this.praise_type = praise_type;
    }

    public void setPrase(int prase) {
        this.prase = prase;
    }

    public void setReply_id(long reply_id) {
        this.reply_id = reply_id;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

}
