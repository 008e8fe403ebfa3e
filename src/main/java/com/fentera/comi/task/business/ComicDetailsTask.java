/*
 * Loads a comic's details and episode list from the local database, then checks the server for
 * changes. doWork always sends event 501: status 499 if the cached info is valid and has episodes,
 * otherwise 498. It then sends the stored update times to the server, with the episode time zeroed
 * on a forced refresh. Event 502 has status 498 on failure, 502 when nothing changed, and 501 when
 * info or episodes changed; the changed data is then saved. onEvent passes each event to the
 * listener and then clears the fields it used. On a successful request the network time is also
 * reported to Umeng.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ComicEpisode;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.stat.NetworkTimeFormatter;
import com.fentera.comi.support.stat.UmengEventParams;
import com.fentera.comi.support.stat.UmengStat;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ComicDetailsTask extends ComiTaskBase {
    private final long          comicId;
    private final ComicDetailsBody     body;
    private       ComicDetailsListener listener = null;
    private       ComicInfo            cachedInfo    = null;
    private       ComicInfo            updatedInfo   = null;
    private       List<ComicEpisode> cachedEpisodes = null;
    private       List<ComicEpisode> updatedEpisodes = null;
    /**
     * When true, the episode update time is sent as 0, so the server's time can never match it and
     * the episode list is always rebuilt and saved.
     */
    private       boolean mForceRefresh = false;

    private ComicDetailsTask(long comicId, StatInfo statInfo) {
        this.comicId = comicId;
        body = new ComicDetailsBody();
        body.stat_info = statInfo;
    }


    /**
     * Works in place on the given episodes: it sets comic_id, drops product_info whose product_key
     * is empty, and skips episodes that fail isIntectInfo or repeat an ep_id. It recounts
     * with_poster_count on comicInfo from the episodes that are kept. The kept list is sorted and
     * numbered from 1. It returns an empty list, never null, for null or empty input. Example: ids
     * 7 (with poster), 7, 2 (no poster) keep 7 and 2, with_poster_count becomes 1, and the indexes
     * are 1 and 2 after sorting.
     */
    private static List<ComicEpisode> prepareEpisodes(long comicId, List<ComicEpisode> episodes, ComicInfo comicInfo) {
        List<ComicEpisode> ret = new ArrayList<>();
        if (episodes != null && episodes.size() > 0) {
            Set<Long> ids = new HashSet<>();
            if (comicInfo != null) {
                // The count is reset only for non-empty input, so with no episodes the old count
                // stays.
                comicInfo.with_poster_count = 0;
            }

            for (ComicEpisode episode : episodes) {
                episode.comic_id = comicId;
                if (episode.product_info != null && TextTool.isEmpty(episode.product_info.product_key)) {
                    // 产品key为空时清除产品信息
                    episode.product_info = null;
                }
                if (!episode.isIntectInfo() || ids.contains(episode.ep_id)) {
                    continue;
                }

                if (comicInfo != null && !TextTool.isEmpty(episode.ep_poster)) {
                    ++comicInfo.with_poster_count;
                }

                ret.add(episode);
                ids.add(episode.ep_id);
            }

            Collections.sort(ret);
            int index = 1;
            for (ComicEpisode episode : ret) {
                episode.index = index;
                ++index;
            }
        }

        return ret;
    }


    public interface ComicDetailsListener {
        void onCached(int status, ComicInfo cachedInfo, List<ComicEpisode> episodes);
        void onUpdated(int status, ComicInfo updatedInfo, List<ComicEpisode> episodes);
    }

    /**
     * Same as the full overload without a forced refresh.
     */
    public static void start(long comicId, StatInfo statInfo, ComicDetailsListener listener, Object payload) {
        start(comicId, statInfo, listener, payload, false);
    }

    public static void start(long comicId, StatInfo statInfo, ComicDetailsListener listener, Object payload, boolean forceRefresh) {
        ComicDetailsTask mComicTask = new ComicDetailsTask(comicId, statInfo);
        mComicTask.listener = listener;
        mComicTask.mForceRefresh = forceRefresh;
        // A null payload leaves the task's payload at its initial value.
        if(payload != null) {
            mComicTask.payload = payload;
        }
        ComiTaskExecutor.getInstance().submit(mComicTask);
    }


    @Override
    protected final void doWork() {
        ComicInfo dbComicInfo = ComiDB.getComicInfo(comicId);
        List<ComicEpisode> dbEpisodes = ComiDB.getComicEpisodes(comicId);

        body.comic_id = comicId;
        if (dbComicInfo != null) {
            body.comic_info_update_time = dbComicInfo.comic_info_update_time;
            body.ep_list_update_time = mForceRefresh ? 0 : dbComicInfo.ep_list_update_time;
        }

        cachedInfo = new ComicInfo(dbComicInfo);
        // cachedInfo is passed so the poster count is recomputed on the copy and not on the object
        // read from the database.
        cachedEpisodes = prepareEpisodes(comicId, dbEpisodes, cachedInfo);

        //先缓存状态就是加载OK状态 同时目录需要存在
        if (cachedInfo != null && cachedInfo.isValidInfo() && cachedEpisodes != null && cachedEpisodes.size() > 0 ) {
            // Sent in both cases, so onCached is called on every run, with 499 when the cache can
            // be shown and 498 when it cannot.
            sendEventWithExtra(501, 499);
        } else {
            sendEventWithExtra(501, 498);
        }

        ProtocolRequest.Builder<ComicDetailsResult> builder = new ProtocolRequest.Builder<>(Configs.comicDetailsUrl(), ComicDetailsResult.class);
        builder.method = 1;
        builder.body = body;
        ProtocolRequest<ComicDetailsResult> request = builder.build();

        ComicDetailsResult comicDetailsResult = null;
        boolean bRequestResult = false;
        boolean updateInfo = false;
        boolean updateEpisodes = false;
        ComicInfo saveComic = null;
        List<ComicEpisode> saveEpisodes = null;

        try {
            comicDetailsResult = this.performVolley(request).result;
        } catch (VolleyError error) {
            error.printStackTrace();
        }

        // Only ret 0 counts as success, and only success sets bRequestResult.
        if (comicDetailsResult != null && comicDetailsResult.ret == 0) {
            bRequestResult = true;
            // 网络返回的info有可能是无效的，此时使用本地info
            updatedInfo = (comicDetailsResult.comic_info != null && comicDetailsResult.comic_info.isValidInfo()) ? comicDetailsResult.comic_info : dbComicInfo;

            if (updatedInfo != null) {
                updatedInfo.comic_info_update_time = comicDetailsResult.comic_info_update_time;
                updatedInfo.ep_list_update_time = comicDetailsResult.ep_list_update_time;

                // The info counts as changed unless the time sent was non-zero and equal to the
                // server's. Example: sent 0, server 0, so updateInfo is true.
                if (!(body.comic_info_update_time != 0 && body.comic_info_update_time == updatedInfo.comic_info_update_time)) {
                    updateInfo = true;
                }
                if (body.ep_list_update_time != 0 && body.ep_list_update_time == updatedInfo.ep_list_update_time) {
                    updateEpisodes = false;
                } else {
                    // The listener gets these processed episodes, and the database gets copies
                    // with the same comic_id.
                    updatedEpisodes = prepareEpisodes(comicId, comicDetailsResult.ep_list, updatedInfo);

                    saveEpisodes = null;
                    if (updatedEpisodes != null && updatedEpisodes.size() > 0) {
                        saveEpisodes = new ArrayList<>();
                        for (ComicEpisode episode : updatedEpisodes) {
                            ComicEpisode clone = new ComicEpisode(episode);
                            clone.comic_id = comicId;
                            saveEpisodes.add(clone);
                        }
                    }
                    // Set even if the server list is empty, so the database receives a null
                    // saveEpisodes in that case.
                    updateEpisodes = true;
                }

                if (updateInfo || updateEpisodes) {
                    saveComic = new ComicInfo(updatedInfo);
                }
            }
        }

        // Status mapping for event 502: 498 means the request failed, 502 means nothing changed,
        // 501 means info or episodes changed.
        if (!bRequestResult) {
            sendEventWithExtra(502, 498);
        } else if (!updateInfo && !updateEpisodes) {
            sendEventWithExtra(502, 502);
        } else {
            sendEventWithExtra(502, 501);
        }

        if (updateInfo || updateEpisodes) {
            // Saving happens after the listener is told; saveComic is non-null here because
            // either flag implies updatedInfo was set.
            ComiDB.saveComic(saveComic);
        }

        // Episodes are written only when the list was rebuilt, so an unchanged list is not
        // rewritten.
        if (updateEpisodes) {
            ComiDB.saveComicEpisodes(comicId, saveEpisodes);
        }
        //网络请求成功时，都将网络请求时间上报
        if (bRequestResult) {
            // comicDetailsResult is non-null here because bRequestResult is set only after a ret 0
            // response. The millisecond value is cast to int.
            int networkTimeMil = (int) comicDetailsResult.mNetworkTimeMs;
            String time = NetworkTimeFormatter.format(networkTimeMil);
            // An empty formatted time skips the report.
            if (!TextTool.isEmpty(time)) {
                UmengEventParams event = new UmengEventParams();
                event.put("network_time", time);

                String logMsg = "func reportComicDetailNetworkTime , time = " + networkTimeMil + " , usedTime = " + time;
                // Sends the event name, the formatted bucket and the raw milliseconds.
                UmengStat.report("comic_details_time_use", event.values, networkTimeMil);
            }
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent result) {
        // With no listener, events are dropped and the fields are left as they are.
        if (listener == null) {
            return;
        }

        switch (result.type) {
        case 501:
            listener.onCached(result.extra, cachedInfo, cachedEpisodes);
            // Cleared after delivery so the task stops holding the data once the listener has it.
            cachedInfo = null;
            cachedEpisodes = null;
            break;
        case 502:
            listener.onUpdated(result.extra, updatedInfo, updatedEpisodes);
            updatedInfo = null;
            updatedEpisodes = null;
            break;
        }
    }


    private static class ComicDetailsBody extends ProtocolBody {
        public long comic_id;
        public long comic_info_update_time;
        public long ep_list_update_time;
        public StatInfo stat_info;

        @Override
        public byte[] getBody() {
            // The sign covers the comic id and both update times in this order, so these fields
            // must hold their request values before getBody is called.
            sign = TextTool.md5(getBaseSign() + ";" + comic_id + ";" + comic_info_update_time + ";" + ep_list_update_time + ";" + "fentera");
            return ComiParser.toJsonBytes(this);
        }
    }


    /**
     * Besides these fields, doWork reads mNetworkTimeMs from this result for the timing report.
     */
    private static class ComicDetailsResult extends ProtocolResult {
        public int ret;
        public String msg;
        public ComicInfo comic_info;
        public long comic_info_update_time;
        public long ep_list_update_time;
        public List<ComicEpisode> ep_list;
    }
}
