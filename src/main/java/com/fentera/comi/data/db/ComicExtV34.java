/*
 * Holds one COMIC_EXT_V34 row: the comic id, which ComicExtV34Dao uses as the primary key, and a
 * JSON string that may be null.
 */
package com.fentera.comi.data.db;

public class ComicExtV34 {

    private long comic_id;
    private String comic_ext_json;

    public ComicExtV34() {
    }

    public ComicExtV34(long comic_id) {
        this.comic_id = comic_id;
    }

    public ComicExtV34(long comic_id, String comic_ext_json) {
        this.comic_id = comic_id;
        this.comic_ext_json = comic_ext_json;
    }

    public String getComic_ext_json() {
        return comic_ext_json;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_ext_json(String comic_ext_json) {
        this.comic_ext_json = comic_ext_json;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

}
