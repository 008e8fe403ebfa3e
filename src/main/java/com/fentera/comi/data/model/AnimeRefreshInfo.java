/*
 * Refresh state of one anime, stored as a row that holds the anime id in its own column and the
 * whole object as JSON text. toDBData serialises this object, and the row constructor parses that
 * text back but takes anime_id from the column rather than from the JSON.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.db.AnimeRefreshData;

import java.util.List;

public class AnimeRefreshInfo implements IUnProguardComi {
    public long anime_id;
    public List<Long> ep_id_list;					// 章节ID列表
    public String last_ep_update_info;			    // 最近更新信息
    public long last_ep_update_time;        		// 最近更新时间，时间戳
    public int favor_notify;                        // 是否提醒追番


    public AnimeRefreshInfo() {

    }

    public AnimeRefreshInfo(AnimeRefreshData data) {
        if (data != null) {
            anime_id = data.getAnime_id();

            AnimeRefreshInfo info = ComiParser.fromJson(data.getJson_str(),AnimeRefreshInfo.class);
            // When the text yields no object, every field except anime_id keeps its default.
            if (info != null) {
                favor_notify = info.favor_notify;
                last_ep_update_info = info.last_ep_update_info;
                last_ep_update_time = info.last_ep_update_time;
                ep_id_list = info.ep_id_list;
            }
        }
    }

    public boolean isValid() {
        return anime_id != 0L;
    }

    public AnimeRefreshData toDBData() {
        AnimeRefreshData data = new AnimeRefreshData();
        data.setAnime_id(anime_id);
        data.setJson_str(ComiParser.toJson(this));
        return data;
    }
}
