/*
 * Loads and changes the local bookcase (favorites, reading bookmarks and offline downloads) for
 * the current account, choosing the action by a numeric task type. For the load types 502, 508 and
 * 509, doWork reads raw rows from ComiDB and gathers their comic ids, then fetches the matching
 * ComicInfo and all episodes. The attach and build methods fill in titles, posters and episodes,
 * and the filter methods drop incomplete, blocked and duplicate comics and sort what remains. The
 * write types 503 to 507 store only a success flag. Each branch ends with sendEvent(type): onEvent
 * hands load results to the listener and posts write results as a BookCaseTaskEvent. comicId, epId
 * and markPos must be set before a write task runs.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.OfflineComic;
import com.fentera.comi.event.BookCaseTaskEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookCaseTask extends ComiTaskBase {

    /**
     * Selects both the doWork branch and the onEvent branch. Values outside 502 to 509 do nothing
     * and send no event.
     */
    private int taskType;
    /**
     * Falls back to "account_ccid_local" when there is no account or its info is null, so rows are
     * read and written under that key.
     */
    private String ccid;

    /**
     * Receives only the load results (502, 508, 509). When it is null those results are dropped.
     */
    public BookCaseTask.BookCaseTaskListener listener = null;

    /**
     * These three lists are first built by the attach and build methods, then replaced by their
     * filtered copies. Each stays null when its source is missing or empty.
     */
    private List<Favorites> favorites = null;
    private List<Bookmark>  bookmarks = null;
    private List<OfflineComic> offlineComics = null;

    /**
     * Stays false for 505 unless both ids are positive, and for 506 unless comicId is positive,
     * because those branches then skip the database call.
     */
    private boolean success = false;

    /**
     * comicId, epId and markPos are inputs for the write types. comicId and epId are also echoed
     * back in the BookCaseTaskEvent.
     */
    public long comicId;
    public long epId;
    public int markPos;

    public BookCaseTask(int taskType) {
        this.taskType = taskType;
        this.ccid = "account_ccid_local";
        if (null != ComiAccount.getInstance() && null != ComiAccount.getInstance().info) {
            this.ccid = ComiAccount.getInstance().info.ccid;
        }
    }

    /**
     * Groups download entities into one OfflineComic per comic id and skips entities whose comic
     * has no ComicInfo. For example, three entities of comic 7 and one of comic 9 give two
     * OfflineComic objects, the first holding three download tasks.
     */
    private void buildOfflineComics(Map<Long, ComicInfo> comicInfos, Collection<EpDownloadEntity> downloadEntities) {
        if (comicInfos == null || downloadEntities == null || downloadEntities.size() <= 0) {
            return;
        }

        Map<Long, OfflineComic> comicsMap = new HashMap<>();
        for (EpDownloadEntity entity : downloadEntities) {
            ComicInfo comicInfo = comicInfos.get(entity.comicId);
            if (null == comicInfo) {
                continue;
            }
            OfflineComic offlineComic = comicsMap.get(entity.comicId);
            if (offlineComic == null) {
                offlineComic = new OfflineComic();
                offlineComic.mComicID = entity.comicId;
                offlineComic.mComicTitle = comicInfo.comic_title;
                offlineComic.mPosterURL = comicInfo.comic_cover_url;
                comicsMap.put(offlineComic.mComicID, offlineComic);
            }
            offlineComic.addDownloadTask(entity);
        }

        // HashMap iteration order is unspecified, so this list is unordered until
        // filterOfflineComics sorts it.
        if (comicsMap.size() > 0) {
            this.offlineComics = new ArrayList<>();
            for (OfflineComic offlineComic : comicsMap.values()) {
                this.offlineComics.add(offlineComic);
            }
        }
    }

    /**
     * Keeps a bookmark only when both its comic and the episode matching its episode id and comic
     * id are complete. Kept bookmarks get poster and titles filled in. Each bookmark scans the
     * whole episode list, so the cost is bookmarks times episodes.
     */
    private void attachBookmarkInfo(Map<Long, ComicInfo> comicInfos, List<EpisodeInfo> epList, List<Bookmark> sourceList) {

        if (comicInfos == null || epList == null || sourceList == null || sourceList.size() <= 0) {
            return;
        }

        // Replaces the field even if no bookmark survives, which leaves an empty list rather than
        // null. The early return above instead leaves the previous value in place.
        bookmarks = new ArrayList<>();
        for (Bookmark bookmark : sourceList) {
            ComicInfo comicInfo = comicInfos.get(bookmark.mComicID);
            EpisodeInfo episodeInfo = null;
            for (EpisodeInfo episode : epList) {
                if (episode.ep_id == bookmark.mEPID &&  episode.comic_id == bookmark.mComicID ) {
                    episodeInfo = episode;
                    break;
                }
            }
            if (comicInfo != null && comicInfo.isIntectInfo()
                    && episodeInfo != null && episodeInfo.isIntectInfo() ) {
                bookmark.mPosterURL = episodeInfo.ep_poster;
                // Only web books fall back to the comic cover, so for other comics the poster can
                // stay empty.
                if (TextTool.isEmpty(bookmark.mPosterURL)) {
                    if (comicInfo.isWebBook()) {
                        bookmark.mPosterURL = comicInfo.comic_cover_url;
                    }
                }
                bookmark.mEPTitle = episodeInfo.ep_title;
                bookmark.mComicTitle = comicInfo.comic_title;
                bookmarks.add(bookmark);
            }
        }

    }

    /**
     * The bookmarks parameter hides the field. Callers pass the raw database list, so read marks
     * come from every stored bookmark, not only those kept by attachBookmarkInfo.
     */
    private void attachFavoritesInfo(Map<Long, ComicInfo> comicInfos, List<EpisodeInfo> epList, List<Favorites> sourceList, List<Bookmark> bookmarks) {
        if (comicInfos == null || sourceList == null || sourceList.size() <= 0) {
            return;
        }

        Map<Long, Favorites> comicsMap = new HashMap<>();
        for (Favorites favorites : sourceList) {

            ComicInfo comicInfo = comicInfos.get(favorites.mComicID);

            if (comicInfo == null || comicInfo.isIntectInfo() == false) {
                continue;
            }

            favorites.mComicTitle = comicInfo.comic_title;
            favorites.mPosterURL = comicInfo.comic_cover_url;
            favorites.isWebBook = comicInfo.isWebBook();
            // Two favorites with the same comic id collapse to the later one here.
            comicsMap.put(favorites.mComicID, favorites);
        }

        if (comicsMap.size() > 0) {
            if (bookmarks != null && bookmarks.size() > 0) {
                for (Bookmark bookmark : bookmarks) {
                    // Each read bookmark overwrites mMarkEPID, so when a comic has several, the
                    // last one in list order wins.
                    if (bookmark.isReaded()) {
                        Favorites favorites = comicsMap.get(bookmark.mComicID);
                        if (favorites != null) {
                            favorites.mMarkEPID = bookmark.mEPID;
                        }
                    }
                }
            }

            if (epList != null && epList.size() > 0) {
                for (EpisodeInfo episodeInfo : epList) {
                    // The whole episode table is scanned once, and every episode is attached to
                    // its comic's favorite, if that comic has one.
                    Favorites favorites = comicsMap.get(episodeInfo.comic_id);
                    if (favorites != null) {
                        if (favorites.mEPList == null) {
                            favorites.mEPList = new ArrayList<>();
                        }
                        favorites.mEPList.add(new EpisodeInfo(episodeInfo));


                        // Tracks the newest episode. For example, episodes with update times 100,
                        // 250 and 180 leave 250 and that episode's date string.
                        if (episodeInfo.update_time > favorites.mLastEPUpdateTime) {
                            favorites.mLastEPUpdateTime = episodeInfo.update_time;
                            favorites.mLastEPUpdateStr = episodeInfo.update_date;
                        }
                    }
                }
            }

            this.favorites = new ArrayList<>(comicsMap.values());
        }

    }

    /**
     * Drops favorites that are incomplete, blocked or repeat an earlier comic id (the first one is
     * kept). It sorts each kept favorite's episodes and turns its mark episode id into a position,
     * then lets ComiData order the list.
     */
    private void filterFavorites()  {
        List<Favorites> filterFavorites = null;
        if (favorites != null) {
            filterFavorites = new ArrayList<>();
            Set<Long> keys = new HashSet<>();
            for (Favorites favorites : favorites) {
                if (favorites.isIntectInfo() == false) {
                    continue;
                }
                if (ComiData.isBlackListed(favorites.mComicID)) {
                    continue;
                }

                if (keys.contains(favorites.mComicID)) {
                    continue;
                }

                filterFavorites.add(favorites);

                if (favorites.mEPList != null && favorites.mEPList.size() > 0) {
                    // Sorting has to come before the index lookup, or mMarkEPIndex would point
                    // into the unsorted order. For example, sorted episodes 11, 12, 15 with
                    // mMarkEPID 12 give index 1.
                    Collections.sort(favorites.mEPList);
                    // An mMarkEPID of 0 means no read mark, and the index is then left as it was.
                    if (favorites.mMarkEPID != 0) {
                        for (EpisodeInfo epItem : favorites.mEPList) {
                            if (epItem.ep_id == favorites.mMarkEPID) {
                                favorites.mMarkEPIndex = favorites.mEPList.indexOf(epItem);
                                break;
                            }
                        }
                    }
                }

                // The id is recorded only after an item is accepted, so a later duplicate can
                // replace an earlier one that failed a check.
                keys.add(favorites.mComicID);
            }
            ComiData.sortFavorites(filterFavorites);
        }

        // A null input stays null, while an input where everything was filtered out becomes an
        // empty list.
        favorites = filterFavorites;
    }

    /**
     * Applies the same completeness, block-list and first-per-comic rules as filterFavorites, so
     * the result has at most one bookmark per comic. The final order comes from Bookmark's own
     * ordering.
     */
    private void filterBookmarks() {

        // filter
        List<Bookmark> filterBookmarks = null;
        // sort
        if (bookmarks != null) {
            filterBookmarks = new ArrayList<>();
            Set<Long> keys = new HashSet<>();
            for (Bookmark bookmark : bookmarks) {
                if (bookmark.isIntectInfo() == false) {
                    continue;
                }

                if (ComiData.isBlackListed(bookmark.mComicID)) {
                    continue;
                }

                if (keys.contains(bookmark.mComicID)) {
                    continue;
                }

                filterBookmarks.add(bookmark);
                keys.add(bookmark.mComicID);
            }
            Collections.sort(filterBookmarks);
        }

        bookmarks = filterBookmarks;
    }

    private void filterOfflineComics() {

        // filter
        List<OfflineComic> filterOfflineComics = null;
        // sort
        if (offlineComics != null) {
            filterOfflineComics = new ArrayList<>();
            Set<Long> keys = new HashSet<>();
            for (OfflineComic offlineComic : offlineComics) {

                if (ComiData.isBlackListed(offlineComic.mComicID)) {
                    continue;
                }

                if (keys.contains(offlineComic.mComicID)) {
                    continue;
                }

                // Comics with no completed offline episodes are dropped, even though they have
                // download entities.
                if (offlineComic.getOfflineCount() <= 0) {
                    continue;
                }

                filterOfflineComics.add(offlineComic);
                keys.add(offlineComic.mComicID);
            }
            Collections.sort(filterOfflineComics);
        }

        offlineComics = filterOfflineComics;
    }

    @Override
    protected final void doWork() {
        switch (this.taskType) {
            case 502: {
                // Each id is added once, in first-seen order: favorites, then bookmarks, then
                // downloads. contains on a list makes this quadratic in the id count.
                List<Favorites> favoritesList = ComiDB.getFavorites(this.ccid, 0, 1);
                List<Bookmark> bookmarkList = ComiDB.getBookmarks(this.ccid, 0, false);
                Collection<EpDownloadEntity> downloadEntities = OfflineDownloader.getInstance().getEntities();

                List<Long> comicIds = new ArrayList<>();

                if (favoritesList != null && favoritesList.size() > 0) {
                    for (Favorites favorites : favoritesList) {
                        if (!comicIds.contains(favorites.mComicID)) {
                            comicIds.add(favorites.mComicID);
                        }
                    }
                }

                if (bookmarkList != null && bookmarkList.size() > 0) {
                    for (Bookmark bookmark : bookmarkList) {
                        if (!comicIds.contains(bookmark.mComicID)) {
                            comicIds.add(bookmark.mComicID);
                        }
                    }
                }

                if (downloadEntities != null && downloadEntities.size() > 0) {
                    for (EpDownloadEntity entity : downloadEntities) {
                        if (!comicIds.contains(entity.comicId)) {
                            comicIds.add(entity.comicId);
                        }
                    }
                }

                Map<Long, ComicInfo> comicInfos = ComiDB.getComicsByIds(comicIds);
                List<EpisodeInfo> epList = ComiDB.getAllEpisodes();
                // attachFavoritesInfo must run while bookmarkList is still the raw list, and the
                // filters run only after all attaching is done.
                attachFavoritesInfo(comicInfos, epList, favoritesList, bookmarkList);
                attachBookmarkInfo(comicInfos, epList, bookmarkList);
                buildOfflineComics(comicInfos, downloadEntities);
                filterBookmarks();
                filterFavorites();
                filterOfflineComics();
                // sendEvent(502) leads to onEvent, which passes the filtered favorites, bookmarks
                // and offline comics to the listener together.
                sendEvent(502);
                break;
            }
            case 503: {
                // 503 and 504 only forward comicId and the account key to ComiDB and keep its
                // boolean result.
                success = ComiDB.addFavorite(comicId, ccid);
                sendEvent(503);
                break;
            }
            case 504: {
                success = ComiDB.setFavorite(comicId, ccid);
                sendEvent(504);
                break;
            }
            case 505: {
                // A bookmark is saved only for positive ids, and it is stored with mSyncStatus 1.
                // Otherwise success stays false, but the event is still sent.
                if (comicId > 0 && epId  > 0) {
                    Bookmark bookmark = new Bookmark();
                    bookmark.mComicID = comicId;
                    bookmark.mEPID = epId;
                    bookmark.mMarkPos = markPos;
                    bookmark.mCCID = this.ccid;
                    bookmark.mSyncStatus = 1;
                    success = ComiDB.saveBookmark(bookmark);
                }

                sendEvent(505);
                break;
            }
            case 506: {
                if (comicId > 0) {
                    success = ComiDB.updateBookmarkMarkTypes(comicId, this.ccid);
                }
                sendEvent(506);
                break;
            }
            case 507:{
                success = ComiDB.archiveBookmarks(this.ccid);
                sendEvent(507);
                break;
            }
            case 508: {

                // 508 rebuilds only the bookmarks, using the same attach and filter steps as 502.
                List<Bookmark> bookmarkList = ComiDB.getBookmarks(this.ccid, 0, false);
                List<Long> comicIds = new ArrayList<>();
                if (bookmarkList != null && bookmarkList.size() > 0) {
                    for (Bookmark bookmark : bookmarkList) {
                        if (!comicIds.contains(bookmark.mComicID)) {
                            comicIds.add(bookmark.mComicID);
                        }
                    }
                }

                Map<Long, ComicInfo> comicInfos = ComiDB.getComicsByIds(comicIds);
                List<EpisodeInfo> epList = ComiDB.getAllEpisodes();
                attachBookmarkInfo(comicInfos, epList, bookmarkList);
                filterBookmarks();
                sendEvent(508);
                break;
            }
            case 509: {
                List<Favorites> favoritesList = ComiDB.getFavorites(this.ccid, 0, 1);
                // Bookmarks are loaded here only to supply read marks. Their comic ids are not
                // added, so only favorited comics are looked up.
                List<Bookmark> bookmarkList = ComiDB.getBookmarks(this.ccid, 0, false);
                List<Long> comicIds = new ArrayList<>();

                if (favoritesList != null && favoritesList.size() > 0) {
                    for (Favorites favorites : favoritesList) {
                        if (!comicIds.contains(favorites.mComicID)) {
                            comicIds.add(favorites.mComicID);
                        }
                    }
                }

                Map<Long, ComicInfo> comicInfos = ComiDB.getComicsByIds(comicIds);
                List<EpisodeInfo> epList = ComiDB.getAllEpisodes();
                attachFavoritesInfo(comicInfos, epList, favoritesList, bookmarkList);
                filterFavorites();
                sendEvent(509);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        // Write types share one event shape, and success reports the database result.
        switch (event.type) {
            case 507:
            case 503:
            case 504:
            case 505:
            case 506: {
                BookCaseTaskEvent bookCaseTaskEvent = new BookCaseTaskEvent();
                bookCaseTaskEvent.taskType = event.type;
                bookCaseTaskEvent.finished = success;
                // startTime and endTime carry the comic id and episode id, not times.
                bookCaseTaskEvent.startTime = this.comicId;
                bookCaseTaskEvent.endTime = this.epId;
                EventCenter.post(bookCaseTaskEvent);
                break;
            }
            case 509: {
                if (listener != null) {
                    listener.onFavoritesLoaded(favorites);
                }
                break;
            }
            case 508:
                if (listener != null) {
                    listener.onBookmarksLoaded(bookmarks);
                }
                break;
            case 502:
                if (listener != null) {
                    // 502 has no break, but it only falls into default, which does nothing.
                    listener.onBookCaseLoaded(favorites, bookmarks,offlineComics);
                }
            default:
                break;
        }
    }

    /**
     * Every callback has an empty default body, so a subclass overrides only the results it needs.
     */
    public abstract static class BookCaseTaskListener {
        public void onFavoritesLoaded(List<Favorites> list) {
        }

        public void onBookCaseLoaded(List<Favorites> favoritesList, List<Bookmark> bookmarkList, List<OfflineComic> offlineComicList) {
        }

        public void onBookmarksLoaded(List<Bookmark> bookmarkList) {
        }
    }
}
