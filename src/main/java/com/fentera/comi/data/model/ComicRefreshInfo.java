/*
 * Comic refresh state kept as a ComicExtV34 row: the comic id sits in its own column and the whole
 * object, including read_fav_tip_time, is stored as JSON text. toDBData writes that text, and the
 * row constructor reads it back while taking comic_id from the column.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.db.ComicExtV34;

import java.util.List;

/**
 * 漫画刷新信息(扩展）
 */
public class ComicRefreshInfo implements IUnProguardComi {
    public long comic_id;

    public List<Long> ep_id_list;                    // 章节ID列表
    public String last_ep_update_info;				// 最近更新信息
    public long last_ep_update_time;		        // 最近更新时间，时间戳
    public long read_fav_tip_time;		            // 提示用户添加到收藏时间，时间戳

    /**
     * Starts with only the id set, so isValid holds for any non-zero id.
     */
    public ComicRefreshInfo(long o_comic_id) {
        this.comic_id = o_comic_id;
    }

    public ComicRefreshInfo(ComicExtV34 data) {
        if (data != null) {
            comic_id = data.getComic_id();

            ComicRefreshInfo info = ComiParser.fromJson(data.getComic_ext_json(),ComicRefreshInfo.class);
            // If the text yields no object, the list, the update info and both times keep their
            // defaults.
            if (info != null) {
                last_ep_update_info = info.last_ep_update_info;
                last_ep_update_time = info.last_ep_update_time;
                ep_id_list = info.ep_id_list;
                read_fav_tip_time = info.read_fav_tip_time;
            }
        }
    }

    public boolean isValid() {
        return comic_id != 0;
    }

    public ComicExtV34 toDBData() {
        ComicExtV34 data = new ComicExtV34();
        data.setComic_id(comic_id);
        data.setComic_ext_json(ComiParser.toJson(this));
        return data;
    }
}
