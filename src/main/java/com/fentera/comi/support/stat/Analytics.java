/*
 * Every public method builds a flat list of alternating keys and values and hands it to report,
 * which turns each pair into an event parameter and sends one event. stat expands a StatInfo into
 * its five source fields, or into nothing when it is null. Many methods are aliases that forward
 * their arguments unchanged, so methods that send the same event name share the same parameter
 * layout.
 */
package com.fentera.comi.support.stat;

import com.fentera.comi.data.model.StatInfo;

import java.util.List;

/**
 * The newer screens' analytics calls (support.analytics / support.stats Analytics and
 * AnalyticsTracker), each sent as one Umeng event with its values as parameters.
 */
public class Analytics {

    private Analytics() {
    }

    /** Sends the event with the given key, value, key, value ... pairs (null values left out). */
    public static void report(String event, Object... keyValues) {
        // The loop stops while i + 1 < length, so a trailing key with no value is ignored. Keys
        // and values go through String.valueOf, so numbers and lists are sent as their text form.
        UmengEventParams params = new UmengEventParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value drops the whole pair, so an event can carry fewer parameters than were
            // passed.
            if (keyValues[i + 1] != null) {
                params.addParam(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        UmengStat.onEvent(event, params.values);
    }

    /**
     * Returns an empty array for a null info, so report then sends the event with no parameters.
     */
    private static Object[] stat(StatInfo info) {
        return info == null ? new Object[0] : new Object[]{"stat_area_id", info.stat_area_id,
                "stat_from", info.stat_from, "stat_from_name", info.stat_from_name,
                "root_from", info.root_from, "root_from_name", info.root_from_name};
    }

    // ---- pages ----

    public static void trackPage(CharSequence page) {
        // page is a CharSequence and is sent as its string form.
        report("page_view", "page", page);
    }

    public static void trackPageView(CharSequence page) {
        // trackPageView and reportPageView both forward here, so all three methods send page_view.
        trackPage(page);
    }

    public static void reportPageView(CharSequence page) {
        trackPage(page);
    }

    public static void reportPageShow(StatInfo info) {
        // The returned array is passed as the varargs array itself, so its pairs become the
        // event's parameters.
        report("page_show", stat(info));
    }

    public static void reportStatInfo(StatInfo info) {
        report("stat_info", stat(info));
    }

    public static void trackSource(String from) {
        report("page_source", "from", from);
    }

    public static void trackOfficialPage(String page) {
        report("official_page", "page", page);
    }

    public static void trackFinePicPage(String page) {
        report("fine_pic_page", "page", page);
    }

    public static void trackLeaguePage(String source) {
        report("league_page", "source", source);
    }

    public static void trackAuthorPage(String source, String referrer) {
        report("author_page", "source", source, "referrer", referrer);
    }

    public static void reportRankShow(String from) {
        report("rank_show", "from", from);
    }

    public static void reportCategoryEnter(String from) {
        report("category_enter", "from", from);
    }

    // ---- clicks and events ----

    public static void trackEvent(String event) {
        // No key-value pairs are passed, so only the event name is sent.
        report(event);
    }

    public static void reportEvent(String event) {
        report(event);
    }

    public static void trackClick(String name) {
        report("click", "name", name);
    }

    /**
     * This overload and the next both send area_click, but with different keys (area_title in this
     * one, area in the next).
     */
    public static void trackClick(int areaFor, String areaTitle, int position) {
        report("area_click", "area_for", areaFor, "area_title", areaTitle, "position", position);
    }

    public static void trackClick(String area, int areaFor, int position) {
        report("area_click", "area", area, "area_for", areaFor, "position", position);
    }

    public static void trackAreaClick(int areaFor, String areaTitle, int position) {
        // trackAreaClick and reportAreaClick both forward to the int-first trackClick, so they
        // send the same area_click layout.
        trackClick(areaFor, areaTitle, position);
    }

    public static void reportAreaClick(int areaFor, String areaTitle, int position) {
        trackClick(areaFor, areaTitle, position);
    }

    public static void reportItemClick(int index) {
        report("item_click", "index", index);
    }

    public static void reportMoreClick(int index) {
        report("more_click", "index", index);
    }

    public static void reportExposure(int count) {
        report("exposure", "count", count);
    }

    public static void reportRefresh(String type) {
        report("refresh", "type", type);
    }

    public static void trackRelatedRecRefresh(String type) {
        report("related_rec_refresh", "type", type);
    }

    public static void trackCategoryClick(int categoryFor, String title) {
        report("category_click", "category_for", categoryFor, "category", title);
    }

    public static void onSearchResultClick(String tag) {
        report("search_result_click", "tag", tag);
    }

    public static void trackDutyClick(String title) {
        report("duty_click", "title", title);
    }

    public static void reportCardClick(String type, String name) {
        report("card_click", "type", type, "name", name);
    }

    public static void reportCardSelected(String name, String type) {
        report("card_selected", "name", name, "type", type);
    }

    public static void reportLabelGuide(String action, String gender, String source, List<Long> labelIds, List<Long> ids) {
        // Both lists are sent in their string form as single parameter values.
        report("label_guide", "action", action, "gender", gender, "source", source, "labels", labelIds, "ids", ids);
    }

    public static void reportPostSend(String result, int textLength, int imageCount, int titleLength, StatInfo info) {
        // Only stat_from is taken from info; a null info leaves that pair out.
        report("post_send", "result", result, "text_length", textLength, "image_count", imageCount,
                "title_length", titleLength, "stat_from", info != null ? info.stat_from : null);
    }

    // ---- downloads, ads, payment ----

    public static void reportDownloadSelect(String from, int count) {
        report("download_select", "from", from, "count", count);
    }

    public static void reportComicDownload(String from, long comicId, int count) {
        report("comic_download", "from", from, "comic_id", comicId, "count", count);
    }

    public static void reportAdClick(long contentId, String source) {
        report("ad_click", "content_id", contentId, "source", source);
    }

    public static void reportAdShow(long contentId, String source) {
        report("ad_show", "content_id", contentId, "source", source);
    }

    public static void logPayChannel(String channel) {
        report("pay_channel", "channel", channel);
    }

    public static void reportPayStart(long statId, long statType) {
        // stat_id and stat_type are longs here, while reportRecharge takes stat_type as an int;
        // both reach the event as text.
        report("pay_start", "stat_id", statId, "stat_type", statType);
    }

    public static void reportPayResult(StatInfo info) {
        // Unlike reportPayStart, this sends the StatInfo's source fields rather than ids.
        report("pay_result", stat(info));
    }

    public static void reportRecharge(int statType, long workId, long episodeId, long postId, long themeId, String orderId) {
        // Every id is sent as its decimal text; only a null orderId can drop a pair, since the
        // numbers are never null.
        report("recharge", "stat_type", statType, "work_id", workId, "ep_id", episodeId, "post_id", postId,
                "theme_id", themeId, "order_id", orderId);
    }
}
