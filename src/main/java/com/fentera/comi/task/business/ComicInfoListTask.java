/*
 * Gets ComicInfo, and optionally episode lists, for a list of comic ids: first from the local
 * database, then from the server. Complete cached comics are reported at once as event 501. Their
 * update times go into the request, and comics whose server times differ are saved back and merged
 * into the result map. Event 502 means the server changed something, and 503 means there were no
 * ids, no reply or no change. The listener receives the ids with the cached map for 501, the
 * merged map for 502 and null for 503.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.ComicInfo.ComicInfoWithEP;
import com.fentera.comi.data.model.ComicInfoListBody;
import com.fentera.comi.data.model.ComicInfoListResult;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComicInfoListTask extends ComiTaskBase {

    /**
     * Kept as given and returned to the listener unchanged with every event.
     */
    private List<Long> comicIds;
    private boolean withEpisodes;

    /**
     * Holds only the complete cached comics and stays null when none are cached. The later
     * update-time checks all compare against this map.
     */
    private Map<Long, ComicInfo> comicInfos;
    private Map<Long, List<EpisodeInfo>> cachedEpisodes;

    /**
     * resultComicInfos starts as a copy of the cached map and is then overlaid with server
     * entries, so comics the server omits keep their cached data.
     */
    private Map<Long, ComicInfo> resultComicInfos;
    private Map<Long, List<EpisodeInfo>> resultEpisodes;

    public ComicInfoListTask.ComicInfoListListener listener;

    public ComicInfoListTask(List<Long> comicIds, boolean withEpisodes) {
        this.comicIds = comicIds;
        this.withEpisodes = withEpisodes;
    }

    @Override
    protected final void doWork() {
        // No ids means no database or network work, only an immediate 503.
        if (comicIds == null || comicIds.size() <= 0) {
            sendEvent(503);
            return;
        }

        // get local cached data
        Map<Long, ComicInfo> localComicsMap = ComiDB.getComicsByIds(comicIds);

        if (localComicsMap != null && localComicsMap.size() > 0) {
            Map<Long, ComicInfo> comicInfos = new HashMap<>();
            for (Map.Entry<Long, ComicInfo> comicInfoEntry : localComicsMap.entrySet()) {
                if (comicInfoEntry.getValue() != null && comicInfoEntry.getValue().isIntectInfo()) {
                    comicInfos.put(comicInfoEntry.getKey(), comicInfoEntry.getValue());
                }
            }
            this.comicInfos = comicInfos;
        }

        // Cached episodes are loaded and event 501 is sent only when at least one complete cached
        // comic exists.
        if (this.comicInfos != null && this.comicInfos.size() > 0) {
            if (this.withEpisodes) {
                List<EpisodeInfo> list = ComiDB.getEpisodesByComicIds(this.comicIds);
                if (list != null && list.size() > 0) {
                    this.cachedEpisodes = new HashMap<>();
                    for (EpisodeInfo epInfo : list) {
                        if (epInfo != null && epInfo.isIntectInfo()) {
                            // Groups the complete episodes by comic id, creating each list when
                            // its first episode appears.
                            if (this.cachedEpisodes.get(epInfo.comic_id) == null) {
                                this.cachedEpisodes.put(epInfo.comic_id, new ArrayList<EpisodeInfo>());
                            }

                            this.cachedEpisodes.get(epInfo.comic_id).add(epInfo);
                        }
                    }
                }
            }

            sendEvent(501);

        }

        // request
        ComicInfoListBody requestBody = new ComicInfoListBody();

        for (Long comicId : this.comicIds) {
            // Id 0 is skipped. An uncached id is sent with both times 0, while a cached comic
            // sends its stored times, for example 300 and 280.
            if (comicId == 0) {
                continue;
            }
            long comic_info_update_time = 0, ep_list_update_time = 0;
            if (this.comicInfos != null) {
                ComicInfo comicInfo = this.comicInfos.get(comicId);
                if (comicInfo != null) {
                    comic_info_update_time = comicInfo.comic_info_update_time;
                    ep_list_update_time = comicInfo.ep_list_update_time;
                }
            }
            requestBody.addComicItem(comicId, comic_info_update_time, ep_list_update_time);
        }
        requestBody.contain_ep_list = this.withEpisodes ? 1 : 0;

        ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getComicInfoListUrl(), ComicInfoListResult.class);
        builder.method = 1;
        builder.body = requestBody;
        final ProtocolRequest request = builder.build();

        ComicInfoListResult result = null;
        try {
            result = (ComicInfoListResult) performVolley(request).result;
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        // A missing or empty server list ends with 503, even after 501 has already been sent.
        if (result == null || result.comi_list == null || result.comi_list.size() <= 0) {
            sendEvent(503);
            return;
        }

        this.resultComicInfos = new HashMap<>();
        if (this.comicInfos != null) {
            for (Map.Entry<Long, ComicInfo> entry : this.comicInfos.entrySet()) {
                this.resultComicInfos.put(entry.getKey(), entry.getValue());
            }
        }

        if (this.withEpisodes) {
            this.resultEpisodes = new HashMap<>();
            if (this.cachedEpisodes != null && this.cachedEpisodes.size() > 0) {
                for (Map.Entry<Long, List<EpisodeInfo>> entry : this.cachedEpisodes.entrySet()) {
                    this.resultEpisodes.put(entry.getKey(), entry.getValue());
                }
            }
        }

        List<ComicInfo> updateComicInfo = new ArrayList<>();
        List<EpisodeInfo> updateEpInfo = new ArrayList<>();
        boolean hasUpdateComicInfo = false, hasUpdateEpInfo = false;

        for (ComicInfo.ComicInfoWithEP comicInfo : result.comi_list) {
            if (comicInfo == null) {
                continue;
            }

            if (!comicInfo.isIntectInfo()) {
                continue;
            }

            ComicInfo localComicInfo = null;
            if (this.comicInfos != null) {
                localComicInfo = this.comicInfos.get(comicInfo.comic_id);
            }

            // Any difference in update time replaces the comic, not only a newer one. Comics
            // missing from the cache are always taken.
            if (localComicInfo == null || localComicInfo.comic_info_update_time != comicInfo.comic_info_update_time ) {
                updateComicInfo.add(comicInfo);
                this.resultComicInfos.put(comicInfo.comic_id, comicInfo);
                hasUpdateComicInfo = true;
            }

            if (this.withEpisodes) {

                List<EpisodeInfo> cachedEpList = null;
                if (this.cachedEpisodes != null) {
                    cachedEpList = this.cachedEpisodes.get(comicInfo.comic_id);
                }

                // Episodes are replaced when there is no cached list or comic, or the list time
                // differs, and only if the server sent a non-empty list.
                if (cachedEpList == null || localComicInfo == null || localComicInfo.ep_list_update_time != comicInfo.ep_list_update_time ) {
                    if (comicInfo.ep_list != null && comicInfo.ep_list.size() > 0) {
                        for (EpisodeInfo episodeInfo : comicInfo.ep_list) {
                            // Every server episode gets its comic's id, because updateEpisodes
                            // stores them by that id and resultEpisodes groups them by it.
                            episodeInfo.comic_id = comicInfo.comic_id;
                        }

                        updateEpInfo.addAll(comicInfo.ep_list);
                        this.resultEpisodes.put(comicInfo.comic_id, comicInfo.ep_list);
                        hasUpdateEpInfo = true;
                    }
                }
            }
        }

        if (updateComicInfo.size() > 0) {
            ComiDB.saveComics(updateComicInfo);
        }

        if (updateEpInfo.size() > 0) {
            ComiDB.updateEpisodes(updateEpInfo);
        }

        // 502 only when something was saved. A reply identical to the cache gives 503 and a null
        // map.
        if (hasUpdateComicInfo || hasUpdateEpInfo) {
            sendEvent(502);
        } else {
            sendEvent(503);
        }

    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        // Without a listener every result is dropped, and the task still does its database writes.
        if (listener == null || null == event) {
            return;
        }

        switch (event.type) {
            case 501:
                listener.onComicInfoResult(501, this.comicIds, this.comicInfos);
                break;
            case 502:
                listener.onComicInfoResult(502, this.comicIds, this.resultComicInfos);
                break;
            case 503:
                listener.onComicInfoResult(503, this.comicIds, null);
                break;
        }
    }

    public static interface ComicInfoListListener {
        public void onComicInfoResult(int type, List<Long> longs, Map<Long, ComicInfo> map);
    }
}
