/*
 * Loads comic and anime metadata for the given id lists on the task executor, in one of two modes
 * fixed at construction. Base mode can first read complete records from ComiDB, then asks the
 * server for the ids still missing. It stores complete replies in the database and in the task's
 * caches, then sends an event. Refresh mode posts every id to a second endpoint and keeps the
 * valid refresh records by id. doWork fills the caches before sending its event, and onEvent then
 * hands the caches for the task type to the listener.
 */
package com.fentera.comi.task.business;

import android.support.v4.util.LongSparseArray;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.data.model.AnimeRefreshInfo;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.ComicRefreshInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ContentInfosTask extends ComiTaskBase {

    /**
     * Ids to load, which the submit helpers copy here from the caller's lists. The base request
     * skips ids of 0, but the refresh request sends this list unchanged.
     */
    public final List<Long> comicIdList = new ArrayList<Long>();

    public final List<Long> animeIdList = new ArrayList<Long>();


    /**
     * Keyed by comic id. It holds only records that passed isIntectInfo, whether from the database
     * or the server, and is the map passed to onBaseInfoLoaded.
     */
    private final LongSparseArray<ComicInfo> comicInfoCache = new LongSparseArray<ComicInfo>();

    /**
     * Filled only in refresh mode, and only with entries that passed isValid.
     */
    public final LongSparseArray<ComicRefreshInfo> comicRefreshCache = new LongSparseArray<ComicRefreshInfo>();

    private final LongSparseArray<AnimeInfo> animeInfoCache = new LongSparseArray<AnimeInfo>();

    public final LongSparseArray<AnimeRefreshInfo> animeRefreshCache = new LongSparseArray<AnimeRefreshInfo>();

    /**
     * When true, base mode first serves complete records from ComiDB and requests only the rest.
     * When false, every nonzero id is requested from the server.
     */
    public boolean fetchBaseInfo = true;

    /**
     * If null, doWork still sends its event but onEvent delivers nothing.
     */
    public ContentInfosListener listener = null;

    /**
     * Only the callback that matches the task type is called, and it receives this task's own
     * cache objects.
     */
    public static interface ContentInfosListener {
        public void onBaseInfoLoaded(LongSparseArray<ComicInfo> comicInfoCache, LongSparseArray<AnimeInfo> animeInfoCache);
        public void onRefreshInfoLoaded(LongSparseArray<ComicRefreshInfo> comicRefreshCache, LongSparseArray<AnimeRefreshInfo> animeRefreshCache);
    }

    /**
     * Sets fetchBaseInfo to false, so the database lookup is skipped and every nonzero id is
     * requested. Both lists must be non-null because their size is read; if both are empty, the
     * task sends a 498 event at once.
     */
    public static void submitBaseInfoLoad(List<Long> comicIdList, List<Long> animeIdList,
                                          ContentInfosListener listener) {

        ContentInfosTask task = new ContentInfosTask(TASK_TYPE_LOAD_BASE);
        task.fetchBaseInfo = false;
        task.listener = listener;
        if(comicIdList.size() > 0) {
            task.comicIdList.addAll(comicIdList);
        }
        if(animeIdList.size() > 0) {
            task.animeIdList.addAll(animeIdList);
        }

        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * Both lists must be non-null. If both are empty, requestRefreshInfos sends 498 without making
     * a network call.
     */
    public static void submitRefreshCheck(List<Long> comicIdList, List<Long> animeIdList,
                                          ContentInfosListener listener) {

        ContentInfosTask task = new ContentInfosTask(TASK_TYPE_LOAD_REFRESH);
        task.listener = listener;
        if(comicIdList.size() > 0) {
            task.comicIdList.addAll(comicIdList);
        }
        if(animeIdList.size() > 0) {
            task.animeIdList.addAll(animeIdList);
        }

        ComiTaskExecutor.getInstance().submit(task);
    }

    private static final int TASK_TYPE_LOAD_BASE = 1;

    private static final int TASK_TYPE_LOAD_REFRESH = 2;


    private final int taskType;

    /**
     * taskType picks the branch in doWork and the callback in onEvent. A value other than the two
     * constants makes doWork do nothing and send no event.
     */
    public ContentInfosTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    protected final void doWork() {
        switch(taskType) {
            case TASK_TYPE_LOAD_BASE: {
                ContentInfoListResult response_result = null;
                // The do-while(false) lets the empty-list check break straight to the 498 event
                // after the loop.
                do {
                    if(comicIdList.size() <= 0 && animeIdList.size() <= 0) {
                        break;
                    }

                    // Only complete stored records are cached, so an incomplete record is
                    // requested again from the server below.
                    if(fetchBaseInfo) {
                        Map<Long, ComicInfo> comicMap = ComiDB.getComicsByIds(comicIdList);
                        if(comicMap.size() > 0) {
                            for(Map.Entry<Long, ComicInfo> entry : comicMap.entrySet()) {
                                if(entry.getValue() != null && entry.getValue().isIntectInfo()) {
                                    comicInfoCache.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        Map<Long, AnimeInfo> animeMap = ComiDB.loadAnimeInfos(animeIdList);
                        if(animeMap.size() > 0) {
                            for(Map.Entry<Long, AnimeInfo> entry : animeMap.entrySet()) {
                                if(entry.getValue() != null && entry.getValue().isIntectInfo()) {
                                    animeInfoCache.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }

                    // Only ids not already cached go into the request, each with update time 0.
                    // For example, comics [5, 0, 7] with 5 found in the database produce a request
                    // for 7 alone.
                    ContentInfoListBody body = new ContentInfoListBody();
                    for(long comicId : comicIdList) {
                        if(comicId != 0) {
                            if(comicInfoCache.indexOfKey(comicId) < 0) {
                                body.addComicInfoLite(comicId, 0);
                            }
                        }
                    }
                    for(long animeId : animeIdList) {
                        if(animeId != 0) {
                            if(animeInfoCache.indexOfKey(animeId) < 0) {
                                body.addAnimeInfoLite(animeId, 0);
                            }
                        }
                    }

                    new StringBuilder("requestBaseInfo, comic : ").append(body.comi_list.size()).append(" , anime : ")
                            .append(body.anime_list.size());

                    // If nothing is left to fetch because every id was cached or zero, the else
                    // branch sends 499 with the cached data.
                    if(body.comi_list.size() > 0 || body.anime_list.size() > 0) {
                        ProtocolRequest.Builder<ContentInfoListResult> request_builder = new ProtocolRequest.Builder<ContentInfoListResult>
                                (Configs.contentInfoListUrl(), ContentInfoListResult.class);

                        request_builder.method = 1;
                        request_builder.body = body;
                        ProtocolRequest request = request_builder.build();
                        try {
                            // A VolleyError leaves response_result null, which falls through to
                            // the 498 event.
                            response_result = (ContentInfoListResult) performVolley(request).result;
                        } catch (VolleyError e) {
                            e.printStackTrace();
                        }

                        // Becomes true only through a successful database save, and it decides
                        // between 499 and 498 below.
                        boolean last_updated_status = false;
                        if (response_result != null) {
                            if (response_result.ret == 0) {
                                if(response_result.comi_list != null && response_result.comi_list.size() > 0) {
                                    List<ComicInfo> comic_list = new ArrayList<ComicInfo>();
                                    for(ComicInfo comic_info : response_result.comi_list) {
                                        if(comic_info != null && comic_info.isIntectInfo()) {
                                            // Complete records get ep_list_update_time reset to 0
                                            // and are saved and cached. Incomplete records are
                                            // neither saved nor cached.
                                            comic_info.ep_list_update_time = 0;
                                            comic_list.add(comic_info);
                                            comicInfoCache.put(comic_info.comic_id, comic_info);
                                        }
                                    }
                                    if (comic_list.size() > 0) {
                                        if(ComiDB.saveComics(comic_list)) {
                                            last_updated_status = true;
                                        }
                                    }
                                }
                                if(response_result.anime_list != null && response_result.anime_list.size() > 0) {
                                    List<AnimeInfo> anime_list = new ArrayList<AnimeInfo>();
                                    for(AnimeInfo anime_info : response_result.anime_list) {
                                        if(anime_info != null && anime_info.isIntectInfo()) {
                                            anime_info.ep_list_update_time = 0;
                                            anime_list.add(anime_info);
                                            animeInfoCache.put(anime_info.anime_id, anime_info);
                                        }
                                    }
                                    // This is an assignment, not a combination, so whenever the
                                    // reply has an anime list the outcome rests on the anime save
                                    // alone and replaces the comic result.
                                    last_updated_status = anime_list.size() > 0 && ComiDB.saveAnimeInfos(anime_list);
                                }

                                // A reply with ret 0 that saved nothing falls through to 498,
                                // although the caches may already hold the new records.
                                if (last_updated_status) {
                                    sendEventWithExtra(TASK_TYPE_LOAD_BASE, 499);
                                    return;
                                }
                            }
                        }
                    } else {
                        sendEventWithExtra(TASK_TYPE_LOAD_BASE, 499);
                        return;
                    }
                } while(false);
                sendEventWithExtra(TASK_TYPE_LOAD_BASE, 498);
            }
            break;
            case TASK_TYPE_LOAD_REFRESH: {
                requestRefreshInfos();
            }
        }
    }

    /**
     * Request body for the base endpoint. Each entry pairs an id with an update time, and doWork
     * passes 0 for every update time.
     */
    private class ContentInfoListBody extends ProtocolBody {
        public ContentInfoListBody() {
            super();

        }

        public final List<ComicInfo.ComicInfoLite> comi_list = new ArrayList<ComicInfo.ComicInfoLite>();

        public void addComicInfoLite(long comic_id, long comic_info_update_time) {
            ComicInfo.ComicInfoLite lite = new ComicInfo.ComicInfoLite();
            lite.comic_id = comic_id;
            lite.comic_info_update_time = comic_info_update_time;
            comi_list.add(lite);
        }

        public final List<AnimeInfo.AnimeInfoLite> anime_list = new ArrayList<AnimeInfo.AnimeInfoLite>();

        public void addAnimeInfoLite(long anime_id, long anime_info_update_time) {
            AnimeInfo.AnimeInfoLite lite = new AnimeInfo.AnimeInfoLite();
            lite.anime_id = anime_id;
            lite.anime_info_update_time = anime_info_update_time;
            anime_list.add(lite);
        }

        @Override
        public byte[] getBody() {
            // Each time the body is requested, sign is recomputed from getBaseSign plus a fixed
            // suffix, before the object is converted to JSON bytes.
            sign = TextTool.md5(getBaseSign() + ";SIGN_SALT_PLACEHOLDER");
            return ComiParser.toJsonBytes(this);
        }
    }

    /**
     * Reply type passed to the request builder. doWork uses the lists only when ret is 0.
     */
    private class ContentInfoListResult extends ProtocolResult {
        public int ret;
        public String msg;
        public List<ComicInfo> comi_list;
        public List<AnimeInfo> anime_list;
    }

    /**
     * doWork assigns the task's own id lists to these fields by reference, without copying them.
     */
    private class ContentRefreshInfoListBody extends ProtocolBody {

        public List<Long> comic_id_list;
        public List<Long> anime_id_list;

        @Override
        public byte[] getBody() {
            sign = TextTool.md5(getBaseSign() + ";SIGN_SALT_PLACEHOLDER");
            return ComiParser.toJsonBytes(this);
        }
    }

    /**
     * Refresh reply. This class never reads msg or ccid.
     */
    private class ContentRefreshInfoListResult extends ProtocolResult {

        public int ret;

        public String msg;

        public List<ComicRefreshInfo> refresh_comicinfo_list;

        public List<AnimeRefreshInfo> refresh_animeinfo_list;

        public String ccid;
    }

    /**
     * Picks the callback by taskType, not by event type, so base mode hands over its caches on
     * both 498 and 499.
     */
    @Override
    protected final void onEvent(ComiTaskEvent result) {
        do {
            if(result == null || listener == null) {
                break;
            }
            switch(taskType) {
                case TASK_TYPE_LOAD_BASE: {
                    listener.onBaseInfoLoaded(comicInfoCache, animeInfoCache);
                }
                break;
                case TASK_TYPE_LOAD_REFRESH: {
                    listener.onRefreshInfoLoaded(comicRefreshCache, animeRefreshCache);
                }
                break;
            }
        } while(false);
    }

    /**
     * Posts both full id lists in one request and caches each valid refresh record by id. loaded
     * selects 499 or 498; a network error or a nonzero ret leaves it false.
     */
    private void requestRefreshInfos() {
        boolean loaded = false;
        do {
            if(comicIdList.size() <= 0 && animeIdList.size() <= 0) {
                break;
            }

            ContentRefreshInfoListBody body = new ContentRefreshInfoListBody();
            body.comic_id_list = comicIdList;
            body.anime_id_list = animeIdList;

            ProtocolRequest.Builder<ContentRefreshInfoListResult> request_builder = new ProtocolRequest.Builder<ContentRefreshInfoListResult>
                    (Configs.contentRefreshInfoListUrl(), ContentRefreshInfoListResult.class);

            request_builder.method = 1;
            request_builder.body = body;
            ProtocolRequest request = request_builder.build();
            ContentRefreshInfoListResult response_result = null;
            try {
                response_result = (ContentRefreshInfoListResult) performVolley(request).result;
            } catch (VolleyError e) {
                e.printStackTrace();
            }

            if (response_result != null) {
                if (response_result.ret == 0) {
                    // Records are cached only when ComiDB.hasComicRefreshInfos accepts the list.
                    // Invalid entries are dropped, but an accepted list still sets loaded even if
                    // none of its entries are valid.
                    if (ComiDB.hasComicRefreshInfos(response_result.refresh_comicinfo_list)) {
                        for(ComicRefreshInfo compare_info : response_result.refresh_comicinfo_list) {
                            if(compare_info.isValid()) {
                                comicRefreshCache.put(compare_info.comic_id, compare_info);
                            }
                        }
                        loaded = true;
                    }
                    if (ComiDB.hasAnimeRefreshInfos(response_result.refresh_animeinfo_list)) {

                        for(AnimeRefreshInfo compare_info : response_result.refresh_animeinfo_list) {
                            if(compare_info.isValid()) {
                                animeRefreshCache.put(compare_info.anime_id, compare_info);
                            }
                        }
                        loaded = true;
                    }
                }
            }
        } while(false);
        sendEventWithExtra(TASK_TYPE_LOAD_REFRESH, loaded ? 499 : 498);
    }
}
