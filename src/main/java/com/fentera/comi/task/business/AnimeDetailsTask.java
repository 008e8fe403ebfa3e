/*
 * Loads an anime's details and episode list, first from the local database and then from the
 * server. doWork runs on the task executor; it reads the cached data and, if that data is
 * complete, signals event 501. It then sends the stored update times to the server and compares
 * the times the server returns. Event 502 carries a status: 499 when something changed and was
 * saved, 501 when nothing changed, 498 on failure or invalid input. onEvent turns those events
 * into listener calls, using the info and episode fields that doWork filled in.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.ComiApplication;
import com.android.volley.VolleyError;
import com.fentera.base.R;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.AnimeEpisode;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.data.model.StatInfo;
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

public final class AnimeDetailsTask extends ComiTaskBase {
    private final long          animeId;
    private final AnimeDetailsBody body             = new AnimeDetailsBody();
    private       AnimeDetailsListener listener     = null;
    /**
     * These four fields are written in doWork and read in onEvent when the events are delivered.
     */
    private       AnimeInfo     cachedInfo          = null;
    private       AnimeInfo     updatedInfo         = null;
    private       List<AnimeEpisode> cachedEpisodes = null;
    private       List<AnimeEpisode> updatedEpisodes = null;
    private       StatInfo statInfo = null;


    private AnimeDetailsTask(long animeId) {
        this.animeId = animeId;
    }


    /**
     * Drops null episodes, repeated ep_id values, episodes that fail isIntectInfo and episodes
     * from another anime. It then sorts the rest by AnimeEpisode's natural order, numbers them
     * from 1 and fills in any empty title from a string resource. It returns null for null or
     * empty input, and an empty list if every episode is dropped. With buildIndex true it numbers
     * copies, so a saved list does not share objects with the list given to the listener. Example:
     * ep_ids 5, 5, 3 keep one 5 and the 3, which are numbered 1 and 2 after sorting.
     */
    private static List<AnimeEpisode> prepareEpisodes(long animeId, List<AnimeEpisode> episodes, boolean buildIndex) {
        List<AnimeEpisode> ret = null;
        if (episodes != null && episodes.size() > 0) {
            ret = new ArrayList<>();
            Set<Long> ids = new HashSet<>();

            for (AnimeEpisode episode : episodes) {
                if (episode != null && !ids.contains(episode.ep_id) && episode.isIntectInfo() && animeId == episode.anime_id) {
                    episode.anime_id = animeId;
                    if (buildIndex) {
                        ret.add(new AnimeEpisode(episode));
                    } else {
                        ret.add(episode);
                    }
                    ids.add(episode.ep_id);
                }
            }

            Collections.sort(ret);

            int index = 1;
            for (AnimeEpisode episode : ret) {
                episode.index = index;
                if (TextTool.isEmpty(episode.ep_title)) {
                    episode.ep_title = String.format(ComiApplication.instance.getString(R.string.bookmark_ep_title_anime), index);
                }
                ++index;
            }
        }

        return ret;
    }


    public interface AnimeDetailsListener {
        void onCached(AnimeInfo cachedInfo, List<AnimeEpisode> episodes);
        void onComplete(int status, AnimeInfo updatedInfo, List<AnimeEpisode> episodes);
    }


    /**
     * statInfo may be null. It is then not put in the request body.
     */
    public static void start(long animeId, AnimeDetailsListener listener, StatInfo statInfo, Object payload) {
        AnimeDetailsTask mAnimeTask = new AnimeDetailsTask(animeId);
        mAnimeTask.listener = listener;
        mAnimeTask.statInfo = statInfo;
        mAnimeTask.payload = payload;
        ComiTaskExecutor.getInstance().submit(mAnimeTask);
    }




    @Override
    protected final void doWork() {
        // An animeId of 0 skips the cache and the request and ends with status 498.
        if (animeId != 0) {
            AnimeInfo dbAnimeInfo = ComiDB.getAnimeInfo(animeId);
            List<AnimeEpisode> dbEpisodes = ComiDB.getAnimeEpisodes(animeId);

            body.anime_id = animeId;
            if (dbAnimeInfo != null) {
                body.anime_info_update_time = dbAnimeInfo.anime_info_update_time;
                body.ep_list_update_time = dbAnimeInfo.ep_list_update_time;
            }

            if (statInfo != null) {
                body.stat_info = statInfo;
            }

            cachedInfo = new AnimeInfo(dbAnimeInfo);
            cachedEpisodes = prepareEpisodes(animeId, dbEpisodes, false);
            // The cached event fires only when the stored info is complete and at least one
            // episode is stored; otherwise onCached is never called.
            if (dbAnimeInfo != null && dbAnimeInfo.isIntectInfo() && dbEpisodes != null && dbEpisodes.size() > 0) {
                sendEvent(501);
            }


            ProtocolRequest.Builder<AnimeDetailsResult> builder = new ProtocolRequest.Builder<>(Configs.animeDetailsUrl(), AnimeDetailsResult.class);
            builder.method = 1;
            builder.body = body;
            ProtocolRequest<AnimeDetailsResult> request = builder.build();

            AnimeDetailsResult animeDetailsResult = null;
            boolean updateInfo = false;
            boolean updateEpisodes = false;
            AnimeInfo saveAnime = null;
            List<AnimeEpisode> saveEpisodes = null;

            try {
                animeDetailsResult = this.performVolley(request).result;
            } catch (VolleyError error) {
                error.printStackTrace();
            }

            // Only ret 0 counts as success. Null or any other code falls through to status 498.
            if (animeDetailsResult != null && animeDetailsResult.ret == 0) {
                updateInfo = true;
                updateEpisodes = true;

                // 网络返回的info有可能是无效的，此时使用本地info
                updatedInfo = (animeDetailsResult.anime_info != null && animeDetailsResult.anime_info.isValidInfo()) ? animeDetailsResult.anime_info : dbAnimeInfo;

                // Null here means the server info was invalid and nothing was stored locally,
                // which also ends in 498.
                if (updatedInfo != null) {
                    updatedInfo.anime_info_update_time = animeDetailsResult.anime_info_update_time;
                    updatedInfo.ep_list_update_time = animeDetailsResult.ep_list_update_time;

                    // A part counts as unchanged only if the time sent was non-zero and the server
                    // returned the same value. Example: sent 1700, got 1700, so the info is not
                    // saved again. Sent 0 always counts as changed.
                    if (body.anime_info_update_time != 0 && body.anime_info_update_time == updatedInfo.anime_info_update_time) {
                        updateInfo = false;
                    }
                    if (body.ep_list_update_time != 0 && body.ep_list_update_time == updatedInfo.ep_list_update_time) {
                        updateEpisodes = false;
                    } else {
                        // Parsed twice from the same server list: the listener gets the originals
                        // and the database gets separate copies.
                        updatedEpisodes = prepareEpisodes(animeId, animeDetailsResult.ep_list, false);
                        saveEpisodes = prepareEpisodes(animeId, animeDetailsResult.ep_list, true);
                    }

                    if (!updateInfo && !updateEpisodes) {
                        // Nothing changed, so nothing is saved. updatedEpisodes stays null, so the
                        // listener receives null episodes.
                        sendEventWithExtra(502, 501);
                        return;
                    }

                    saveAnime = new AnimeInfo(updatedInfo);
                    // The completion event is sent before the database writes.
                    sendEventWithExtra(502, 499);

                    ComiDB.saveAnimeInfo(saveAnime);
                    // saveEpisodes is null when the episodes were unchanged or the server list was
                    // empty, and then the stored episodes are left alone.
                    if (saveEpisodes != null) {
                        ComiDB.saveAnimeEpisodes(animeId, saveEpisodes);
                    }
                    return;
                }
            }
        }

        // Reached when animeId is 0, the request failed, ret was non-zero, or no valid info was
        // available.
        sendEventWithExtra(502, 498);
    }

    @Override
    protected final void onEvent(ComiTaskEvent result) {
        if (result == null) {
            return;
        }

        // Event 501 goes to onCached and event 502 to onComplete with its status. Other types are
        // ignored.
        switch (result.type) {
        case 501:
            if (listener != null) {
                listener.onCached(cachedInfo, cachedEpisodes);
            }
            break;
        case 502:
            if (listener != null) {
                listener.onComplete(result.extra, updatedInfo, updatedEpisodes);
            }
            break;
        }
    }




    private class AnimeDetailsBody extends ProtocolBody {
        public long anime_id;
        public long anime_info_update_time;
        public long ep_list_update_time;
        public StatInfo stat_info;
        @Override
        public byte[] getBody() {
            // The sign covers only the base sign and the fixed suffix, not the anime id or the
            // update times.
            sign = TextTool.md5(getBaseSign() + ";" + "fentera");
            return ComiParser.toJsonBytes(this);
        }
    }




    private class AnimeDetailsResult extends ProtocolResult {
        public int ret;
        public String msg;
        public AnimeInfo anime_info;
        public long anime_info_update_time;
        public long ep_list_update_time;
        public List<AnimeEpisode> ep_list;
    }
}
