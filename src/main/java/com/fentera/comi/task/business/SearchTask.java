/*
 * Runs a keyword search against the server and reports the filtered hits to a listener. doWork
 * posts the keyword given to the constructor. When the response is missing or its ret is non-zero,
 * it sends event 499 with extra 498. Otherwise it drops incomplete and blacklisted hits, keeps the
 * first hit for each comic id, sorts what remains and sends 499 with extra 499. onEvent hands the
 * extra code and the stored results to the listener.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.SearchBody;
import com.fentera.comi.data.model.SearchResult;
import com.fentera.comi.data.model.SearchResult.SearchResultItem;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchTask extends ComiTaskBase {
    @SuppressWarnings("unused")
    private static final String TAG7 = SearchTask.class.getSimpleName();

    private SearchBody searchBody = null;
    /**
     * Stays null after a failed search, and also when the response had no comic list.
     */
    private List<SearchResult.SearchResultItem> results = null;

    public SearchTask(String keyword) {
        searchBody = new SearchBody();
        searchBody.keyword = keyword;
    }

    /**
     * Assigned after construction; it must be set before the task's events arrive, or they are
     * dropped.
     */
    public SearchTask.SearchTaskListener listener = null;

    @Override
    protected final void doWork() {
        ProtocolRequest.Builder<SearchResult> builder = new ProtocolRequest.Builder<>(Configs.getSearchUrl(), SearchResult.class);
        builder.method = 1;
        builder.body = searchBody;
        ProtocolRequest<SearchResult> request = builder.build();
        SearchResult searchResult = null;
        try {
            searchResult = performVolley(request).result;
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        // 499 事件, 附带 499 成功 / 498 失败
        if (searchResult == null || searchResult.ret != 0) {
            sendEventWithExtra(499, 498);
        } else {
            List<SearchResult.SearchResultItem> comiList = searchResult.comi_list;
            List<SearchResult.SearchResultItem> finalList = null;

            if (comiList != null) {
                finalList = new ArrayList<>();

                // Ids already accepted. Only the first hit per id is kept; for example, ids 5, 7,
                // 5 yield 5, 7.
                Set<Long> comiIdSet = new HashSet<>();
                for (SearchResult.SearchResultItem comiItem : comiList) {
                    if (!comiItem.isIntectInfo() || ComiData.isBlackListed(comiItem.comic_id))
                        continue;
                    if (!comiIdSet.contains(comiItem.comic_id)) {
                        finalList.add(comiItem);
                        comiIdSet.add(comiItem.comic_id);
                    }
                }
                // The sort uses the result item's natural ordering and runs after filtering, so
                // dropped hits don't affect the order.
                Collections.sort(finalList);
            }

            results = finalList;
            sendEventWithExtra(499, 499);
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (listener != null) {
            // The extra is passed as the type; on failure it is 498 and results is still null.
            listener.onSearchResult(event.extra, results);
        }
    }

    public static interface SearchTaskListener {
        void onSearchResult(int type, List<SearchResult.SearchResultItem> result);
    }

    /**
     * One search hit of the newer search page: a comic or an anime, told apart by type.
     */
    public static class SearchResultContent extends BaseContent {
        public String type;
    }
}
