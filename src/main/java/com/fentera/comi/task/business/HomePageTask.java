/*
 * doWork first reads the cached areas, builds rows from them and reports them, then posts the
 * cached area ids with their update times. It merges the reply: unchanged areas keep their cached
 * copy, changed ones are saved, and ids the server no longer lists are deleted. buildItems
 * flattens the sorted areas into typed rows for the home list. cachedItems and remoteItems are
 * filled in doWork and handed to the listener in onEvent according to the event type.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.data.model.HomePageResult;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the home page areas: the cached areas first (event 501 with 499), then the server's
 * (event 502 with 501, or 498 on failure). Areas are cached in ComiDB by area id and sent back
 * with their update times, so the server only fills in the areas that changed.
 */
public class HomePageTask extends ComiTaskBase {

    /**
     * Palette for category labels; a content's category text always picks the same entry, so one
     * category always gets one color.
     */
    private static final int[] CATEGORY_COLORS = {R.color.CC_theme_color_1, R.color.CC_theme_color_2,
            R.color.CC_theme_color_3, R.color.CC_theme_color_4, R.color.CC_theme_color_5};

    public HomePageTask.HomePageTaskListener listener;

    /**
     * Rows built from the cache and rows built from the merged reply; onEvent picks one list by
     * event type.
     */
    private List<HomePageListItem> cachedItems;
    private List<HomePageListItem> remoteItems;

    @Override
    protected final void doWork() {
        HomePageBody body = new HomePageBody();
        Map<Long, HomePageResult.HomePageArea> cachedAreas = ComiDB.getHomePageAreas();
        // With no cache, the body carries no areas and no cached event is sent, so the listener
        // sees only the server result.
        if (cachedAreas != null && cachedAreas.size() > 0) {
            for (HomePageResult.HomePageArea area : cachedAreas.values()) {
                body.addArea(area.area_id, area.update_time);
            }
            cachedItems = buildItems(new ArrayList<>(cachedAreas.values()));
            // A cache whose areas are all invalid or empty sends no cached event.
            if (cachedItems.size() > 0) {
                sendEventWithExtra(501, 499);
            }
        }

        ProtocolRequest.Builder<HomePageResult> builder = new ProtocolRequest.Builder<>(Configs.getHomePageUrl(), HomePageResult.class);
        builder.method = 1;
        builder.body = body;
        Response<HomePageResult> response = null;
        try {
            response = performVolley(builder.build());
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        HomePageResult result = response != null ? response.result : null;
        // A failed request, a non-success ret or a missing area list reports 502 with 498, and the
        // cache is left untouched.
        if (result == null || result.ret != ProtocolResult.PROTOCOL_RET_SUC || result.area_list == null) {
            sendEventWithExtra(502, 498);
            return;
        }

        // An area whose update time the client already has comes back without content: the
        // cached copy stands for it. Areas the server no longer lists are dropped from the cache.
        List<HomePageResult.HomePageArea> areas = new ArrayList<>();
        List<HomePageResult.HomePageArea> changedAreas = new ArrayList<>();
        // Starts with every cached id and removes each one the reply lists, leaving the ids to
        // delete.
        Set<Long> removedIds = cachedAreas != null ? new HashSet<>(cachedAreas.keySet()) : new HashSet<Long>();
        for (HomePageResult.HomePageArea area : result.area_list) {
            HomePageResult.HomePageArea cached = cachedAreas != null ? cachedAreas.get(area.area_id) : null;
            removedIds.remove(area.area_id);
            // Example: cached area 7 has update time 100. A reply of area 7 with time 100 and no
            // content reuses the cached copy and saves nothing. A reply with time 120, or with any
            // content, replaces the cached copy and saves area 7 again.
            if (cached != null && cached.update_time == area.update_time && (area.area_content == null || area.area_content.isEmpty())) {
                areas.add(cached);
            } else {
                areas.add(area);
                changedAreas.add(area);
            }
        }
        ComiDB.deleteHomePageAreas(removedIds);
        ComiDB.saveHomePageAreas(changedAreas);

        remoteItems = buildItems(areas);
        sendEventWithExtra(502, 501);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (listener != null) {
            // Event 501 carries the cached rows and every other event carries the server rows,
            // which are still null after a failure.
            listener.onResult(event.type, event.extra, event.type == 501 ? cachedItems : remoteItems);
        }
    }

    /**
     * One row per banner; other areas get a title row, then rows of two (horizontal posters),
     * three (vertical posters) or one (rank and info styles) contents, then a spacer row.
     */
    private static List<HomePageListItem> buildItems(List<HomePageResult.HomePageArea> areas) {
        List<HomePageListItem> items = new ArrayList<>();
        // Sorts the areas, and later each area's contents, by their own ordering, in place, so the
        // caller's list is reordered.
        Collections.sort(areas);
        for (HomePageResult.HomePageArea area : areas) {
            // Invalid areas, areas with no content and areas whose contents are all invalid add no
            // rows at all, not even a title.
            if (!area.isValidArea() || area.area_content == null) {
                continue;
            }
            List<HomePageResult.HomePageAreaContent> contents = new ArrayList<>();
            for (HomePageResult.HomePageAreaContent content : area.area_content) {
                if (content.isValidContent()) {
                    contents.add(content);
                }
            }
            if (contents.isEmpty()) {
                continue;
            }
            Collections.sort(contents);

            if (area.area_type == HomePageResult.AREA_TYPE_BANNER) {
                // A banner becomes one type-0 row that carries all its contents, with no title or
                // spacer row.
                HomePageListItem banner = newItem(area, 0);
                for (int i = 0; i < contents.size(); i++) {
                    banner.mDataList.add(newData(contents.get(i), i));
                }
                items.add(banner);
                continue;
            }

            items.add(newItem(area, 1));
            // Example: five plain contents in a horizontal poster area give a title row, rows of
            // 2, 2 and 1, then a spacer (type 4).
            int rowType = area.area_type == HomePageResult.AREA_TYPE_POSTER_H ? 2
                    : area.area_type == HomePageResult.AREA_TYPE_POSTER_V_HL ? 3 : 5;
            int perRow = rowType == 2 ? 2 : rowType == 3 ? 3 : 1;
            HomePageListItem row = null;
            for (int i = 0; i < contents.size(); i++) {
                HomePageResult.HomePageAreaContent content = contents.get(i);
                int singleType = singleRowType(content.content_style);
                // In any area type, a content with one of four styles gets a row of its own (types
                // 6 to 9). row is reset, so the next grid content opens a new row instead of
                // joining the one before.
                if (singleType >= 0) {
                    HomePageListItem single = newItem(area, singleType);
                    single.mDataList.add(newData(content, i));
                    items.add(single);
                    row = null;
                    continue;
                }
                if (row == null || row.mDataList.size() >= perRow) {
                    row = newItem(area, rowType);
                    items.add(row);
                }
                row.mDataList.add(newData(content, i));
            }
            items.add(newItem(area, 4));
        }
        return items;
    }

    private static int singleRowType(String style) {
        if (HomePageResult.AREA_CONTENT_STYLE_POSTER_H_L.equals(style)) {
            return 6;
        } else if (HomePageResult.AREA_CONTENT_STYLE_INFO_COMIC.equals(style)) {
            return 7;
        } else if (HomePageResult.AREA_CONTENT_STYLE_INFO_EP_DETAIL.equals(style)) {
            return 8;
        } else if (HomePageResult.AREA_CONTENT_STYLE_INFO_EP_SIMPLE.equals(style)) {
            return 9;
        }
        // -1 means the content goes into the area's normal grid row.
        return -1;
    }

    private static HomePageListItem newItem(HomePageResult.HomePageArea area, int type) {
        HomePageListItem item = new HomePageListItem();
        item.mListItemType = type;
        item.mAreaID = area.area_id;
        item.mUpdateTime = area.update_time;
        if (area.area_info != null) {
            item.mAreaTitle = area.area_info.area_title;
            item.mSubTitle = area.area_info.area_subtitle;
            item.mAreaAction = area.area_info.area_action;
            // Only an area with area_info gets titles and a click action; an action of zero leaves
            // the area not clickable.
            item.mClickAble = area.area_info.area_action != 0;
        }
        item.mDataList = new ArrayList<>();
        return item;
    }

    private static HomePageListItem.HomePageListItemData newData(HomePageResult.HomePageAreaContent content, int index) {
        HomePageListItem.HomePageListItemData data = new HomePageListItem.HomePageListItemData();
        data.mType = content.content_type;
        data.mAction = content.content_action;
        data.mTitle = content.content_title;
        data.mSubtitle = content.content_subtitle;
        data.mPoster = content.content_poster;
        data.mCategory = content.content_category;
        // Masking the sign bit keeps the modulo non-negative even for negative hash codes; an
        // empty category uses the first color.
        data.mColor = CATEGORY_COLORS[TextTool.isEmpty(content.content_category) ? 0
                : (content.content_category.hashCode() & 0x7fffffff) % CATEGORY_COLORS.length];
        data.mUpdateTime = content.update_time;
        // mIndex is the one-based position within the area's sorted, filtered contents.
        data.mIndex = index + 1;
        data.mRating = content.content_rating;
        data.mUpdate = content.update;
        data.mCommentCount = content.comment_count;
        data.mPraiseCount = content.praise_count;
        data.mThirdTitle = content.third_title;
        return data;
    }

    /**
     * result is 501 (cached) or 502 (server); code is 499 or 501 when list holds the rows.
     */
    public interface HomePageTaskListener {
        void onResult(int result, int code, List<HomePageListItem> list);
    }

    /**
     * The areas the client holds, each with its update time.
     */
    public static class HomePageBody extends ProtocolBody {
        public List<AreaItem> area_list;

        public void addArea(long areaId, long updateTime) {
            // The list stays null until the first area is added.
            if (area_list == null) {
                area_list = new ArrayList<>();
            }
            AreaItem item = new AreaItem();
            item.area_id = areaId;
            item.update_time = updateTime;
            area_list.add(item);
        }

        @Override
        public byte[] getBody() {
            // The sign is the MD5 of the base sign and a fixed key joined by a semicolon, set just
            // before the body is serialized.
            sign = TextTool.md5(getBaseSign() + ";" + "SIGN_KEY_PLACEHOLDER");
            return ComiParser.toJsonBytes(this);
        }

        public static class AreaItem {
            public long area_id;
            public long update_time;
        }
    }
}
