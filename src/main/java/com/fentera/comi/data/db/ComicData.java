/*
 * Holds one comic's cached details as plain fields with no logic, keyed by comic_id, with two
 * update times and several text fields that are written and read as given.
 */
package com.fentera.comi.data.db;

/**
 * Entity mapped to table "COMIC_DATA" (see ComicDataDao).
 */
public class ComicData {

    /**
     * The key is a primitive long, so unlike the ids of the other entities here it is never null,
     * and an entity built with the empty constructor carries comic id 0.
     */
    private long comic_id;
    private String title;
    private String author;
    private String source;
    private String summary;
    private String cover_url;
    /**
     * info_update_time and list_update_time are separate longs, so each can be set without the
     * other; both read 0 until set, and nothing here tells that apart from a real time of 0.
     */
    private long info_update_time;
    private long list_update_time;
    private String update_txt;
    /**
     * ext_list is kept as a single String; any structure inside it is up to whoever writes and
     * reads it.
     */
    private String ext_list;
    private String cover_large;
    /**
     * auth_id and the author String are held apart, and nothing here keeps them consistent;
     * setting one leaves the other as it was.
     */
    private long auth_id;
    private String auth_icon;
    private String notice_icon;
    private String notice;
    private String rating;
    private String summary_lite;

    public ComicData() {
    }

    /**
     * Sets only the key and leaves every String null and both times and auth_id at 0.
     */
    public ComicData(long comic_id) {
        this.comic_id = comic_id;
    }

    /**
     * The parameters take the field order declared above; two neighbouring Strings or longs
     * swapped in a call compile without error, so callers must follow this order exactly.
     */
    public ComicData(long comic_id, String title, String author, String source, String summary, String cover_url, long info_update_time, long list_update_time, String update_txt, String ext_list, String cover_large, long auth_id, String auth_icon, String notice_icon, String notice, String rating, String summary_lite) {
        this.comic_id = comic_id;
        this.title = title;
        this.author = author;
        this.source = source;
        this.summary = summary;
        this.cover_url = cover_url;
        this.info_update_time = info_update_time;
        this.list_update_time = list_update_time;
        this.update_txt = update_txt;
        this.ext_list = ext_list;
        this.cover_large = cover_large;
        this.auth_id = auth_id;
        this.auth_icon = auth_icon;
        this.notice_icon = notice_icon;
        this.notice = notice;
        this.rating = rating;
        this.summary_lite = summary_lite;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getInfo_update_time() {
        return info_update_time;
    }

    public void setInfo_update_time(long info_update_time) {
        this.info_update_time = info_update_time;
    }

    public long getList_update_time() {
        return list_update_time;
    }

    public void setList_update_time(long list_update_time) {
        this.list_update_time = list_update_time;
    }

    public String getUpdate_txt() {
        return update_txt;
    }

    public void setUpdate_txt(String update_txt) {
        this.update_txt = update_txt;
    }

    public String getExt_list() {
        return ext_list;
    }

    public void setExt_list(String ext_list) {
        this.ext_list = ext_list;
    }

    public String getCover_large() {
        return cover_large;
    }

    public void setCover_large(String cover_large) {
        this.cover_large = cover_large;
    }

    public long getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(long auth_id) {
        this.auth_id = auth_id;
    }

    public String getAuth_icon() {
        return auth_icon;
    }

    public void setAuth_icon(String auth_icon) {
        this.auth_icon = auth_icon;
    }

    public String getNotice_icon() {
        return notice_icon;
    }

    public void setNotice_icon(String notice_icon) {
        this.notice_icon = notice_icon;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * The getters and setters store and return the reference as given, with no trimming, checks or
     * copying; summary_lite and summary are separate fields, and no link is kept between them.
     */
    public String getSummary_lite() {
        return summary_lite;
    }

    public void setSummary_lite(String summary_lite) {
        this.summary_lite = summary_lite;
    }

}
