/*
 * Anime metadata that moves between AnimeInfoData rows, copies and this object. The row
 * constructor rebuilds ext_list from the JSON array text stored in the row, and toDBData writes
 * the list back as JSON through ComiParser. The copy constructor copies each ext item into a new
 * object, so the copy's list can be changed on its own. isValidInfo needs a non-zero id, and
 * isIntectInfo also needs a title.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.db.AnimeInfoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 番剧信息
 */
public class AnimeInfo implements IUnProguardComi {

    /**
     * Reduced form that carries only the anime id and the time its info was last updated.
     */
    public static class AnimeInfoLite implements IUnProguardComi{
        public long anime_id;                   // 番剧ID
        public long anime_info_update_time;		// 番剧信息更新时间
    }

    public long anime_id;							// 番剧ID
    public String anime_title;
    public String anime_desc;
    public String anime_cover_url;
    public long anime_info_update_time;				// 番剧信息更新时间

    // ↓↓↓扩展用缓存数据↓↓↓
    public long ep_list_update_time;				// 剧集列表更新时间
    public List<ContentExtInfo> ext_list;	// 番剧扩展内容，标签
    public float rating;

     // 分享链接
    public String share_url;
    //↑↑↑扩展用缓存数据↑↑↑

    public AnimeInfo() {

    }

    public AnimeInfo(AnimeInfoData data) {
        if (data != null) {
            anime_id = data.getAnime_id();
            anime_title = data.getTitle();
            anime_desc = data.getSummary();
            anime_cover_url = data.getCover_url();
            anime_info_update_time = data.getInfo_update_time();
            ep_list_update_time = data.getList_update_time();

            // ext_list stays null when the stored text is empty or holds an empty array.
            if (!TextTool.isEmpty(data.getExt_list())) {
                try {
                    JSONArray jsonArray = new JSONArray(data.getExt_list());
                    if (jsonArray.length() > 0) {
                        ext_list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); ++ i) {
                            // getJSONObject throws JSONException for an element that is not an
                            // object. The catch below then leaves ext_list holding just the items
                            // read before that element.
                            JSONObject j = jsonArray.getJSONObject(i);
                            if (j != null) {
                                ContentExtInfo extInfo = new ContentExtInfo();
                                // optString gives an empty string when a key is missing, so a
                                // partial object still yields an entry.
                                extInfo.usage = j.optString("usage");
                                extInfo.title = j.optString("title");
                                extInfo.desc = j.optString("desc");
                                ext_list.add(extInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            rating = data.getRating();
            share_url = data.getShare_url();
        }
    }

    public AnimeInfo(AnimeInfo o) {
        if (o != null) {
            anime_id = o.anime_id;
            anime_title = o.anime_title;
            anime_desc = o.anime_desc;
            anime_cover_url = o.anime_cover_url;
            anime_info_update_time = o.anime_info_update_time;
            ep_list_update_time = o.ep_list_update_time;

            // An empty source list, like a null one, leaves ext_list null in the copy.
            if (o.ext_list != null && o.ext_list.size() > 0) {
                ext_list = new ArrayList<>();
                for (ContentExtInfo extInfo : o.ext_list) {
                    ext_list.add(new ContentExtInfo(extInfo));
                }
            }

            rating = o.rating;
            share_url = o.share_url;
        }
    }

    // 是否是完整数据
    public boolean isIntectInfo() {
        return isValidInfo()
                && !TextTool.isEmpty(anime_title);
    }

    public boolean isValidInfo() {
        return anime_id != 0L;
    }

    public AnimeInfoData toDBData() {
        AnimeInfoData data = new AnimeInfoData();
        data.setAnime_id(anime_id);
        data.setTitle(anime_title);
        data.setSummary(anime_desc);
        data.setCover_url(anime_cover_url);
        data.setInfo_update_time(anime_info_update_time);
        data.setList_update_time(ep_list_update_time);

        // ext list
        data.setExt_list(ComiParser.toJson(ext_list));
        data.setRating(rating);
        data.setShare_url(share_url);
        return data;
    }
}
