/*
 * Reads the cached recommendation page for the given type, posts it, then fetches the server's
 * page and posts that, turning each area into display rows. The request carries the cache's
 * update_time, so an unchanged page can come back without areas and be rebuilt from the cache.
 * cachedAreas and remoteAreas are filled in doWork before each event is sent, and onEvent hands
 * whichever one matches the event type to the callback. buildRows sorts the area list in place by
 * area_order and splits each area's contents into rows of a fixed width.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The areas of a recommendation page (type 1 comics, 2 anime): the cached page first (event 501
 * with 499), then the server's (event 502 with 501, or 498 on failure). Each area becomes a title
 * row, rows of its contents and an end row.
 */
public class HomeRecTask extends ComiTaskBase {

    /**
     * The cache slot is this base plus the page type, so type 1 uses slot 21 and type 2 slot 22; a
     * type of 10 would reach slot 30, which NewRecTask uses.
     */
    private static final int CACHE_JSON_ID = 20;

    /**
     * Server area_type codes; any other code, 4 for example, falls to the default branch of
     * buildRows and the area yields no rows at all.
     */
    public static final int AREA_TYPE_BANNER = 1;
    public static final int AREA_TYPE_POSTER_V = 2;
    public static final int AREA_TYPE_POSTER_H = 3;
    public static final int AREA_TYPE_POSTER_RANK = 5;
    public static final int AREA_TYPE_POSTER_V_HL = 6;
    public static final int AREA_TYPE_POSTER_LARGE = 7;

    private final int type;
    private final boolean updateData;
    private final ResultCallback callback;

    /**
     * Kept apart so the cache event and the server event each deliver their own list; remoteAreas
     * stays null when the fetch fails.
     */
    private List<RecArea> cachedAreas;
    private List<RecArea> remoteAreas;

    private HomeRecTask(int type, boolean updateData, ResultCallback callback) {
        this.type = type;
        this.updateData = updateData;
        this.callback = callback;
    }

    public static void execute(int type, boolean updateData, ResultCallback callback) {
        ComiTaskExecutor.getInstance().submit(new HomeRecTask(type, updateData, callback));
    }

    @Override
    protected final void doWork() {
        HomeRecBody body = new HomeRecBody();
        body.rec_type = type;

        // cached may be null; the checks below then treat the page as having no cache, and
        // update_time stays 0.
        HomeRecResult cached = ComiParser.fromJson(ComiDB.getJsonString(CACHE_JSON_ID + type), HomeRecResult.class);
        if (cached != null && cached.area_list != null) {
            cachedAreas = buildRows(cached.area_list);
            // The cache is posted, and its time sent, only if at least one row came out of it;
            // otherwise update_time stays at its default 0 and the whole page is asked for.
            if (cachedAreas.size() > 0) {
                // Without updateData the server is asked only for what changed since the cache.
                body.update_time = updateData ? 0 : cached.update_time;
                sendEventWithExtra(501, 499);
            }
        }

        ProtocolRequest.Builder<HomeRecResult> builder = new ProtocolRequest.Builder<>(Configs.getHomeRecUrl(), HomeRecResult.class);
        builder.method = 1;
        builder.body = body;
        HomeRecResult result = null;
        try {
            // A null response is treated like a failed request.
            Response<HomeRecResult> response = performVolley(builder.build());
            result = response != null ? response.result : null;
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        // Only ret 0 counts as success; on failure the callback receives event 502 with a null
        // list.
        if (result == null || result.ret != 0) {
            sendEventWithExtra(502, 498);
            return;
        }
        // The areas are rebuilt from cached.area_list into new row objects rather than reusing
        // cachedAreas. If area_list is null but the times differ, for example 100 cached and 120
        // returned, the else branch runs and stores an empty area list.
        if (result.area_list == null && cached != null && result.update_time == cached.update_time) {
            // Unchanged page: the cached areas stand.
            remoteAreas = buildRows(cached.area_list);
        } else {
            if (result.area_list == null) {
                result.area_list = new ArrayList<>();
            }
            // The whole result, update_time included, is stored so the next run can send that
            // time.
            ComiDB.saveJsonString(CACHE_JSON_ID + type, ComiParser.toJson(result));
            remoteAreas = buildRows(result.area_list);
        }
        sendEventWithExtra(502, 501);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (callback != null) {
            // Event 501 gets cachedAreas; every other event type gets remoteAreas.
            callback.onResult(event.type, event.extra, event.type == 501 ? cachedAreas : remoteAreas);
        }
    }

    /**
     * A banner is one row; other areas get a title row, rows of two (horizontal), three
     * (vertical) or one (rank, large) contents each, and an end row.
     */
    private List<RecArea> buildRows(List<HomePageArea> areas) {
        // Collections.sort below reorders the caller's list itself, not a copy.
        List<RecArea> rows = new ArrayList<>();
        Collections.sort(areas);
        for (HomePageArea area : areas) {
            List<HomePageAreaContent> contents = RecArea.filterAreaContent(area.area_content);
            // An area without usable contents adds nothing, not even a banner or title row.
            if (contents == null || contents.isEmpty()) {
                continue;
            }
            int rowType;
            int perRow;
            switch (area.area_type) {
                case AREA_TYPE_BANNER:
                    // A banner keeps all its contents in one row and gets no title or end row.
                    rows.add(new RecArea(type, RecArea.ITEM_TYPE_BANNER, 0, area, true));
                    continue;
                case AREA_TYPE_POSTER_H:
                    rowType = RecArea.ITEM_TYPE_POSTER_2_H_262_T;
                    perRow = 2;
                    break;
                case AREA_TYPE_POSTER_V:
                case AREA_TYPE_POSTER_V_HL:
                    rowType = RecArea.ITEM_TYPE_POSTER_3_V_490_T;
                    perRow = 3;
                    break;
                case AREA_TYPE_POSTER_RANK:
                    rowType = RecArea.ITEM_TYPE_POSTER_1_RANK_T;
                    perRow = 1;
                    break;
                case AREA_TYPE_POSTER_LARGE:
                    rowType = RecArea.ITEM_TYPE_POSTER_1_H_335_T;
                    perRow = 1;
                    break;
                default:
                    continue;
            }
            rows.add(new RecArea(type, RecArea.ITEM_TYPE_TITLE, 0, area, false));
            // all is built only for its mDataList, which the loop cuts into row-sized slices; all
            // itself never goes into rows.
            RecArea all = new RecArea(type, rowType, 0, area, true);
            // With 7 contents and perRow 3, i takes 0, 3 and 6, giving slices [0,3), [3,6) and
            // [6,7). isFirst is set only at i 0, and isLast at i 6 because 6+3 >= 7. mIndexStart
            // keeps each slice's offset.
            for (int i = 0; i < all.mDataList.size(); i += perRow) {
                RecArea row = new RecArea(type, rowType, 0, area, false);
                row.mIndexStart = i;
                row.mDataList.addAll(all.mDataList.subList(i, Math.min(i + perRow, all.mDataList.size())));
                row.isFirst = i == 0;
                row.isLast = i + perRow >= all.mDataList.size();
                rows.add(row);
            }
            rows.add(new RecArea(type, RecArea.ITEM_TYPE_END, 0, area, false));
        }
        return rows;
    }

    public interface ResultCallback {
        void onResult(int type, int errCode, List<RecArea> areas);
    }

    public static class HomeRecBody extends ProtocolBody {
        public int rec_type;
        public long update_time;

        @Override
        public byte[] getBody() {
            // The sign is recomputed on every call from the base sign, rec_type and a fixed
            // suffix, so a change to rec_type after construction is still covered.
            sign = TextTool.md5(getBaseSign() + ";" + rec_type + ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }

    public static class HomeRecResult extends ProtocolResult {
        public int ret;
        public String msg;
        public long update_time;
        public List<HomePageArea> area_list;
    }

    /**
     * One area of the page; sorted by area_order.
     */
    public static class HomePageArea implements Comparable<HomePageArea> {
        public long area_id;
        public int area_order;
        public int area_type;
        public long update_time;
        public HomePageAreaInfo area_info;
        public List<HomePageAreaContent> area_content;

        @Override
        public int compareTo(HomePageArea another) {
            // Compares instead of subtracting, so large orders cannot overflow; areas with equal
            // area_order keep their server order because Collections.sort is stable.
            return area_order < another.area_order ? -1 : (area_order == another.area_order ? 0 : 1);
        }
    }

    public static class HomePageAreaInfo {
        public String area_title;
        public String area_subtitle;
        public String area_poster;
        public int area_action;
        public int max_content;
        public int area_style = RecArea.AREA_STYLE_1;
    }

    public static class HomePageAreaContent extends BaseContent {
        public int comment_count;
        public int praise_count;
        public String update;
        public long update_time;
        public String third_title;
        public int algorithm_type;
    }
}
