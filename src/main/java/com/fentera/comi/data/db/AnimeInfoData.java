/*
 * Holds one anime's descriptive record: title, summary, cover and share URLs, rating, an extra
 * list string and two update timestamps. AnimeInfoDataDao stores it with anime_id as the table's
 * primary key and fills it either through the full constructor, in column order, or through the
 * setters. The boxed id and the strings can be null. The timestamps and the rating are primitives
 * that default to zero.
 */
package com.fentera.comi.data.db;

/**
 * @description 动画信息数据
 */
public class AnimeInfoData {

    /**
     * Boxed primary key. A null value lets the database pick one on insert, and the Dao then
     * writes it back here.
     */
    private Long anime_id;
    private String title;
    private String summary;
    private String cover_url;
    private long info_update_time;          // Info更新时间
    private long list_update_time;          // List更新时间
    /**
     * Stored and returned as is; this class does not parse it.
     */
    private String ext_list;
    private float rating;                   // 评分
    private String share_url;               // 分享链接

    public AnimeInfoData() {
    }

    public AnimeInfoData(Long anime_id) {
        this.anime_id = anime_id;
    }

    /**
     * Arguments follow the column order that AnimeInfoDataDao.readEntity uses.
     */
    public AnimeInfoData(Long anime_id, String title, String summary, String cover_url, long info_update_time,
                         long list_update_time, String ext_list, float rating, String share_url) {
        this.anime_id = anime_id;
        this.title = title;
        this.summary = summary;
        this.cover_url = cover_url;
        this.info_update_time = info_update_time;
        this.list_update_time = list_update_time;
        this.ext_list = ext_list;
        this.rating = rating;
        this.share_url = share_url;
    }

    public Long getAnime_id() {
        return anime_id;
    }

    public void setAnime_id(Long anime_id) {
        this.anime_id = anime_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getExt_list() {
        return ext_list;
    }

    public void setExt_list(String ext_list) {
        this.ext_list = ext_list;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
