/*
 * Reports the category list twice: first from the JSON cached in ComiDB slot 2 (event 501), then
 * from the server (event 502). The cached update_time goes into the request body, so the server
 * reply can be compared against it. Both lists pass through filterCategories before the listener
 * sees them through onEvent. The extra code tells the outcome: 499 means a cached list exists, 498
 * means no list, 501 means newer server data and 502 means no newer data. Only newer server data
 * is written back to the cache.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.CategoryBody;
import com.fentera.comi.data.model.CategoryResult;
import com.fentera.comi.data.model.CategoryResult.CategoryItem;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryTask extends ComiTaskBase {

    private static final String TAG2 = CategoryTask.class.getSimpleName();

    public CategoryTask.CategoryTaskListener listener = null;

    private CategoryBody categoryBody = null;

    private List<CategoryResult.CategoryItem> displayCategories = null;
    private List<CategoryResult.CategoryItem> fetchedCategories = null;

    public CategoryTask() {
        categoryBody = new CategoryBody();
    }

    /**
     * Returns null for null or empty input. Otherwise it drops repeated ids (keeping the first),
     * empty titles, empty covers and zero comic counts, then sorts. If every item is dropped it
     * returns an empty list, which callers still treat as a present list.
     */
    private static List<CategoryResult.CategoryItem> filterCategories(List<CategoryResult.CategoryItem> src){
        List<CategoryResult.CategoryItem> filterCategories = null;
        if (null != src && src.size() > 0) {
            filterCategories = new ArrayList<>();
            Set<Long> keys = new HashSet<>();
            for (CategoryResult.CategoryItem item : src) {

                if (keys.contains(item.category_id)) {
                    continue;
                }

                if (TextTool.isEmpty(item.category_title)) {
                    continue;
                }

                if (TextTool.isEmpty(item.category_cover_url)) {
                    continue;
                }

                if (item.category_comic_count <= 0) {
                    continue;
                }

                filterCategories.add(item);
                keys.add(item.category_id);
            }
            Collections.sort(filterCategories);

        }
        return filterCategories;
    }

    @Override
    protected final void doWork() {
        CategoryResult result = null;
        String jsonStr = ComiDB.getJsonString(2);
        result = ComiParser.fromJson(jsonStr, CategoryResult.class);
        if (result != null) {
            // The cached time is sent to the server and later used to decide whether the reply is
            // newer.
            categoryBody.update_time = result.update_time;
            displayCategories = result.category_list;
        }

        displayCategories = filterCategories(displayCategories);
        // This first event fires before any network work, so the cached list shows at once.
        sendEventWithExtra(501, displayCategories != null ? 499 : 498);

        ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getCategoryUrl(), CategoryResult.class);
        builder.method = 1;
        builder.body = categoryBody;
        final ProtocolRequest request = builder.build();

        result = null;
        try {
            // performVolley is synchronous. A VolleyError leaves result null, which gives extra
            // 498 for the second event.
            result = (CategoryResult) performVolley(request).result;
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        boolean updateRemote = false;

        if (result != null) {
            List<CategoryResult.CategoryItem> filterCategories = null;
            if (result.category_list != null) {
                filterCategories = new ArrayList<>();
                for (CategoryResult.CategoryItem item : result.category_list) {
                    if (!TextTool.isEmpty(item.category_cover_url)) {
                        // Server items without a cover are dropped and the rest are copied before
                        // the full filter runs.
                        filterCategories.add(new CategoryResult.CategoryItem(item));
                    }
                }
            }
            fetchedCategories = filterCategories;
            if (fetchedCategories != null) {
                // True when nothing was cached (time 0) or the server time is later. For example,
                // cached 100 and server 120 give true and extra 501, while server 100 gives false
                // and extra 502.
                updateRemote = (categoryBody.update_time == 0 || result.update_time > categoryBody.update_time);
            }
         }

        // An empty server list comes back null here, so it is reported as 498 even when
        // updateRemote is true.
        fetchedCategories = filterCategories(fetchedCategories);
        sendEventWithExtra(502, fetchedCategories != null ? (updateRemote ? 501 : 502 ) : 498);

        if(updateRemote){
            // The full unfiltered reply is cached, so the next run filters it again.
            ComiDB.saveJsonString(2, ComiParser.toJson(result));
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        // The listener is read when each event is delivered, so it can be set after the task is
        // created.
        if (listener != null) {
            switch (event.type) {
                case 501:
                    listener.onCategoryResult(event.type, event.extra, displayCategories);
                    break;
                case 502:
                    listener.onCategoryResult(event.type, event.extra, fetchedCategories);
                    break;
                default:
                    break;
            }
        }
    }



    public static interface CategoryTaskListener {
        public void onCategoryResult(int type, int extra, List<CategoryResult.CategoryItem> list);
    }
}
