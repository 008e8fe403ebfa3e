/*
 * Turns user actions in the app into analytics events, which leave by two paths. Most methods copy
 * their arguments into a UmengEventParams map and pass it to UmengStat.onEvent, which sends it to
 * the Umeng SDK; reportReaderFrame sends a single counted value instead. Reading results, shares
 * and favorites are wrapped in an EventReportBody payload and handed as an EventReportTask to
 * ComiTaskExecutor, which posts them to the app's own report URL. Each method drops its event
 * silently when a required argument is empty, and the server reports also return early when
 * AppInfo.isStatDisabled() is true.
 */
package com.fentera.comi.support.stat;

import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods are static and share no state, so any screen can call them without setup. On the
 * Umeng path UmengStat checks the stat switch, while the server path checks it here.
 */
public class ComiStat {

    private static final String simpleName = ComiStat.class.getSimpleName();

    // 主页banner点击 参数：漫画，章节...
    public static void reportBannerClick(int bannerType) {

        // Only codes 1, 2 and 3 map to a label. Any other code leaves this null, so the check
        // below skips the event; for example, bannerType 4 sends nothing.
        String bannerTypeValue = null;
        switch (bannerType) {
            case 1:
                bannerTypeValue = "comic";
                break;
            case 2:
                bannerTypeValue = "episode";
                break;
            case 3:
                bannerTypeValue = "event";
                break;
            default:
                break;
        }

        if (!TextTool.isEmpty(bannerTypeValue)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("type", bannerTypeValue);

            UmengStat.onEvent("banner_click", stateParams.values);
        }
    }

    // 阅读器每页阅读结果 参数：漫画章节页数信息
    public static void reportReadResult(long comic_id, long episode_id, long cur_pos, int total_pos) {

        // The switch is checked before the payload is built, so no task is queued at all when
        // statistics are off.
        if (AppInfo.isStatDisabled()) {
            return;
        }

        // read_finish stays 0 and stat_info stays null, because this method never sets them.
        EventReportBody.ParamReadResult param = new EventReportBody.ParamReadResult();
        param.comic_id = comic_id;
        param.ep_id = episode_id;
        param.frame_id = cur_pos;
        param.mark_pos = total_pos;

        EventReportTask<EventReportBody.ParamReadResult> eventReportTask = new EventReportTask<>(
                EventReportBody.EVENT_NAME_READ_RESULT,
                param
        );

        // The post is handed to the executor rather than done here, so this method never sees the
        // outcome; only the task's success flag records it.
        ComiTaskExecutor.getInstance().submit(eventReportTask);
    }

    // 章节分享(漫画) 参数：漫画，章节...
    public static void reportComicShare(long comic_id, long episode_id,
                                        String comic_name, String episode_name,
                                        String share_platform) {

        if (AppInfo.isStatDisabled()) {
            return;
        }

        // A comic id of zero or less drops the share report. Episode id, titles and platform pass
        // through even when they are zero or null.
        if (comic_id > 0) {
            EventReportBody.ParamComiShare param = new EventReportBody.ParamComiShare();
            param.comic_id = comic_id;
            param.ep_id = episode_id;
            param.comic_title = comic_name;
            param.ep_title = episode_name;
            param.platform = share_platform;

            EventReportTask<EventReportBody.ParamComiShare> eventReportTask = new EventReportTask<>(
                    EventReportBody.EVENT_NAME_COMIC_SHARE,
                    param
            );

            ComiTaskExecutor.getInstance().submit(eventReportTask);
        }
    }

    // 入口页面打开 参数：入口
    public static void reportMainpageOpen(String type) {

        // A null or empty entry type sends nothing; otherwise it becomes the single "type"
        // attribute.
        if (!TextTool.isEmpty(type)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("type", type);

            UmengStat.onEvent("mainpage_open", stateParams.values);
        }
    }

    /**
     * Reports which score dialog button was pressed, together with week_count. Nothing is sent
     * when the button label is empty, whatever the count.
     */
    public static void reportScoreDialogClick(String button, int week_count) {

        if (!TextTool.isEmpty(button)) {
            UmengEventParams stateParams = new UmengEventParams();
            // week_count goes straight into the map as a string, so 3 becomes "3", because the map
            // holds only string values.
            stateParams.addParam("btn_label", button) .values.put("week_count", String.valueOf(week_count));

            UmengStat.onEvent("score_dialog_click", stateParams.values);
        }

    }

    // 进入漫画详情页 参数：进入漫画详情页的入口，
    public static void reportDetailsPageEnter(String from, String status_title) {

        new StringBuilder("func reportDetailsPageEnter : from = ").append(from).append(" , area title = ").append(status_title);

        // Both the source and the area title must be non-empty; if either is missing, the whole
        // event is dropped rather than sent with one attribute.
        if (!TextTool.isEmpty(from) && !TextTool.isEmpty(status_title)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("from", from);
            stateParams.addParam("area_title", status_title);

            UmengStat.onEvent("detailspage_enter", stateParams.values);
        }

    }

    public static void reportNetworkError(String type, String url, String error) {

        new StringBuilder("func reportNetworkError : type = ").append(type).append(" , url = ").append(url)
                .append(" , error = ").append(error);

        // network type codes as returned by DeviceInfo.getNetworkType()
        int net_type = DeviceInfo.getNetworkType();
        // Network code 100 drops the report, and so does an empty type, url or error, so every
        // event sent carries all three attributes.
        if (net_type == 100 || TextTool.isEmpty(type) || TextTool.isEmpty(url) || TextTool.isEmpty(error)) {
            return;
        }
        UmengEventParams stateParams = new UmengEventParams();
        stateParams.addParam("type", type).addParam("url", url).addParam("error", error);

        // Code 110 reports "wifi". Codes 120 to 150 report the operator name, or "unknow" when it
        // is empty. Code 160 reports "unknow". Any other code sends the event with no network_type
        // attribute.
        switch (net_type) {
            case 110:
                stateParams.addParam("network_type", "wifi");
                break;
            case 120:
            case 130:
            case 140:
            case 150:
                if (TextTool.isEmpty(DeviceInfo.getOperatorName())) {
                    stateParams.addParam("network_type", "unknow");
                } else {
                    stateParams.addParam("network_type", DeviceInfo.getOperatorName());
                }
                break;
            case 160:
                stateParams.addParam("network_type", "unknow");
                break;
            default:
                break;
        }

        UmengStat.onEvent("network_error", stateParams.values);
    }

    // 用户收藏(取消收藏)列表 参数：漫画
    public static void reportFavoritesRecords(List<Favorites> favorList) {

        new StringBuilder("func reportFavoritesRecords : favorList = ").append(favorList);

        if (AppInfo.isStatDisabled()) {
            return;
        }

        // A null or empty list returns before any task is built.
        if (favorList == null || favorList.size() <= 0) {
            return;
        }

        EventReportBody.ParamFavorites param = new EventReportBody.ParamFavorites();
        param.favor_list = new ArrayList<>();

        for (Favorites favorites : favorList) {

            // Entries with comic id 0 are skipped. If every entry is skipped, the report is still
            // submitted with an empty favor_list.
            if (favorites.mComicID == 0) continue;

            EventReportBody.ParamFavoritesRecord record = new EventReportBody.ParamFavoritesRecord();

            // ccid stays null when the favorite has no ccid or holds the local marker
            // account_ccid_local, so that marker never reaches the server.
            if (!TextTool.isEmpty(favorites.mCCID)) {
                if (!"account_ccid_local".equals(favorites.mCCID)) {
                    record.ccid = favorites.mCCID;
                }
            }
            record.comic_id = favorites.mComicID;
            param.favor_list.add(record);
        }

        // All kept records go out together in one request under the favorites event name.
        EventReportTask<EventReportBody.ParamFavorites> eventReportTask = new EventReportTask<>(
                EventReportBody.EVENT_NAME_COMIC_FAVORITES,
                param
        );

        ComiTaskExecutor.getInstance().submit(eventReportTask);

    }

    // 用户浏览帧
    public static void reportReaderFrame(int frame_num) {

        // Zero or negative frame counts are not reported. A positive count is sent as the event's
        // numeric value, not as an attribute.
        if (frame_num > 0) {
            UmengStat.onEventValue("readerpage_frame", frame_num);
        }

    }

    // 打开排行榜页面 参数：排行榜
    public static void reportRankListOpen(String content) {

        // The rank list title is the only attribute, and an empty title suppresses the event.
        if (!TextTool.isEmpty(content)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("rank_title", content);

            UmengStat.onEvent("ranklist_open", stateParams.values);
        }
    }

    // 打开阅读器 参数：入口
    public static void reportReaderPageEnter(String entry_str, String status_title) {

        new StringBuilder("func reportReaderPageEnter : from = ").append(entry_str).append(" , areaTitle = ").append(status_title);

        // Same rule as the details page: both the entry and the area title are required.
        if (!TextTool.isEmpty(entry_str) && !TextTool.isEmpty(status_title)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("from", entry_str);
            stateParams.addParam("area_title", status_title);

            UmengStat.onEvent("readerpage_enter", stateParams.values);
        }
    }

    /**
     * Sends the search page source under "from"; an empty source sends nothing.
     */
    public static void reportSearchPageEnter(String from) {
        if (!TextTool.isEmpty(from)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("from", from);

            UmengStat.onEvent("searchpage_enter", stateParams.values);
        }
    }

    /**
     * Both the source and the area title must be non-empty for the event page report to be sent.
     */
    public static void reportEventPageEnter(String from, String status_title) {
        new StringBuilder("func reportEventPageEnter : from = ").append(from).append(" , areaTitle = ").append(status_title);


        if (!TextTool.isEmpty(from) && !TextTool.isEmpty(status_title)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("from", from);
            stateParams.addParam("area_title", status_title);

            UmengStat.onEvent("eventpage_enter", stateParams.values);
        }

    }

    /**
     * The chosen category is the only attribute; an empty one means no event.
     */
    public static void reportCategoryClick(String category) {

        if (!TextTool.isEmpty(category)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("category", category);

            UmengStat.onEvent("category_click", stateParams.values);
        }

    }

    /**
     * The keyword is sent as given, and an empty keyword sends nothing.
     */
    public static void reportSearchClick(String search_str) {

        if (!TextTool.isEmpty(search_str)) {
            UmengEventParams stateParams = new UmengEventParams();
            stateParams.addParam("keyword", search_str);

            UmengStat.onEvent("search_click", stateParams.values);
        }

    }
}
