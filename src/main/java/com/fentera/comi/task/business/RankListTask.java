/*
 * Loads the ranking lists in two passes, first from the local database and then from the server.
 * doWork converts the stored lists into cachedItems and announces them with event 499/501. It then
 * posts each stored list's rank id and update time to the server. Returned lists whose update time
 * differs from the stored copy replace that copy, and lists that come back with no comics are
 * deleted everywhere. The merged lists are saved, rebuilt into updatedItems and announced as
 * 499/502. onEvent maps 501 and 502 to the matching container on the listener, and 498 to
 * onFailure.
 */
package com.fentera.comi.task.business;

import android.util.SparseArray;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.ComiApplication;
import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.model.BriefComiItem;
import com.fentera.comi.data.model.RankListBody;
import com.fentera.comi.data.model.RankListResult;
import com.fentera.comi.data.model.RankListResult.RankListComiItem;
import com.fentera.comi.data.model.RankListResult.RankListItem;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * 非实时 按需更新
 */
public class RankListTask extends ComiTaskBase {
    /**
     * Both containers are keyed by each list's type field, not its rank id. They are kept apart so
     * the cached delivery and the refreshed delivery never share one object.
     */
    private SparseArray<RankListTask.RankItem> updatedItems = new SparseArray<RankListTask.RankItem>(3);
    private SparseArray<RankListTask.RankItem> cachedItems = new SparseArray<RankListTask.RankItem>(3);

    /**
     * May be null, in which case onEvent drops every event.
     */
    private RankListTask.GetTopPlayTaskListener listener;

    public RankListTask(RankListTask.GetTopPlayTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one RankItem per list that has a comic list, keeping complete, non-blacklisted comics
     * in sorted order. The container is not cleared, so a later list with the same type replaces
     * an earlier one. The method returns false only for a null collection; an empty collection, or
     * one where every list is skipped, still returns true.
     */
    private static boolean fillRankItems(Collection<RankListResult.RankListItem> result,
            SparseArray<RankListTask.RankItem> fillContainer) {
        boolean filled = false;
        if (result != null) {
            for (RankListResult.RankListItem item : result) {
                if (item.comi_list != null) {
                    ArrayList<BriefComiItem> briefComiItems = new ArrayList<>();
                    // Sorts the source list in place, so the map or response object passed in is
                    // reordered as well.
                    Collections.sort(item.comi_list);
                    for (RankListResult.RankListComiItem comiItem : item.comi_list) {
                        if (comiItem != null && comiItem.isIntectInfo()) {
                            BriefComiItem briefComiItem = new BriefComiItem();
                            briefComiItem.mComiId = comiItem.comic_id;
                            briefComiItem.mTitle = comiItem.comic_title;
                            briefComiItem.mIconKey = comiItem.comic_cover_url;
                            briefComiItem.mLastEpisode = comiItem.max_article_num;
                            briefComiItem.mDescribe = comiItem.comic_desc_lite;
                            briefComiItem.mAuthor = comiItem.comic_auth;

                            // Only is_end == 1 counts as ended; an ended comic with no left slogan
                            // gets the localized ended label.
                            boolean isEnd = comiItem.is_end == 1 ? true : false;
                            if (TextTool.isEmpty(briefComiItem.mLeftSlogan) && isEnd)
                                briefComiItem.mLeftSlogan = ComiApplication.instance
                                        .getString(R.string.coim_ended);

                            // The blacklist is checked after the item is built, so blacklisted
                            // comics are dropped from every list.
                            if (!ComiData.isBlackListed(briefComiItem.mComiId)) briefComiItems
                                    .add(briefComiItem);
                        }
                    }

                    RankListTask.RankItem rankItem = new RankListTask.RankItem();
                    rankItem.updateTime = item.update_time;
                    rankItem.name = item.name;
                    rankItem.comiList = briefComiItems;
                    // A null name becomes an empty string so listeners can use it without a null
                    // check.
                    if (null == rankItem.name)
                    	rankItem.name = "";
                    fillContainer.put(item.type, rankItem);
                }

            }
            filled = true;
        }
        return filled;
    }

    @Override
    protected final void doWork() {
        RankListBody body = new RankListBody();
        // Map keyed by rank id; getting and putting by newItem.rank_id below relies on that
        // keying.
        Map<Long, RankListResult.RankListItem> cachedResult = ComiDB.getRankLists();

        if (cachedResult != null && cachedResult.size() > 0) {
            for (Map.Entry<Long, RankListResult.RankListItem> entry : cachedResult.entrySet()) {
                body.addRankListItem(entry.getValue().rank_id, entry.getValue().update_time);
            }
            // 499 成功, 501 缓存数据
            if (fillRankItems(cachedResult.values(), cachedItems)) {
                sendEventWithExtra(499, 501);
            }
        }

        ProtocolRequest.Builder<RankListResult> builder = new ProtocolRequest.Builder<>(Configs.getRankListUrl(),
                RankListResult.class);

        builder.method = 1;
        builder.body = body;
        ProtocolRequest<RankListResult> request = builder.build();
        Response<RankListResult> response = null;
        try {
            response = performVolley(request);
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        // A failed request is reported only when the database returned no map; otherwise the
        // cached delivery already sent stands.
        if (response == null || response.result == null) {
            if (cachedResult == null) {
                sendEventWithExtra(498, 497);
            }
            return;
        }

        if (response.result.rank_list == null) {
            if (null == cachedResult)
                sendEventWithExtra(498, 497);
            return;
        }

        // Set when at least one list is new or changed. It decides whether anything is saved or
        // delivered a second time.
        boolean hasUpdate = false;
        RankListResult result = response.result;
        Iterator<RankListResult.RankListItem> iterator = result.rank_list.iterator();
        if (cachedResult != null) {
            while (iterator.hasNext()) {
                RankListResult.RankListItem newItem = iterator.next();
                RankListResult.RankListItem cachedItem = cachedResult.get(newItem.rank_id);
                // Unchanged lists are skipped. For example, cached update_time 100 and response
                // 100 is skipped, while response 120 replaces the cached list and sets hasUpdate.
                if (cachedItem != null && newItem.update_time == cachedItem.update_time) {
                    continue;
                }
                cachedResult.put(newItem.rank_id, newItem);
                // A changed list with no comics is removed from the map, from the response list
                // and from the database. The iterator removal keeps saveRankLists from writing it
                // back.
                if (newItem.comi_list == null || newItem.comi_list.size() == 0) {
                    cachedResult.remove(newItem.rank_id);
                    iterator.remove();
                    ComiDB.deleteRankList(newItem.rank_id);
                }
                hasUpdate = true;
            }
        } else {
            // With no cache, every returned list counts as new.
            hasUpdate = true;
        }

        if (hasUpdate) {
            // The response lists are saved, but updatedItems is built from the merged map when one
            // exists. That way unchanged stored lists are still included in the second delivery.
            ComiDB.saveRankLists(result.rank_list);
            boolean fillComplete = fillRankItems(
                    cachedResult != null ? cachedResult.values() : result.rank_list, updatedItems);

            if (fillComplete)
                sendEventWithExtra(499, 502);
            else
                sendEventWithExtra(498, result.mStatusCode);
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (listener != null) {
            if (499 == event.type) {
                if (event.extra == 501) {
                    listener.onRankLoaded(cachedItems);
                } else if (event.extra == 502) {
                    listener.onRankLoaded(updatedItems);
                }
            } else if (498 == event.type) {
                listener.onFailure();
            }
        }
    }

    public static interface GetTopPlayTaskListener {
        void onRankLoaded(SparseArray<RankListTask.RankItem> rankItemSparseArrayList);

        void onFailure();
    }

    /**
     * One ranking list as shown to the listener, with comics already filtered and sorted.
     */
    public static class RankItem {
        public String name;
        public long updateTime;
        public ArrayList<BriefComiItem> comiList;
    }
}
