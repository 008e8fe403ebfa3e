/*
 * Extra per-comic info (ratings, comment count, update time) that converts to and from the
 * ComicExtInfoData row. Only comic_id, the update time and comment_count pass through the
 * constructors and toComicExtInfoData, so rating and rating_before stay null in any copy.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.db.ComicExtInfoData;

public class ComicExtInfo {
    public long comic_id;
    public long comic_ext_info_update_time;
    public String rating;
    public String rating_before;

    public int comment_count;

    public ComicExtInfo() {
        super();
    }

    /**
     * A null data leaves every field at its default.
     */
    public ComicExtInfo(ComicExtInfoData data) {
        super();

        if (null != data) {
            comic_id = data.getComic_id();
            comic_ext_info_update_time = data.getUpdate_time();
            comment_count = data.getComment_count();
        }
    }

    public ComicExtInfo(ComicExtInfo extInfo) {
        super();

        if (null != extInfo) {
            comic_id = extInfo.comic_id;
            comic_ext_info_update_time = extInfo.comic_ext_info_update_time;
            comment_count = extInfo.comment_count;
        }
    }

    public ComicExtInfoData toComicExtInfoData() {
        ComicExtInfoData data = new ComicExtInfoData();
        data.setComic_id(comic_id);
        data.setUpdate_time(comic_ext_info_update_time);
        data.setComment_count(comment_count);

        return data;
    }
}
