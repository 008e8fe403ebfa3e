/*
 * Pairs an anime id with a JSON string, which is held as text and not parsed here. The id is a
 * primitive long, so it defaults to 0 instead of null.
 */
package com.fentera.comi.data.db;

/**
 * @description 刷新数据
 */
public class AnimeRefreshData {

    private long anime_id;
    private String json_str;

    public AnimeRefreshData() {
    }

    public AnimeRefreshData(long anime_id) {
        this.anime_id = anime_id;
    }

    public AnimeRefreshData(long anime_id, String json_str) {
        this.anime_id = anime_id;
        this.json_str = json_str;
    }

    public long getAnime_id() {
        return anime_id;
    }

    public void setAnime_id(long anime_id) {
        this.anime_id = anime_id;
    }

    public String getJson_str() {
        return json_str;
    }

    public void setJson_str(String json_str) {
        this.json_str = json_str;
    }
}
