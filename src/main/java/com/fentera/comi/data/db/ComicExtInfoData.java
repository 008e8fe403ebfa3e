/*
 * Plain data holder for extra per-comic details: an update time, a comment count and two rating
 * strings. The session registers it with ComicExtInfoDataDao, which copies it to and from rows.
 */
package com.fentera.comi.data.db;

/**
 * Entity mapped to table "COMIC_EXT_INFO_DATA" (see ComicExtInfoDataDao).
 */
public class ComicExtInfoData {

    /**
     * A primitive long, so an instance built with the no-argument constructor has comic id 0
     * rather than null.
     */
    private long comic_id;
    private long update_time;
    private int comment_count;
    private String rating;
    private String rating_before;

    public ComicExtInfoData() {
    }

    /**
     * Sets only the comic id; the other numbers stay 0 and both ratings stay null.
     */
    public ComicExtInfoData(long comic_id) {
        this.comic_id = comic_id;
    }

    public ComicExtInfoData(long comic_id, long update_time, int comment_count, String rating, String rating_before) {
        this.comic_id = comic_id;
        this.update_time = update_time;
        this.comment_count = comment_count;
        this.rating = rating;
        this.rating_before = rating_before;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating_before() {
        return rating_before;
    }

    public void setRating_before(String rating_before) {
        this.rating_before = rating_before;
    }

}
