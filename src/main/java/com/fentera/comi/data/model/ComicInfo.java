/*
 * Holds one comic's details and converts them to and from the ComicData database record. The
 * ext_list_str column carries a JSON array: the ComicData constructor parses it into ComicExtItem
 * objects, and toComicData serializes them back through ComiParser. The copy constructor
 * duplicates field values. The nested types give three more forms: the lightweight
 * id-plus-timestamps form sent in ComicInfoListBody, the episode-bearing form returned in
 * ComicInfoListResult, and an ext item that renders its own description. is_favor,
 * with_poster_count and flag take no part in either conversion with ComicData.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.db.ComicData;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicInfo {
    public long comic_id;
    public String comic_title;
    public String comic_auth;
    public String comic_source;
    public String comic_desc;
    public String comic_cover_url;
    public long comic_info_update_time;
    public long ep_list_update_time;
    /**
     * Starts false; only the copy constructor carries it over, since the ComicData conversions
     * ignore it.
     */
    public boolean is_favor = false;
    public String update_txt;
    /**
     * Raw JSON text of the ext items, kept in step with ext_list: it is parsed on load and
     * regenerated by toComicData whenever ext_list is non-null.
     */
    public String ext_list_str;
    /**
     * Null unless ext_list_str held a non-empty JSON array; a parse error part way leaves only the
     * items read before it.
     */
    public List<ComicExtItem> ext_list;
    public String comic_cover_large;
    public long comic_auth_id;
    public String comic_auth_icon;
    public String notice_icon;
    public String notice;
    public String rating;
    public String comic_desc_lite;
    // 带海报的章节数, 不存入数据库
    public int with_poster_count;
    // 标记位, 不存入数据库
    public int flag;

    public ComicInfo() {
    }

    /**
     * A null source yields an all-default object with comic_id 0, which isValidInfo reports as
     * invalid.
     */
    public ComicInfo(ComicData from) {
        if (from != null) {
            this.comic_id = from.getComic_id();
            this.comic_title = from.getTitle();
            this.comic_auth = from.getAuthor();
            this.comic_source = from.getSource();
            this.comic_desc = from.getSummary();
            this.comic_cover_url = from.getCover_url();
            this.comic_info_update_time = from.getInfo_update_time();
            this.ep_list_update_time = from.getList_update_time();
            this.update_txt = from.getUpdate_txt();

            this.ext_list_str = from.getExt_list();
            // Each array element becomes one ComicExtItem; optString gives an empty string for a
            // missing key, so an element like {"usage":"text"} yields a title and desc of "".
            if (!TextTool.isEmpty(this.ext_list_str)) {
                try {
                    JSONArray array = new JSONArray(this.ext_list_str);
                    // An empty array "[]" leaves ext_list null rather than an empty list.
                    if (array.length() > 0) {
                        this.ext_list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object != null) {
                                ComicExtItem item = new ComicExtItem();
                                item.usage = object.optString("usage");
                                item.title = object.optString("title");
                                item.desc = object.optString("desc");
                                this.ext_list.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed string is only logged: ext_list_str keeps the raw text, and
                    // ext_list holds whatever was added before the failure, or stays null if the
                    // array itself could not be built.
                    e.printStackTrace();
                }
            }

            this.comic_cover_large = from.getCover_large();
            this.comic_auth_id = from.getAuth_id();
            this.comic_auth_icon = from.getAuth_icon();
            this.notice_icon = from.getNotice_icon();
            this.notice = from.getNotice();
            this.rating = from.getRating();
            this.comic_desc_lite = from.getSummary_lite();
        }
    }

    /**
     * Field-by-field copy; ext_list is the same list object as the source's, so changes to its
     * contents show in both. with_poster_count and flag are not copied and start at 0.
     */
    public ComicInfo(ComicInfo from) {
        if (from != null) {
            this.comic_id = from.comic_id;
            this.comic_title = from.comic_title;
            this.comic_auth = from.comic_auth;
            this.comic_source = from.comic_source;
            this.comic_desc = from.comic_desc;
            this.comic_cover_url = from.comic_cover_url;
            this.comic_info_update_time = from.comic_info_update_time;
            this.ep_list_update_time = from.ep_list_update_time;
            this.is_favor = from.is_favor;
            this.update_txt = from.update_txt;
            this.ext_list_str = from.ext_list_str;
            this.ext_list = from.ext_list;
            this.comic_cover_large = from.comic_cover_large;
            this.comic_auth_id = from.comic_auth_id;
            this.comic_auth_icon = from.comic_auth_icon;
            this.notice_icon = from.notice_icon;
            this.notice = from.notice;
            this.rating = from.rating;
            this.comic_desc_lite = from.comic_desc_lite;
        }
    }

    /**
     * Stricter than isValidInfo: besides a non-zero id, the title and author must both be
     * non-empty.
     */
    public boolean isIntectInfo() {
        return comic_id != 0 && !TextTool.isEmpty(comic_title) && !TextTool.isEmpty(comic_auth);
    }

    public boolean isValidInfo() {
        return comic_id != 0;
    }

    /**
     * True only for sources prefixed "web:", such as "web:abc"; an empty source is rejected before
     * startsWith is reached.
     */
    public boolean isWebBook() {
        return !TextTool.isEmpty(comic_source) && comic_source.startsWith("web:");
    }

    /**
     * Builds a fresh ComicData. As a side effect it rewrites ext_list_str from ext_list, so the
     * stored JSON reflects any edits made to the parsed items.
     */
    public ComicData toComicData() {
        ComicData data = new ComicData();

        data.setComic_id(this.comic_id);
        data.setTitle(this.comic_title);
        data.setAuthor(this.comic_auth);
        data.setSource(this.comic_source);
        data.setSummary(this.comic_desc);
        data.setCover_url(this.comic_cover_url);
        data.setInfo_update_time(this.comic_info_update_time);
        data.setList_update_time(this.ep_list_update_time);
        data.setUpdate_txt(this.update_txt);
        // When ext_list is null, the previously loaded ext_list_str is written unchanged.
        if (this.ext_list != null)
            this.ext_list_str = ComiParser.toJson(ext_list);
        data.setExt_list(this.ext_list_str);
        data.setCover_large(this.comic_cover_large);
        data.setAuth_id(this.comic_auth_id);
        data.setAuth_icon(this.comic_auth_icon);
        data.setNotice_icon(this.notice_icon);
        data.setNotice(this.notice);
        data.setRating(this.rating);
        data.setSummary_lite(this.comic_desc_lite);
        return data;
    }

    /**
     * Adds the episode list delivered with each comic in ComicInfoListResult.
     */
    public static class ComicInfoWithEP extends ComicInfo {
        public List<EpisodeInfo> ep_list;
    }

    /**
     * Minimal id-plus-timestamps form that ComicInfoListBody sends, one entry per comic.
     */
    public static class ComicInfoLite {
        public long comic_id;
        public long comic_info_update_time;
        public long ep_list_update_time;

    }

    /**
     * Ext item whose usage, title and desc come from ContentExtInfo; getDescTxt decides how desc
     * is shown.
     */
    public static class ComicExtItem extends ContentExtInfo {
        /**
         * For usage "category" it returns ComiData.findTitle(desc, false); for "text", any other
         * value, or an empty usage, it returns desc unchanged.
         */
        public String getDescTxt() {
            if (!TextTool.isEmpty(usage)) {
                switch (usage) {
                    case "category": {
                        return ComiData.findTitle(desc, false);
                    }
                    case "text":
                    default:
                        break;
                }
            }
            return desc;
        }
    }
}
