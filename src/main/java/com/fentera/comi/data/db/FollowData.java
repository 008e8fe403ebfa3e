/*
 * Holds one FOLLOW_DATA row: a nullable Long id that FollowDataDao sets from the row id after
 * insert, a ccid string that may be null, and an author id and follow time stored as non-null
 * integers.
 */
package com.fentera.comi.data.db;

public class FollowData {

    private Long id;
    private String ccid;
    private long author_id;
    private long follow_time;

    public FollowData() {
    }

    public FollowData(Long id) {
        this.id = id;
    }

    public FollowData(Long id, String ccid, long author_id, long follow_time) {
        this.id = id;
        this.ccid = ccid;
        this.author_id = author_id;
        this.follow_time = follow_time;
    }

    public long getAuthor_id() {
        return author_id;
    }

    public String getCcid() {
        return ccid;
    }

    public long getFollow_time() {
        return follow_time;
    }

    public Long getId() {
        return id;
    }

    public void setAuthor_id(long author_id) {
        this.author_id = author_id;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setFollow_time(long follow_time) {
        this.follow_time = follow_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
