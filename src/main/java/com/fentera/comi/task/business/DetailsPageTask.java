/*
 * Loads a comic's details page in two stages, each ending in an event that onEvent passes to the
 * listener as onDetailsLoaded. First it reads comic info, episodes, ext info and bookmarks from
 * ComiDB, then posts event 501 with 498 if the cached data is incomplete, or 499 otherwise. Next
 * it sends the cached update times to the details URL and posts event 502 with 498 (no usable
 * reply), 501 (times missing or changed) or 502 (unchanged). Only after that does it write copies
 * of the fetched data to the database. The listener gets the original objects, and each pair of
 * fields is nulled once delivered.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicExtInfo;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.DetailsPageBody;
import com.fentera.comi.data.model.DetailsPageResult;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailsPageTask extends ComiTaskBase {

    public DetailsPageTask.DetailsPageTaskListener listener = null;

    /**
     * The request body: stat_info is set by the constructor, and comic_id and the update times are
     * filled in doWork.
     */
    private DetailsPageBody body = null;
    private long comicId = 0l;

    private ComicInfo comicInfo = null;
    private ComicInfo fetchedComicInfo = null;
    private List<EpisodeInfo> episodes = null;
    private List<EpisodeInfo> fetchedEpisodes = null;
    private ComicExtInfo extInfo = null;
    private ComicExtInfo fetchedExtInfo = null;
    private Bookmark bookmark = null;
    private Map<Long, Bookmark> bookmarkMap = null;

    /**
     * Account id used for bookmark and favourite lookups; it stays "account_ccid_local" when no
     * account info is present at construction.
     */
    private String ccid = "account_ccid_local";

    public DetailsPageTask(long comicId, StatInfo statInfo) {
        this.body = new DetailsPageBody();
        this.body.stat_info = statInfo;
        this.comicId = comicId;
        if (ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null) {
            this.ccid = ComiAccount.getInstance().info.ccid;
        }
    }

    /**
     * Sets comic_id on each source episode in place and keeps only those whose isIntectInfo() is
     * true, dropping later repeats of an ep_id. It attaches each kept episode's bookmark by ep_id
     * and returns them in reverse natural order. A null source gives null and an empty one an
     * empty list. bookmarkMap must already be built, or no bookmarks are attached.
     */
    private List<EpisodeInfo> filterEpisodes(long comic_id, List<EpisodeInfo> source) {
        List<EpisodeInfo> result = null;

        if (source != null) {

            result = new ArrayList<EpisodeInfo>();
            Set<Long> idSet = new HashSet<>();

            for (EpisodeInfo epSave : source) {
                epSave.comic_id = comic_id;
                if (epSave.isIntectInfo() && !idSet.contains(epSave.ep_id)) {
                    if (bookmarkMap != null) {
                        epSave.mBookmark = bookmarkMap.get(epSave.ep_id);
                    }
                    result.add(epSave);
                    idSet.add(epSave.ep_id);
                }
            }
            Collections.sort(result);
            Collections.reverse(result);
        }

        return result;
    }

    /**
     * Builds new objects through the copy constructor, so the objects written to the database are
     * separate from those handed to the listener.
     */
    private static List<EpisodeInfo> copyEpisodesForComic(long comic_id, List<EpisodeInfo> source) {
        List<EpisodeInfo> result = null;

        if (source != null) {

            result = new ArrayList<EpisodeInfo>();

            for (EpisodeInfo epSave : source) {
                EpisodeInfo episodeDb = new EpisodeInfo(epSave);
                episodeDb.comic_id = comic_id;
                result.add(episodeDb);
            }
        }

        return result;
    }

    @Override
    protected final void doWork() {
        // firstly, get information from db, send it as fast as possible
        ComicInfo dbComicInfo = ComiDB.getComicInfo(comicId);
        List<EpisodeInfo> dbEpisodes = ComiDB.getEpisodesByComic(comicId);

        // we get and map the bookmarks here
        List<Bookmark> bookmarks = ComiDB.getBookmarksByComic(comicId, ccid);
        if (bookmarks != null && bookmarks.size() > 0) {
            bookmarkMap = new HashMap<>();
            for(Bookmark b :bookmarks) {
                bookmarkMap.put(b.mEPID, b);
                if (b.mMarkType == 1
                        || b.mMarkType == 5) {
                    bookmark = b;
                }
            }
        }

        int result_code;

        this.body.comic_id = comicId;

        // The cached update times go into the request; with no cached info they are not set here.
        if (dbComicInfo != null) {
            dbComicInfo.is_favor = ComiDB.isFavorite(comicId, ccid);

            this.body.comic_info_update_time = dbComicInfo.comic_info_update_time;
            this.body.ep_list_update_time = dbComicInfo.ep_list_update_time;
        }
        // The ext info time is always sent as 0, and any ext info returned is saved below.
        this.body.comic_ext_info_update_time = 0l;

        comicInfo = dbComicInfo;
        extInfo = ComiDB.getComicExtInfo(comicId);
        episodes = filterEpisodes(comicId, dbEpisodes);

        // Cached data counts as complete only with comic info, an episode list, and both update
        // times positive.
        if (comicInfo == null || episodes == null || body.comic_info_update_time <= 0||
                body.ep_list_update_time <= 0) {
            result_code = 498;
        } else {
            result_code = 499;
        }

        // Posted before the network request, so the listener can show cached data first.
        sendEventWithExtra(501, result_code);

        ProtocolRequest.Builder<DetailsPageResult> builder = new ProtocolRequest.Builder<>(Configs.getDetailsPageUrl(),
                DetailsPageResult.class);
        builder.method = 1;
        builder.body = body;
        ProtocolRequest request = builder.build();

        DetailsPageResult result = null;

        try {
            result = (DetailsPageResult) performVolley(request).result;

        } catch(VolleyError error) {
            error.printStackTrace();

        }

        boolean needSaveDb = false;

        if (result != null && result.comic_info != null) {
            fetchedComicInfo = result.comic_info;
            fetchedExtInfo = result.comic_ext_info;

            fetchedComicInfo.is_favor = ComiDB.isFavorite(comicId, ccid);
            fetchedComicInfo.comic_info_update_time = result.comic_info_update_time;
            fetchedComicInfo.ep_list_update_time = result.ep_list_update_time;

            fetchedEpisodes = filterEpisodes(comicId, result.ep_list);

            // A save is needed when the request carried no cached time or the server's times
            // differ from the cached ones.
            if (body.comic_info_update_time == 0 || body.ep_list_update_time == 0 ||
                    fetchedComicInfo.comic_info_update_time != body.comic_info_update_time ||
                    fetchedComicInfo.ep_list_update_time != body.ep_list_update_time) {
                needSaveDb = true;
            }
        }
        // we generate a local copy for db, the object fetchedComicInfo and others will
        // be sent to the listener and cleared

        ComicInfo comicInfoForDb = (fetchedComicInfo != null) ? new ComicInfo(fetchedComicInfo) : null;
        ComicExtInfo extInfoForDb = (fetchedExtInfo != null) ? new ComicExtInfo(fetchedExtInfo) : null;
        if (extInfoForDb != null) {
            extInfoForDb.comic_id = comicId;
        }
        List<EpisodeInfo> episodesForDb = (fetchedEpisodes != null) ? copyEpisodesForComic(comicId, fetchedEpisodes) : null;

        if (fetchedComicInfo == null || fetchedEpisodes == null) {
            result_code = 498;
        } else if (needSaveDb){
            result_code = 501;
        } else {
            result_code = 502;
        }

        // Posted before the database writes, so the listener does not wait on them.
        sendEventWithExtra(502, result_code);

        if (needSaveDb) {
            ComiDB.saveComic(comicInfoForDb);
            ComiDB.saveEpisodes(comicId, episodesForDb);
        }
        // Ext info is saved whenever the server sent it, whether or not needSaveDb is set.
        if (extInfoForDb != null) {
            ComiDB.saveComicExtInfo(extInfoForDb);
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        // Without a listener, the fields are not cleared. The same bookmark goes with both events.
        if (listener != null) {
            switch (event.type) {
                case 501:
                    listener.onDetailsLoaded(event.type, event.extra, comicInfo, episodes, bookmark);
                    // comicInfo and episodes are cleared once the listener has them
                    comicInfo = null;
                    episodes = null;
                    break;

                case 502:
                    listener.onDetailsLoaded(event.type, event.extra, fetchedComicInfo, fetchedEpisodes, bookmark);

                    // fetchedComicInfo and fetchedEpisodes are cleared once the listener has them
                    fetchedComicInfo = null;
                    fetchedEpisodes = null;
                    break;
            }
        }
    }

    public static interface DetailsPageTaskListener {
        void onDetailsLoaded(int event_type, int result_code, ComicInfo info, List<EpisodeInfo> episodes,
                             Bookmark bookmark);
    }
}
