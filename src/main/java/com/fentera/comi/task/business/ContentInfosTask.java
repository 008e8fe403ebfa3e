package com.fentera.comi.task.business;

import android.support.v4.g.f_2;

import com.android.a.m;
import com.fentera.comi.ApiEndpoints;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.data.model.AnimeRefreshInfo;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.ComicRefreshInfo;
import com.fentera.comi.task.BaseTask;
import com.fentera.comi.task.TaskManager;
import com.fentera.comi.task.TaskResult;
import com.fentera.comi.task.net.BaseRequestBody;
import com.fentera.comi.task.net.BaseResult;
import com.fentera.comi.task.net.NetRequest;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads comic and anime info for id lists on a task thread, either base info or refresh info, and
 * hands the collected results to the listener in onResult.
 */
public final class ContentInfosTask extends BaseTask {

    /**
     * Ids to load. The submit helpers fill it before the task is submitted, and execute reads it
     * on the task thread.
     */
    public final List<Long> comicIdList = new ArrayList<Long>();

    public final List<Long> animeIdList = new ArrayList<Long>();


    /**
     * Filled during execute with entries that pass isIntectInfo, and passed to onBaseInfoLoaded as
     * it is.
     */
    private final f_2<ComicInfo> comicInfoCache = new f_2<ComicInfo>();

    public final f_2<ComicRefreshInfo> comicRefreshCache = new f_2<ComicRefreshInfo>();

    private final f_2<AnimeInfo> animeInfoCache = new f_2<AnimeInfo>();

    public final f_2<AnimeRefreshInfo> animeRefreshCache = new f_2<AnimeRefreshInfo>();

    /**
     * When true, local DataCache entries are put into the cache first, so only ids still absent
     * are requested from the server.
     */
    public boolean fetchBaseInfo = true;

    public ContentInfosListener listener = null;

    public static interface ContentInfosListener {
        public void onBaseInfoLoaded(f_2<ComicInfo> comicInfoCache, f_2<AnimeInfo> animeInfoCache);
        public void onRefreshInfoLoaded(f_2<ComicRefreshInfo> comicRefreshCache, f_2<AnimeRefreshInfo> animeRefreshCache);
    }

    /**
     * This path sets fetchBaseInfo to false, so the local DataCache is not consulted and every
     * non-zero id is requested from the server. Both lists must be non-null because size() is
     * called on them.
     */
    public static void submitBaseInfoLoad(List<Long> comicIdList, List<Long> animeIdList,
                                          ContentInfosListener listener) {

        ContentInfosTask task = new ContentInfosTask(TASK_TYPE_LOAD_BASE);
        task.fetchBaseInfo = false;
        task.listener = listener;
        // Empty lists are skipped. If both are empty, execute posts 498 without making a request.
        if(comicIdList.size() > 0) {
            task.comicIdList.addAll(comicIdList);
        }
        if(animeIdList.size() > 0) {
            task.animeIdList.addAll(animeIdList);
        }

        TaskManager.getInstance().submit(task);
    }

    /**
     * Both lists must be non-null. fetchBaseInfo keeps its default here, but the refresh path
     * never reads it.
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

        TaskManager.getInstance().submit(task);
    }

    private static final int TASK_TYPE_LOAD_BASE = 1;

    private static final int TASK_TYPE_LOAD_REFRESH = 2;


    private final int taskType;

    public ContentInfosTask(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Every path reports once through postResult. Base loading returns right after posting 499, so
     * the 498 at the end is only posted by paths that break out or fall through.
     */
    @Override
    protected final void execute() {
        switch(taskType) {
            case TASK_TYPE_LOAD_BASE: {
                ContentInfoListResult response_result = null;
                // The do/while(false) lets each failed check break straight to the single 498 post
                // at the bottom.
                do {
                    if(comicIdList.size() <= 0 && animeIdList.size() <= 0) {
                        break;
                    }

                    if(fetchBaseInfo) {
                        Map<Long, ComicInfo> comicMap = DataCache.loadComicInfos(comicIdList);
                        if(comicMap.size() > 0) {
                            for(Map.Entry<Long, ComicInfo> entry : comicMap.entrySet()) {
                                // Null entries and entries that fail isIntectInfo are not cached,
                                // so their ids are requested again below.
                                if(entry.getValue() != null && entry.getValue().isIntectInfo()) {
                                    comicInfoCache.a(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        Map<Long, AnimeInfo> animeMap = DataCache.loadAnimeInfos(animeIdList);
                        if(animeMap.size() > 0) {
                            for(Map.Entry<Long, AnimeInfo> entry : animeMap.entrySet()) {
                                if(entry.getValue() != null && entry.getValue().isIntectInfo()) {
                                    animeInfoCache.a(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }

                    // Only ids that are non-zero and for which b() returns a negative value go
                    // into the request. Each is sent with an update time of 0.
                    ContentInfoListBody body = new ContentInfoListBody();
                    for(long comicId : comicIdList) {
                        if(comicId != 0) {
                            if(comicInfoCache.b(comicId) < 0) {
                                body.addComicInfoLite(comicId, 0);
                            }
                        }
                    }
                    for(long animeId : animeIdList) {
                        if(animeId != 0) {
                            if(animeInfoCache.b(animeId) < 0) {
                                body.addAnimeInfoLite(animeId, 0);
                            }
                        }
                    }

                    new StringBuilder("requestBaseInfo, comic : ").append(body.comi_list.size()).append(" , anime : ")
                            .append(body.anime_list.size());

                    // If every id was zero or filtered out, no request is made and 499 is posted
                    // at once, even though nothing new was loaded.
                    if(body.comi_list.size() > 0 || body.anime_list.size() > 0) {
                        NetRequest.RequestBuilder<ContentInfoListResult> request_builder = new NetRequest.RequestBuilder<ContentInfoListResult>
                                (ApiEndpoints.contentInfoListUrl(), ContentInfoListResult.class);

                        request_builder.method = 1;
                        request_builder.body = body;
                        NetRequest request = request_builder.build();
                        try {
                            response_result = (ContentInfoListResult) performRequest(request).result;
                        } catch (m e) {
                            e.printStackTrace();
                        }

                        boolean last_updated_status = false;
                        if (response_result != null) {
                            if (response_result.ret == 0) {
                                if(response_result.comi_list != null && response_result.comi_list.size() > 0) {
                                    List<ComicInfo> comic_list = new ArrayList<ComicInfo>();
                                    for(ComicInfo comic_info : response_result.comi_list) {
                                        if(comic_info != null && comic_info.isIntectInfo()) {
                                            // The episode list update time is reset to 0 before
                                            // saving and caching the info.
                                            comic_info.ep_list_update_time = 0;
                                            comic_list.add(comic_info);
                                            comicInfoCache.a(comic_info.comic_id, comic_info);
                                        }
                                    }
                                    if (comic_list.size() > 0) {
                                        if(DataCache.saveComicInfos(comic_list)) {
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
                                            animeInfoCache.a(anime_info.anime_id, anime_info);
                                        }
                                    }
                                    // This assignment replaces any value set by the comic save
                                    // above, so the flag reflects only the anime outcome whenever
                                    // anime_list is non-empty.
                                    last_updated_status = anime_list.size() > 0 && DataCache.saveAnimeInfos(anime_list);
                                }

                                // 499 is posted only when a save succeeded. A response with ret 0
                                // whose saves all failed or saved nothing still ends in 498.
                                if (last_updated_status) {
                                    postResult(TASK_TYPE_LOAD_BASE, 499);
                                    return;
                                }
                            }
                        }
                    } else {
                        postResult(TASK_TYPE_LOAD_BASE, 499);
                        return;
                    }
                } while(false);
                // Reached on empty input, on a request exception, on a non-zero ret, or when
                // nothing was saved.
                postResult(TASK_TYPE_LOAD_BASE, 498);
            }
            break;
            case TASK_TYPE_LOAD_REFRESH: {
                requestRefreshInfos();
            }
        }
    }

    /**
     * Request body for the base-info list. Each requested id is sent as a lite entry whose update
     * time is 0.
     */
    private class ContentInfoListBody extends BaseRequestBody {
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
            // The sign is computed before the body is serialized, so the JSON includes it.
            sign = StringUtils.digest(getBaseSign() + ";SIGN_SALT_PLACEHOLDER");
            return JsonUtils.toJsonBytes(this);
        }
    }

    private class ContentInfoListResult extends BaseResult {
        public int ret;
        public String msg;
        public List<ComicInfo> comi_list;
        public List<AnimeInfo> anime_list;
    }

    private class ContentRefreshInfoListBody extends BaseRequestBody {

        public List<Long> comic_id_list;
        public List<Long> anime_id_list;

        @Override
        public byte[] getBody() {
            sign = StringUtils.digest(getBaseSign() + ";SIGN_SALT_PLACEHOLDER");
            return JsonUtils.toJsonBytes(this);
        }
    }

    private class ContentRefreshInfoListResult extends BaseResult {

        public int ret;

        public String msg;

        public List<ComicRefreshInfo> refresh_comicinfo_list;

        public List<AnimeRefreshInfo> refresh_animeinfo_list;

        public String ccid;
    }

    /**
     * Runs for any result code. Listeners receive the caches even on failure, and then the caches
     * may be empty or only partly filled.
     */
    @Override
    protected final void onResult(TaskResult result) {
        do {
            // A null result or a missing listener drops the callback silently.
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
     * Asks the server which comics and anime have refresh info, fills the refresh caches, and
     * posts 499 if either list passed the DataCache check, otherwise 498.
     */
    private void requestRefreshInfos() {
        boolean loaded = false;
        do {
            if(comicIdList.size() <= 0 && animeIdList.size() <= 0) {
                break;
            }

            ContentRefreshInfoListBody body = new ContentRefreshInfoListBody();
            // The task's own lists are assigned by reference, not copied, so they must not change
            // until the request body has been serialized.
            body.comic_id_list = comicIdList;
            body.anime_id_list = animeIdList;

            NetRequest.RequestBuilder<ContentRefreshInfoListResult> request_builder = new NetRequest.RequestBuilder<ContentRefreshInfoListResult>
                    (ApiEndpoints.contentRefreshInfoListUrl(), ContentRefreshInfoListResult.class);

            request_builder.method = 1;
            request_builder.body = body;
            NetRequest request = request_builder.build();
            ContentRefreshInfoListResult response_result = null;
            try {
                response_result = (ContentRefreshInfoListResult) performRequest(request).result;
            } catch (m e) {
                e.printStackTrace();
            }

            if (response_result != null) {
                if (response_result.ret == 0) {
                    // Entries are iterated only after hasComicRefreshInfos accepts the list.
                    // Invalid entries are skipped, but loaded still becomes true.
                    if (DataCache.hasComicRefreshInfos(response_result.refresh_comicinfo_list)) {
                        for(ComicRefreshInfo compare_info : response_result.refresh_comicinfo_list) {
                            if(compare_info.isValid()) {
                                comicRefreshCache.a(compare_info.comic_id, compare_info);
                            }
                        }
                        loaded = true;
                    }
                    if (DataCache.hasAnimeRefreshInfos(response_result.refresh_animeinfo_list)) {

                        for(AnimeRefreshInfo compare_info : response_result.refresh_animeinfo_list) {
                            if(compare_info.isValid()) {
                                animeRefreshCache.a(compare_info.anime_id, compare_info);
                            }
                        }
                        loaded = true;
                    }
                }
            }
        } while(false);
        // If neither list passes the check, if the request fails, or if ret is non-zero, 498 is
        // reported.
        postResult(TASK_TYPE_LOAD_REFRESH, loaded ? 499 : 498);
    }
}
