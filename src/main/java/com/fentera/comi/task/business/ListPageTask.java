/*
 * Fetches one list page, identified by id and type, from the server after posting its stored copy
 * from ComiDB. When the stored copy has contents, its update_time goes in the request; an empty
 * server reply with the same time then means the stored header and contents are reused. Otherwise
 * the server page is stamped with this task's id and type and saved. validContents filters and
 * sorts both the stored and the server pages, and onEvent routes the cached or remote pair to the
 * listener by event type.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ListPageBody;
import com.fentera.comi.data.model.ListPageResult;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads one list page (category, area or topic): the cached page first (event 501 with 499), then
 * the server's (event 502 with 501, or 498 on failure). A page whose update time is unchanged
 * comes back without content and the cached one stands.
 */
public class ListPageTask extends ComiTaskBase {

    /**
     * A public field the caller must set before the task runs; while it is null the events are
     * dropped.
     */
    public ListPageTask.ListPageTaskListener listener;

    private final long pageId;
    private final int pageType;

    private ListPageResult.ListPageHeader cachedHeader;
    private List<ListPageResult.ListPageContent> cachedContents;
    /**
     * Set only on success, either to the cached pair or to the server's; both stay null after a
     * failure.
     */
    private ListPageResult.ListPageHeader remoteHeader;
    private List<ListPageResult.ListPageContent> remoteContents;

    public ListPageTask(long pageId, int pageType) {
        this.pageId = pageId;
        this.pageType = pageType;
    }

    @Override
    protected final void doWork() {
        ListPageBody body = new ListPageBody();
        body.listpage_id = pageId;
        body.listpage_type = pageType;

        ListPageResult cached = ComiDB.getListPage(pageId, pageType);
        if (cached != null) {
            // The header is kept even when no valid contents remain, but event 501 fires only if
            // contents exist.
            cachedHeader = cached.listpage_info;
            cachedContents = validContents(cached);
            if (cachedContents.size() > 0) {
                // Sent only when the cache has contents; otherwise update_time stays 0 and the
                // server's full page is taken.
                body.update_time = cached.update_time;
                sendEventWithExtra(501, 499);
            }
        }

        ProtocolRequest.Builder<ListPageResult> builder = new ProtocolRequest.Builder<>(Configs.getListPageUrl(), ListPageResult.class);
        builder.method = 1;
        builder.body = body;
        Response<ListPageResult> response = null;
        try {
            response = performVolley(builder.build());
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        ListPageResult result = response != null ? response.result : null;
        // Only PROTOCOL_RET_SUC counts as success; on failure the listener gets event 502 with
        // null header and contents.
        if (result == null || result.ret != ProtocolResult.PROTOCOL_RET_SUC) {
            sendEventWithExtra(502, 498);
            return;
        }

        List<ListPageResult.ListPageContent> contents = validContents(result);
        // body.update_time != 0 limits reuse to cases where a time was actually sent. For example,
        // if the cache has no valid contents and the time is 50 both ways, the time sent was 0, so
        // the empty server page is saved.
        if (contents.isEmpty() && cached != null && body.update_time != 0 && result.update_time == cached.update_time) {
            remoteHeader = cachedHeader;
            remoteContents = cachedContents;
        } else {
            // Overrides whatever id and type the server returned with the ones this page was
            // looked up by.
            result.listpage_id = pageId;
            result.listpage_type = pageType;
            ComiDB.saveListPage(result);
            remoteHeader = result.listpage_info;
            remoteContents = contents;
        }
        sendEventWithExtra(502, 501);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (listener != null) {
            if (event.type == 501) {
                listener.onResult(event.type, event.extra, cachedHeader, cachedContents);
            } else {
                listener.onResult(event.type, event.extra, remoteHeader, remoteContents);
            }
        }
    }

    /**
     * Pages from older servers list comics in comi_list; they become type 1 contents.
     */
    private static List<ListPageResult.ListPageContent> validContents(ListPageResult page) {
        List<ListPageResult.ListPageContent> contents = new ArrayList<>();
        // listpage_content wins whenever it is non-null, even if empty; comi_list is read only
        // when it is null.
        if (page.listpage_content != null) {
            for (ListPageResult.ListPageContent content : page.listpage_content) {
                if (content.isValidInfo()) {
                    // Each entry that passes isValidInfo is wrapped in a new ListPageContent
                    // before being kept.
                    contents.add(new ListPageResult.ListPageContent(content));
                }
            }
        } else if (page.comi_list != null) {
            for (ListPageResult.ListPageItem item : page.comi_list) {
                ListPageResult.ListPageContent content = new ListPageResult.ListPageContent(item);
                if (content.isValidInfo()) {
                    contents.add(content);
                }
            }
        }
        // Uses ListPageContent's own ordering; both the cached and the server lists go through
        // this same sort.
        Collections.sort(contents);
        return contents;
    }

    public interface ListPageTaskListener {
        void onResult(int taskType, int errCode, ListPageResult.ListPageHeader header, List<ListPageResult.ListPageContent> contentList);
    }
}
