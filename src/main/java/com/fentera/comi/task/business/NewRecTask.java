/*
 * Loads one page of the recommendation feed. With lastContentID 0 the stored feed is posted first
 * as event 501, and the first server page then replaces it. The request sends the page size, start
 * and the ids already shown. Every outcome ends in one event 502 whose extra lets onEvent tell a
 * loaded page from a failure. contentTime is taken once per run and passed to every callback.
 * saveCache lets the caller overwrite the stored content list directly.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.AdContent;
import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The "new recommendations" feed: a refresh (lastContentID 0) first hands back the cached feed,
 * then the server's first page; later calls append the page after lastContentID.
 */
public class NewRecTask extends ComiTaskBase {

    /**
     * The feed's single cache slot; it is read and written only for first pages and by saveCache.
     */
    private static final int CACHE_JSON_ID = 30;

    private final long lastContentID;
    private final int pageSize;
    private final int start;
    private final DataCallback callback;
    /**
     * Only the content_id of each entry is read; the ids are sent as shown_ids.
     */
    private final List<NewRecContent> shownList;

    private NewRecResult cachedResult;
    private NewRecResult result;
    /**
     * In seconds, taken once at the start of doWork, so the cache callback and the load callback
     * receive the same value.
     */
    private long contentTime;

    private NewRecTask(long lastContentID, int pageSize, DataCallback callback, List<NewRecContent> shownList, int start) {
        this.lastContentID = lastContentID;
        this.pageSize = pageSize;
        this.callback = callback;
        this.shownList = shownList;
        this.start = start;
    }

    public static void load(long lastContentID, int pageSize, DataCallback callback, List<NewRecContent> shownList, int start) {
        ComiTaskExecutor.getInstance().submit(new NewRecTask(lastContentID, pageSize, callback, shownList, start));
    }

    /**
     * Keeps the given contents as the feed shown before the next refresh arrives.
     */
    public static void saveCache(List<NewRecContent> contentList) {
        // Runs on the caller's thread, not through the executor. Only content_list is replaced;
        // banners, entrances and the other stored fields are kept, and a missing cache starts from
        // an empty result.
        NewRecResult cache = ComiParser.fromJson(ComiDB.getJsonString(CACHE_JSON_ID), NewRecResult.class);
        if (cache == null) {
            cache = new NewRecResult();
        }
        cache.content_list = contentList;
        ComiDB.saveJsonString(CACHE_JSON_ID, ComiParser.toJson(cache));
    }

    @Override
    protected final void doWork() {
        contentTime = System.currentTimeMillis() / 1000L;
        // Only a refresh reads the cache; later pages skip straight to the request.
        if (lastContentID == 0) {
            cachedResult = ComiParser.fromJson(ComiDB.getJsonString(CACHE_JSON_ID), NewRecResult.class);
            if (cachedResult != null && cachedResult.content_list != null && cachedResult.content_list.size() > 0) {
                // Fired only when the stored feed has at least one entry.
                sendEvent(501);
            }
        }

        NewRecBody body = new NewRecBody();
        body.last_content_id = lastContentID;
        body.page_size = pageSize;
        body.start = start;
        // A null shownList leaves shown_ids null instead of sending an empty list.
        if (shownList != null) {
            body.shown_ids = new ArrayList<>();
            for (NewRecContent content : shownList) {
                body.shown_ids.add(content.content_id);
            }
        }

        ProtocolRequest.Builder<NewRecResult> builder = new ProtocolRequest.Builder<>(Configs.getNewRecUrl(), NewRecResult.class);
        builder.method = 1;
        builder.body = body;
        try {
            Response<NewRecResult> response = performVolley(builder.build());
            result = response != null ? response.result : null;
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        if (result != null && result.ret == 0) {
            // Replaced with an empty list so the size check in onEvent cannot hit null.
            if (result.content_list == null) {
                result.content_list = new ArrayList<>();
            }
            // Only the first page is stored; later pages would otherwise overwrite the head of the
            // feed.
            if (lastContentID == 0) {
                ComiDB.saveJsonString(CACHE_JSON_ID, ComiParser.toJson(result));
            }
            sendEventWithExtra(502, 499);
        } else {
            sendEventWithExtra(502, 498);
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (callback == null) {
            return;
        }
        if (event.type == 501) {
            callback.onCacheLoaded(cachedResult, contentTime);
        } else if (event.extra == 499) {
            // hasMore is true when a full page came back: with pageSize 20, 20 entries give true
            // and 13 give false. A pageSize of 0 always gives true.
            callback.onLoaded(true, lastContentID, result.content_list.size() >= pageSize, result, contentTime);
        } else {
            // A failure still reports hasMore true, and recs is null.
            callback.onLoaded(false, lastContentID, true, null, contentTime);
        }
    }

    public interface DataCallback {
        void onCacheLoaded(NewRecResult result, long contentTime);

        void onLoaded(boolean isSuccess, long lastContentID, boolean hasMore, NewRecResult recs, long contentTime);
    }

    public static class NewRecBody extends ProtocolBody {
        /**
         * Read when the body is built, inside doWork, so the ccid current at run time is sent.
         */
        public String ccid = ComiAccount.getCcid();
        public long last_content_id;
        public int page_size;
        public int start;
        public List<Long> shown_ids;

        @Override
        public byte[] getBody() {
            // The sign covers last_content_id, so first pages and later pages sign differently.
            sign = TextTool.md5(getBaseSign() + ";" + last_content_id + ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }

    public static class NewRecResult extends ProtocolResult {
        public int ret;
        public String msg;

        public List<NewRecContent> content_list;

        public long banner_updatetime;
        public int banner_index;
        public List<NewRecBanner> banner_list;

        public int entrace_index;
        public List<NewRecEntrance> entrance_list;

        public int related_rec_index;
        public String related_rec_title;
        public String related_rec_subtitle;
        public int related_rec_max;
        public int related_rec_shuffle;
        public List<NewRecRelated> related_rec_list;

        public List<AdContent> ad_list;
    }

    /**
     * One feed entry; content_style 1 is a normal row, 2 a small poster and 3 a post.
     */
    public static class NewRecContent extends BaseContent {
        public int content_style;
        public int index;
        public int content_praise;
        public int content_praise_count;
        public int content_post_count;
        public String post_title;
        public ArrayList<PostInfo.PostRich> post_rich;
        public ProductInfo product_info;
        public boolean have_read;
    }

    public static class NewRecBanner extends BaseContent {
    }

    public static class NewRecEntrance extends BaseContent {
    }

    public static class NewRecRelated extends BaseContent {
        public int algorithm_type;
    }
}
