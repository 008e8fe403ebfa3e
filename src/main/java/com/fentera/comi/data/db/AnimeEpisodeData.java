/*
 * Holds one anime episode row: episode and anime ids, update fields, play URL, title and play
 * order. AnimeEpisodeDataDao reads and writes it through the getters and setters and through the
 * full constructor, whose parameters follow the table's column order.
 */
package com.fentera.comi.data.db;

/**
 * @description 动画剧集数据
 */
public class AnimeEpisodeData {

    /**
     * Boxed so it can be null before insert; the table assigns the value and the Dao writes it
     * back.
     */
    private Long id;
    /**
     * The plain long and int fields default to 0 and map to NOT NULL columns.
     */
    private long ep_id;
    private long anime_id;
    private String update_data;
    private long update_time;             // 数据更新时间
    private String play_url;              // 链接
    private String ep_title;
    private int ep_order;                 // 播放顺序

    public AnimeEpisodeData() {
    }

    public AnimeEpisodeData(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that the Dao's readEntity passes, with id first.
     */
    public AnimeEpisodeData(Long id, long ep_id, long anime_id, String update_data, long update_time,
                            String play_url, String ep_title, int ep_order) {
        this.id = id;
        this.ep_id = ep_id;
        this.anime_id = anime_id;
        this.update_data = update_data;
        this.update_time = update_time;
        this.play_url = play_url;
        this.ep_title = ep_title;
        this.ep_order = ep_order;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getEp_id() {
        return ep_id;
    }

    public void setEp_id(long ep_id) {
        this.ep_id = ep_id;
    }

    public long getAnime_id() {
        return anime_id;
    }

    public void setAnime_id(long anime_id) {
        this.anime_id = anime_id;
    }

    public String getUpdate_data() {
        return update_data;
    }

    public void setUpdate_data(String update_data) {
        this.update_data = update_data;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getEp_title() {
        return ep_title;
    }

    public void setEp_title(String ep_title) {
        this.ep_title = ep_title;
    }

    public int getEp_order() {
        return ep_order;
    }

    public void setEp_order(int ep_order) {
        this.ep_order = ep_order;
    }
}
