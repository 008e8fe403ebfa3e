/*
 * Local persistence for the app: one static facade over a greenDAO session on the SQLite database
 * "fentera_db" that turns model objects into DAO entities and back, often storing whole server
 * answers as JSON through ComiParser. Each database method gets the shared session from getSession
 * and skips its work when that returns null, answering null, false or -1 instead. An empty ccid is
 * stored under the sentinel "account_ccid_local", so rows written while signed out can later be
 * moved to an account by mergeLocalFavorites and mergeLocalBookmarks. Most single-row saves first
 * look up an existing row by its natural key and copy that row's id into the new entity, so
 * insertOrReplace overwrites it instead of adding a duplicate. The content-list cache at the end
 * does not use the database; it reads and writes preferences through PreferenceTool.
 */
package com.fentera.comi.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.data.db.AnimeEpisodeData;
import com.fentera.comi.data.db.AnimeEpisodeDataDao;
import com.fentera.comi.data.db.AnimeInfoData;
import com.fentera.comi.data.db.AnimeInfoDataDao;
import com.fentera.comi.data.db.AnimeRefreshData;
import com.fentera.comi.data.db.ComicExtV34;
import com.fentera.comi.data.db.BookmarksData;
import com.fentera.comi.data.db.BookmarksDataDao;
import com.fentera.comi.data.db.ComiAccountData;
import com.fentera.comi.data.db.ComiAccountDataDao;
import com.fentera.comi.data.db.ComicData;
import com.fentera.comi.data.db.ComicDataDao;
import com.fentera.comi.data.db.ComicDownloadData;
import com.fentera.comi.data.db.ComicDownloadDataDao;
import com.fentera.comi.data.db.ComicExtInfoData;
import com.fentera.comi.data.db.ComicExtInfoDataDao;
import com.fentera.comi.data.db.CommentData;
import com.fentera.comi.data.db.CommentDataDao;
import com.fentera.comi.data.db.CommentPraiseData;
import com.fentera.comi.data.db.CommentPraiseDataDao;
import com.fentera.comi.data.db.DaoMaster;
import com.fentera.comi.data.db.DaoSession;
import com.fentera.comi.data.db.EpisodeData;
import com.fentera.comi.data.db.EpisodeDataDao;
import com.fentera.comi.data.db.EpisodeExtInfoData;
import com.fentera.comi.data.db.EpisodeExtInfoDataDao;
import com.fentera.comi.data.db.FavoritesV16Data;
import com.fentera.comi.data.db.FavoritesV16DataDao;
import com.fentera.comi.data.db.FrameData;
import com.fentera.comi.data.db.FrameDataDao;
import com.fentera.comi.data.db.HomePageAreaData;
import com.fentera.comi.data.db.HomePageAreaDataDao;
import com.fentera.comi.data.db.JsonStringData;
import com.fentera.comi.data.db.JsonStringDataDao;
import com.fentera.comi.data.db.ListPageData;
import com.fentera.comi.data.db.ListPageDataDao;
import com.fentera.comi.data.db.RankListData;
import com.fentera.comi.data.db.RankListDataDao;
import com.fentera.comi.data.db.TimeLineListData;
import com.fentera.comi.data.db.TimeLineListDataDao;
import com.fentera.comi.data.model.AnimeEpisode;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.data.model.AnimeRefreshInfo;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicEpisode;
import com.fentera.comi.data.model.ComicExtInfo;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.ComicRefreshInfo;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.FrameListResult;
import com.fentera.comi.data.model.HomePageResult;
import com.fentera.comi.data.model.ListPageResult;
import com.fentera.comi.data.model.RankListResult;
import com.fentera.comi.data.model.TimeLineResult;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static and share one session, so callers use the methods directly. Only session
 * creation is synchronized; the read-modify-write sequences below are not, so two threads saving
 * the same table can interleave between a lookup and its insertOrReplace.
 */
public class ComiDB {

    /**
     * Read once, when the class is initialised. Nothing in this class assigns it again, so if
     * ComiApplication.context is still null at that moment, getSession returns null for the rest
     * of the process and every database method becomes a no-op.
     */
    private static Context appContext = ComiApplication.context;

    /**
     * Lazily created by getSession and then reused by every method; it is never closed or reset
     * here.
     */
    private static DaoSession daoSession = null;

    /**
     * Opens the database on first use and returns the cached session afterwards. Returns null
     * while appContext is null or while opening has failed; synchronized so two first callers
     * cannot each build a helper and a session.
     */
    static synchronized DaoSession getSession() {
        if (appContext != null && daoSession == null) {
            try {
                // DevOpenHelper is greenDAO's development helper, which drops and recreates all
                // tables when the schema version goes up, so stored rows do not survive such an
                // upgrade. The null argument is the cursor factory.
                DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(appContext, "fentera_db", null);
                SQLiteDatabase db = helper.getWritableDatabase();
                DaoMaster daoMaster = new DaoMaster(db);
                daoSession = daoMaster.newSession();
            } catch (IllegalArgumentException e) {
                // daoSession stays null after this failure, so the next call to getSession tries
                // to open the database again instead of caching the failure.
                e.printStackTrace();
            }
        }

        return daoSession;
    }

    /**
     * Empties sixteen tables, one deleteAll each, outside any shared transaction, so a failure
     * part way leaves the earlier tables already empty. The anime info, anime episode, ComicExtV34
     * and anime refresh tables used further down are not touched, and neither is the
     * preference-based content-list cache.
     */
    public static void clearAll() {

        DaoSession daoSession = getSession();
        if (daoSession != null) {
            daoSession.getBookmarksDataDao().deleteAll();
            daoSession.getComicDataDao().deleteAll();
            daoSession.getComicDownloadDataDao().deleteAll();
            daoSession.getComicExtInfoDataDao().deleteAll();
            daoSession.getCommentDataDao().deleteAll();
            daoSession.getCommentPraiseDataDao().deleteAll();
            daoSession.getEpisodeDataDao().deleteAll();
            daoSession.getEpisodeExtInfoDataDao().deleteAll();
            daoSession.getFrameDataDao().deleteAll();
            daoSession.getHomePageAreaDataDao().deleteAll();
            daoSession.getListPageDataDao().deleteAll();
            daoSession.getRankListDataDao().deleteAll();
            daoSession.getTimeLineListDataDao().deleteAll();
            daoSession.getFavoritesV16DataDao().deleteAll();
            daoSession.getJsonStringDataDao().deleteAll();
            daoSession.getComiAccountDataDao().deleteAll();
        }
    }

    /**
     * Upserts one download record keyed by the pair (comic id, episode id) and returns the row id
     * from insertOrReplace, or -1 when data is null or there is no session.
     */
    public static long saveComicDownload(ComicDownloadData data) {

        long id = -1;
        DaoSession daoSession = getSession();
        if (data != null && daoSession != null) {

            ComicDownloadDataDao comicDownloadDataDao = daoSession.getComicDownloadDataDao();

            List<ComicDownloadData> oldDowns = comicDownloadDataDao.queryBuilder().
                    where(ComicDownloadDataDao.Properties.Comic_id.eq(data.getComic_id()), ComicDownloadDataDao.Properties.Ep_id.eq(data.getEp_id()))
                    .build().list();
            // If an earlier download row exists for the pair, its id is copied in so
            // insertOrReplace overwrites that row. With several matching rows only the first one's
            // id is reused; the others stay.
            if (oldDowns != null && oldDowns.size() > 0) {
                data.setId(oldDowns.get(0).getId());
            }

            // A null frame info is stored as an empty string, so rows saved here never hold null
            // in that column.
            if (data.getFrameinfo() == null) {
                data.setFrameinfo("");
            }

            id = comicDownloadDataDao.insertOrReplace(data);
        }

        return id;
    }

    /**
     * Deletes every download row for the data's comic and episode pair, not just the row with
     * data's own id, so duplicates for the pair are removed too; each delete is a separate
     * statement.
     */
    public static boolean deleteComicDownload(ComicDownloadData data) {

        DaoSession daoSession = getSession();
        if (data != null && daoSession != null) {

            ComicDownloadDataDao comicDownloadDataDao = daoSession.getComicDownloadDataDao();

            List<ComicDownloadData> oldDowns = comicDownloadDataDao.queryBuilder().
                    where(ComicDownloadDataDao.Properties.Comic_id.eq(data.getComic_id()), ComicDownloadDataDao.Properties.Ep_id.eq(data.getEp_id()))
                    .build().list();
            if (oldDowns != null) {
                for (ComicDownloadData down : oldDowns) {
                    comicDownloadDataDao.delete(down);
                }
            }
        }

        return false;
    }

    /**
     * Every download row in the table, unfiltered; null only when there is no session.
     */
    public static List<ComicDownloadData> getComicDownloads() {

        List<ComicDownloadData> result = null;

        DaoSession daoSession = getSession();
        if (daoSession != null) {
            ComicDownloadDataDao dao = daoSession.getComicDownloadDataDao();
            result = dao.loadAll();
        }

        return result;
    }

    /**
     * The int id is widened to long and used as the table's primary key, so there is at most one
     * stored string per id; null when absent.
     */
    public static String getJsonString(int jsonId) {
        String result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null) {
            JsonStringData data = daoSession.getJsonStringDataDao().load((long) jsonId);
            if (data != null) {
                result = data.getJson_content();
            }
        }

        return result;
    }

    /**
     * Stores one JSON string under its id, replacing any earlier one. An empty json is not written
     * and false is returned, which leaves the previous string for that id in place.
     */
    public static boolean saveJsonString(int jsonId, String json) {
        boolean ret = false;
        DaoSession daoSession = getSession();

        if (daoSession != null && !TextTool.isEmpty(json)) {
            JsonStringDataDao dao = daoSession.getJsonStringDataDao();

            JsonStringData data = new JsonStringData();
            data.setJson_id(jsonId);
            data.setJson_content(json);

            // json_id is the key that getJsonString loads by, so this overwrites the earlier
            // string for the same id.
            dao.insertOrReplace(data);

            ret = true;
        }

        return ret;
    }

    /**
     * The opposite of addFavorite as seen by isFavorite. For the signed-out sentinel the matching
     * rows are simply deleted; for an account the row is kept but rewritten with favor type 2 and
     * sync status 1, so isFavorite reports false for it.
     */
    public static boolean setFavorite(long comic_id, String ccid) {
        boolean ret = false;
        DaoSession daoSession = getSession();
        if (daoSession != null) {

            // An empty ccid is mapped to the sentinel here and in the other account-keyed methods,
            // so signed-out rows are always stored and queried under the same value.
            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            FavoritesV16DataDao dao = daoSession.getFavoritesV16DataDao();

            List<FavoritesV16Data> favorites = dao.queryBuilder()
                    .where(FavoritesV16DataDao.Properties.Comic_id.eq(comic_id), FavoritesV16DataDao.Properties.Ccid.eq(ccid))
                    .build().list();

            // Signed-out favorites have no server copy to update, so removing them is done by
            // deleting the rows, which also drops duplicates in one transaction.
            if ("account_ccid_local".equals(ccid)) {
                if (favorites != null && favorites.size() > 0) {
                    dao.deleteInTx(favorites);
                }
            } else {
                FavoritesV16Data data = new FavoritesV16Data();

                if (favorites != null && favorites.size() > 0) {
                    // Reusing the first matching row's id makes insertOrReplace overwrite that
                    // row; any further duplicates are left as they were.
                    data.setId(favorites.get(0).getId());
                }

                data.setComic_id(comic_id);
                data.setFavor_time(System.currentTimeMillis());
                data.setCcid(ccid);
                data.setSync_status(1);
                data.setFavor_type(2);

                dao.insertOrReplace(data);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Marks a comic as a favorite (favor type 1, sync status 1) for the given or signed-out
     * account, updating the existing row for that comic and account if one exists. The time is
     * passed through TimeTool.normalizeTime before storing.
     */
    public static boolean addFavorite(long comic_id, String ccid) {
        boolean ret = false;
        DaoSession daoSession = getSession();
        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            FavoritesV16DataDao dao = daoSession.getFavoritesV16DataDao();

            List<FavoritesV16Data> favorites = dao.queryBuilder()
                    .where(FavoritesV16DataDao.Properties.Comic_id.eq(comic_id), FavoritesV16DataDao.Properties.Ccid.eq(ccid))
                    .build().list();

            FavoritesV16Data data = new FavoritesV16Data();

            if (favorites != null && favorites.size() > 0) {
                data.setId(favorites.get(0).getId());
            }

            data.setComic_id(comic_id);
            data.setFavor_time(TimeTool.normalizeTime(System.currentTimeMillis()));
            data.setCcid(ccid);
            data.setSync_status(1);
            data.setFavor_type(1);

            dao.insertOrReplace(data);

            ret = true;
        }

        return ret;
    }

    /**
     * True only when the first row for the comic and account has favor type 1; no row, or a row
     * rewritten by setFavorite to type 2, gives false.
     */
    public static boolean isFavorite(long comic_id, String ccid) {
        boolean ret = false;
        DaoSession daoSession = getSession();

        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            Query<FavoritesV16Data> query = daoSession.getFavoritesV16DataDao().queryBuilder()
                    .where(FavoritesV16DataDao.Properties.Comic_id.eq(comic_id), FavoritesV16DataDao.Properties.Ccid.eq(ccid))
                    .build();

            List<FavoritesV16Data> favorites = query.list();
            if (favorites != null && favorites.size() > 0) {
                ret = favorites.get(0).getFavor_type() == 1;
            }
        }

        return ret;
    }

    /**
     * Favorites of one account, each with its time passed through TimeTool.normalizeTime. A
     * syncStatus or favorType of 0 means no filter on that column. Returns null, not an empty
     * list, when nothing matches.
     */
    public static List<Favorites> getFavorites(String ccid, int syncStatus, int favorType) {

        List<Favorites> result = null;

        DaoSession session = getSession();
        if (session != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            FavoritesV16DataDao dao = session.getFavoritesV16DataDao();
            QueryBuilder<FavoritesV16Data> builder = dao.queryBuilder();

            // Successive where calls on a greenDAO QueryBuilder are ANDed, so with syncStatus 1
            // and favorType 2 the query is ccid AND sync_status = 1 AND favor_type = 2.
            builder.where(FavoritesV16DataDao.Properties.Ccid.eq(ccid));
            if (syncStatus != 0) {
                builder.where(FavoritesV16DataDao.Properties.Sync_status.eq(syncStatus));
            }

            if (favorType != 0) {
                builder.where(FavoritesV16DataDao.Properties.Favor_type.eq(favorType));
            }

            List<FavoritesV16Data> favorites = builder.build().list();

            if (favorites != null && favorites.size() > 0) {

                result = new ArrayList<Favorites>();

                for (FavoritesV16Data data : favorites) {

                    Favorites item = new Favorites(data);
                    item.mFavorTime = TimeTool.normalizeTime(item.mFavorTime);
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * Upserts a batch of favorites, typically from the server. Each entry is matched to a stored
     * row by comic id and ccid and reuses that row's id; entries without a match become new rows.
     * All writes go in one transaction. Returns true whenever a session exists, even for an empty
     * list.
     */
    public static boolean saveFavorites(List<Favorites> favoritesList) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (daoSession != null) {
            if (favoritesList.size() > 0) {
                FavoritesV16DataDao favoritesV16DataDao = daoSession.getFavoritesV16DataDao();

                // Every stored favorite is loaded once and scanned for each incoming entry, so the
                // cost grows with stored rows times incoming entries.
                List<FavoritesV16Data> dbFavoritesList = favoritesV16DataDao.loadAll();
                if (dbFavoritesList == null) {
                    dbFavoritesList = new ArrayList<FavoritesV16Data>();
                }

                List<FavoritesV16Data> dataList = new ArrayList<FavoritesV16Data>();

                for (Favorites favorites : favoritesList) {

                    FavoritesV16Data data = favorites.toFavoritesData();
                    data.setFavor_time(TimeTool.normalizeTime(data.getFavor_time()));
                    for (FavoritesV16Data dbData : dbFavoritesList) {
                        // Gives stored rows with an empty ccid the sentinel in memory only, so the
                        // equals comparison below matches them as signed-out rows and cannot be
                        // called on an empty value; this change is not written back.
                        if (TextTool.isEmpty(dbData.getCcid())) {
                            dbData.setCcid("account_ccid_local");
                        }
                        // The incoming entry's ccid is compared as it arrives, without mapping an
                        // empty value to the sentinel. The first stored match wins and its id is
                        // reused.
                        if (dbData.getComic_id() == data.getComic_id() && dbData.getCcid().equals(data.getCcid())) {
                            data.setId(dbData.getId());
                            break;
                        }
                    }

                    dataList.add(data);
                }

                favoritesV16DataDao.insertOrReplaceInTx(dataList);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Moves the signed-out favorites onto the account ccid. Returns false when ccid is the
     * sentinel itself, true otherwise, also when there was nothing to move. Per comic the newer
     * favorite is kept, judged by normalized favor time.
     */
    public static boolean mergeLocalFavorites(String ccid) {

        DaoSession daoSession = getSession();
        boolean ret = false;

        if (daoSession != null && !"account_ccid_local".equals(ccid)) {

            FavoritesV16DataDao favoritesV16DataDao = daoSession.getFavoritesV16DataDao();

            /*Open local favorites*/
            List<FavoritesV16Data> localFavoriteList =
                    favoritesV16DataDao.queryBuilder().where(FavoritesV16DataDao.Properties.Ccid.eq("account_ccid_local"))
                            .build().list();

            if (localFavoriteList != null && localFavoriteList.size() > 0) {

                List<FavoritesV16Data> oldFavoriteList = favoritesV16DataDao.queryBuilder()
                        .where(FavoritesV16DataDao.Properties.Ccid.eq(ccid))
                        .build().list();

                List<FavoritesV16Data> updateList = new ArrayList<FavoritesV16Data>();
                List<Long> insertKeyList = new ArrayList<Long>();

                for (FavoritesV16Data localFavorite : localFavoriteList) {

                    // Only favor type 1 rows are carried over; a signed-out row of any other type
                    // is just deleted, so an unfavorite done while signed out is not applied to
                    // the account.
                    if (localFavorite.getFavor_type() != 1) {
                        insertKeyList.add(localFavorite.getId());
                        continue;
                    }

                    localFavorite.setFavor_time(TimeTool.normalizeTime(localFavorite.getFavor_time()));

                    // The first account row for the same comic is taken, whatever its favor type.
                    FavoritesV16Data sameComicFavor =  null;
                    if (oldFavoriteList != null && oldFavoriteList.size() > 0) {
                        for (FavoritesV16Data compareOldMark : oldFavoriteList) {

                            if (compareOldMark.getComic_id() == localFavorite.getComic_id()) {
                                sameComicFavor = compareOldMark;
                                break;
                            }
                        }
                    }

                    if (sameComicFavor != null) {
                        sameComicFavor.setFavor_time(TimeTool.normalizeTime(sameComicFavor.getFavor_time()));

                        // A strict comparison: with equal times the account row wins and the local
                        // row is dropped. Example: local time 2000 against account time 1500 means
                        // the local data replaces the account row under the account row's id; at
                        // 1500 against 2000 the local row is only deleted.
                        if (sameComicFavor.getFavor_time() < localFavorite.getFavor_time()) {
                            /*
                             * Update old mark, delete local mark
                             * */
                            insertKeyList.add(localFavorite.getId());
                            // Taking the account row's id makes the later insertOrReplace
                            // overwrite the account row, while the local row's own id, already
                            // queued, is deleted.
                            localFavorite.setId(sameComicFavor.getId());

                            localFavorite.setCcid(ccid);
                            localFavorite.setSync_status(1);

                            updateList.add(localFavorite);
                        } else {
                            /*
                             * Local mark outdated, delete it
                             * */
                            insertKeyList.add(localFavorite.getId());
                        }
                    } else {
                        // No account row for this comic: the local row keeps its id and is
                        // rewritten in place under the account ccid with sync status 1.
                        localFavorite.setCcid(ccid);
                        localFavorite.setSync_status(1);

                        updateList.add(localFavorite);
                    }
                }

                // insertKeyList holds the ids to delete. Deletes run before the replaces, each
                // batch in its own transaction; the replaced ids are account ids or local ids that
                // are not in the delete list.
                favoritesV16DataDao.deleteByKeyInTx(insertKeyList);
                favoritesV16DataDao.insertOrReplaceInTx(updateList);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Bookmarks of one account with times normalized. syncStatus 0 disables that filter, and
     * containHistory false limits the result to mark types 1 and 5. Returns an empty list, not
     * null, when nothing matches and a session exists.
     */
    public static List<Bookmark> getBookmarks(String ccid, int syncStatus, boolean containHistory) {

        List<Bookmark> result = null;

        DaoSession daoSession = getSession();
        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            BookmarksDataDao dao = daoSession.getBookmarksDataDao();
            QueryBuilder<BookmarksData> builder = dao.queryBuilder();

            builder.where(BookmarksDataDao.Properties.Ccid.eq(ccid));
            if(syncStatus != 0) {
                builder.where(BookmarksDataDao.Properties.Sync_status.eq(syncStatus));
            }

            // Without history only mark types 1 and 5 are returned: whereOr adds one
            // "( a OR b )" condition, ANDed with the conditions above.
            if(!containHistory) {
                // Mark type 1 OR mark type 5
                WhereCondition latestCondition = BookmarksDataDao.Properties.Mark_type.eq(1);
                WhereCondition localLatestCondition = BookmarksDataDao.Properties.Mark_type.eq(5);
                builder.whereOr(latestCondition, localLatestCondition);
            }

            List<BookmarksData> marksList = builder.build().list();

            // Built even when the query returns nothing, so callers with a session get an empty
            // list here, unlike getBookmarksByComic, which returns null.
            result = new ArrayList<Bookmark>();
            for (BookmarksData data : marksList) {

                Bookmark bookmark = new Bookmark(data);
                bookmark.mMarkTime = TimeTool.normalizeTime(bookmark.mMarkTime);
                result.add(bookmark);
            }
        }

        return result;
    }

    /**
     * Records the bookmark as the current one (mark type 1) of its comic for the account, stamped
     * with the normalized current time. Every other mark of the same comic and account is
     * rewritten to type 2 with sync status 2. Always true when a session exists.
     */
    public static boolean saveBookmark(Bookmark bookmark) {
        DaoSession daoSession = getSession();
        boolean ret = false;

        if (daoSession != null) {

            // The caller's Bookmark object is changed here, so after the call its mCCID holds the
            // sentinel instead of an empty value.
            if (TextTool.isEmpty(bookmark.mCCID)) {
                bookmark.mCCID = "account_ccid_local";
            }

            /*Open local marks with comic id*/
            BookmarksDataDao bookmarksDataDao = daoSession.getBookmarksDataDao();
            // Loads all marks of this comic and account, whatever their episode or type, because
            // the other episodes' marks have to be demoted.
            List<BookmarksData> localBookmarkList =
                    bookmarksDataDao.queryBuilder().where(BookmarksDataDao.Properties.Comic_id.eq(bookmark.mComicID),
                            BookmarksDataDao.Properties.Ccid.eq(bookmark.mCCID)).build().list();

            // The type and time set here override whatever the caller's bookmark carried.
            BookmarksData marksData = bookmark.toBookmarkData();
            marksData.setMark_type(1);
            marksData.setMark_time(TimeTool.normalizeTime(System.currentTimeMillis()));

            boolean currentSaved = false;
            if (localBookmarkList != null && localBookmarkList.size() > 0) {

                List<BookmarksData> modifyList = new ArrayList<BookmarksData>();
                for (BookmarksData compareOldMark : localBookmarkList) {
                    // A stored mark for the same episode is overwritten with the new data and
                    // keeps its id. If several stored marks share the episode, each is written in
                    // turn with the same entity, so its id ends as the last match's and the
                    // earlier matches keep their old contents.
                    if (compareOldMark.getEp_id() == bookmark.mEPID) {
                        marksData.setId(compareOldMark.getId());
                        bookmarksDataDao.insertOrReplace(marksData);
                        currentSaved = true;
                    } else {
                        // Marks of other episodes of the same comic become type 2 with sync status
                        // 2; they are written in one transaction after the loop.
                        compareOldMark.setMark_type(2);
                        compareOldMark.setSync_status(2);
                        modifyList.add(compareOldMark);
                    }
                }

                bookmarksDataDao.insertOrReplaceInTx(modifyList);
            }

            // No stored mark for this episode, so the new mark is inserted as a new row because
            // its id was never set from a stored one.
            if (!currentSaved) {
                bookmarksDataDao.insertOrReplace(marksData);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Archives every mark of one account. Types 1, 5 and 3 become type 4 with sync status 1, type
     * 2 rows are deleted, and type 4 or any other value is left as it is. Returns true even when
     * the account has no marks.
     */
    public static boolean archiveBookmarks(String ccid) {

        DaoSession daoSession = getSession();
        boolean ret = false;

        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            /*Open marks of the account*/
            BookmarksDataDao bookmarksDataDao = daoSession.getBookmarksDataDao();
            List<BookmarksData> localBookmarkList =
                    bookmarksDataDao.queryBuilder().where(BookmarksDataDao.Properties.Ccid.eq(ccid)).build().list();

            if (localBookmarkList != null && localBookmarkList.size() > 0) {

                List<Long> keys = new ArrayList<Long>();
                List<BookmarksData> modifyList = new ArrayList<BookmarksData>();

                for (BookmarksData compareOldMark : localBookmarkList) {

                    // The three cases that convert do the same work; only type 2 is deleted.
                    // Example: marks of types 1, 2 and 4 end as one type 4 row with sync status 1,
                    // no row, and the untouched type 4 row.
                    switch (compareOldMark.getMark_type()) {
                        case 1 : {
                            compareOldMark.setMark_type(4);
                            compareOldMark.setSync_status(1);
                            modifyList.add(compareOldMark);
                            break;
                        }
                        case 5 : {
                            compareOldMark.setMark_type(4);
                            compareOldMark.setSync_status(1);
                            modifyList.add(compareOldMark);
                            break;
                        }
                        case 3 : {
                            compareOldMark.setMark_type(4);
                            compareOldMark.setSync_status(1);
                            modifyList.add(compareOldMark);
                            break;
                        }
                        case 2 : {
                            keys.add(compareOldMark.getId());
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

                // Rewrites first and deletes second, each batch in its own transaction; the two
                // batches hold different rows, so their order does not change the outcome.
                if (modifyList.size() > 0) {
                    bookmarksDataDao.insertOrReplaceInTx(modifyList);
                }

                if (keys.size() > 0) {
                    bookmarksDataDao.deleteByKeyInTx(keys);
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Upserts a batch of bookmarks, typically from the server, matching each to a stored row by
     * comic, episode and ccid. Entries with sync status 2 have their mark type combined with the
     * stored row's type, and some combinations drop the entry; other entries keep their type. All
     * kept entries are written in one transaction.
     */
    public static boolean saveBookmarks(List<Bookmark> bookmarkList) {

        boolean ret = false;
        DaoSession daoSession = getSession();

        if (daoSession != null) {
            if (bookmarkList.size() > 0) {

                BookmarksDataDao bookmarksDataDao = daoSession.getBookmarksDataDao();

                // Loaded once for the whole batch; every incoming entry scans all stored rows.
                List<BookmarksData> dbBookmarkList = bookmarksDataDao.loadAll();
                if (dbBookmarkList == null) {
                    dbBookmarkList = new ArrayList<BookmarksData>();
                }

                List<BookmarksData> dataList = new ArrayList<BookmarksData>();

                for (Bookmark bookmark : bookmarkList) {
                    BookmarksData data = bookmark.toBookmarkData();
                    data.setMark_time(TimeTool.normalizeTime(data.getMark_time()));
                    boolean find = false;
                    boolean ignore = false;

                    for (BookmarksData dbData : dbBookmarkList) {
                        // Gives empty stored ccids the sentinel in memory so they compare as
                        // signed-out rows; the change is not written back unless that row is among
                        // those written.
                        if (TextTool.isEmpty(dbData.getCcid())) {
                            dbData.setCcid("account_ccid_local");
                        }
                        // The loop does not stop at the first match, so with several matching rows
                        // the id of the last one is kept, and for sync status 2 the type mapping
                        // is applied again against each match, each time starting from the already
                        // changed type.
                        if (dbData.getComic_id() == data.getComic_id() && dbData.getEp_id() == data.getEp_id() && dbData.getCcid().equals(data.getCcid())) {
                            find = true;
                            data.setId(dbData.getId());

                            if (data.getSync_status() == 2) {
                                // Combine the stored mark type with the incoming one
                                switch (dbData.getMark_type()) {
                                    // Stored type 1, 2 or 3: incoming 1 and 3 stay, 2 becomes 4, 4
                                    // becomes 3, 5 becomes 1, and any other value drops the entry.
                                    // Example: stored 2 with incoming 5 saves type 1 over the
                                    // stored row.
                                    case 1:
                                    case 2:
                                    case 3: {
                                        switch (data.getMark_type()) {
                                            case 1:
                                            case 3: {

                                                break;
                                            }
                                            case 2: {
                                                data.setMark_type(4);
                                                break;
                                            }
                                            case 4: {
                                                data.setMark_type(3);
                                                break;
                                            }
                                            case 5: {
                                                data.setMark_type(1);
                                                break;
                                            }
                                            default: {
                                                ignore = true;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    // Stored type 4 or 5: incoming 1 becomes 5, 2 and 3 become 4,
                                    // 4 and 5 stay, and any other value drops the entry. Example:
                                    // stored 5 with incoming 1 saves type 5 over the stored row.
                                    case 4:
                                    case 5: {
                                        switch (data.getMark_type()) {
                                            case 1: {
                                                data.setMark_type(5);
                                                break;
                                            }
                                            case 2: {
                                                data.setMark_type(4);
                                                break;
                                            }
                                            case 3: {
                                                data.setMark_type(4);
                                                break;
                                            }
                                            case 4:
                                            case 5: {

                                                break;
                                            }
                                            default: {
                                                ignore = true;
                                                // find is already true inside a match, so this line
                                                // changes nothing; the entry is dropped through
                                                // ignore.
                                                find = true;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // No stored row for this comic, episode and account. With sync status 2, types
                    // 1 and 5 are stored as 5, types 2 to 4 as 4, and any other value is dropped;
                    // the entry is inserted as a new row since it has no id.
                    if (!find) {
                        if (data.getSync_status() == 2) {
                            switch (data.getMark_type()) {
                                case 1:
                                case 5: {
                                    data.setMark_type(5);
                                    break;
                                }
                                case 2:
                                case 3:
                                case 4: {
                                    data.setMark_type(4);
                                    break;
                                }
                                default: {
                                    ignore = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Entries flagged ignore are left out, and the stored row they matched stays
                    // as it was.
                    if (!ignore) {
                        dataList.add(data);
                    }
                }

                bookmarksDataDao.insertOrReplaceInTx(dataList);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Moves the signed-out bookmarks onto the account ccid, resolving conflicts with the account's
     * marks per comic by mark type and normalized time. Returns false when ccid is the sentinel
     * itself, true otherwise, also when there were no local marks.
     */
    public static boolean mergeLocalBookmarks(String ccid) {
        DaoSession daoSession = getSession();
        boolean ret = false;

        if (daoSession != null && !"account_ccid_local".equals(ccid)) {

            BookmarksDataDao bookmarksDataDao = daoSession.getBookmarksDataDao();

            /*Open local marks*/
            List<BookmarksData> localBookmarkList =
                    bookmarksDataDao.queryBuilder().where(BookmarksDataDao.Properties.Ccid.eq("account_ccid_local"))
                        .build().list();

            if (localBookmarkList != null && localBookmarkList.size() > 0) {

                List<BookmarksData> oldBookmarkList = bookmarksDataDao.queryBuilder().where(BookmarksDataDao.Properties.Ccid.eq(ccid)).build().list();
                // When the account has no marks at all, every local mark is rewritten in place
                // under the account with sync status 1 and no conflict checks.
                if (oldBookmarkList == null || oldBookmarkList.size() == 0) {
                    /*没有漫画直接保存,修改CCID*/

                    for (BookmarksData localMark : localBookmarkList) {
                        localMark.setCcid(ccid);
                        localMark.setSync_status(1);
                        localMark.setMark_time(TimeTool.normalizeTime(localMark.getMark_time()));
                    }

                    bookmarksDataDao.insertOrReplaceInTx(localBookmarkList);
                } else {
                    List<BookmarksData> updateList = new ArrayList<BookmarksData>();
                    List<Long> insertKeyList = new ArrayList<Long>();

                    // Groups the account's marks by comic id so each local mark is checked only
                    // against marks of its own comic.
                    HashMap<Long, List<BookmarksData>> oldMarkMap = new HashMap<Long, List<BookmarksData>>();
                    for (BookmarksData bookmark : oldBookmarkList) {
                        List<BookmarksData> oldMarks = oldMarkMap.get(bookmark.getComic_id());
                        if (oldMarks == null) {
                            oldMarks = new ArrayList<BookmarksData>();
                            oldMarkMap.put(bookmark.getComic_id(), oldMarks);
                        }

                        oldMarks.add(bookmark);
                    }

                    BookmarksData oldMark;
                    for (BookmarksData localMark : localBookmarkList) {

                        localMark.setMark_time(TimeTool.normalizeTime(localMark.getMark_time()));

                        // insertKeyList collects ids that are deleted at the end; updateList
                        // collects rows written under the account.
                        List<BookmarksData> oldMarks = oldMarkMap.get(localMark.getComic_id());
                        if (oldMarks == null) {
                            /*没有找到同漫画数据，直接保存*/
                            localMark.setCcid(ccid);
                            localMark.setSync_status(1);

                            updateList.add(localMark);
                            continue;
                        }

                        // Types 2 and 3 are compared with the account mark of the same episode.
                        // The local mark replaces it only if the account mark is older and is not
                        // of type 1 or 5; otherwise the local mark is deleted. With no account
                        // mark for that episode the local mark is moved over.
                        switch (localMark.getMark_type()) {
                            case 2:
                            case 3: {
                                oldMark = null;
                                for (BookmarksData compareOldMark : oldMarks) {
                                    if (compareOldMark.getEp_id() == localMark.getEp_id()) {
                                        oldMark = compareOldMark;
                                        break;
                                    }
                                }

                                if (oldMark != null) {
                                    // The account mark's time is compared as stored, while the
                                    // local time was normalized above. Equal times keep the
                                    // account mark.
                                    if (oldMark.getMark_time() < localMark.getMark_time()
                                       && oldMark.getMark_type() != 1
                                       && oldMark.getMark_type() != 5) {
                                        /*
                                         * Local mark is newer, delete old mark
                                         * */
                                        insertKeyList.add(oldMark.getId());
                                        localMark.setCcid(ccid);
                                        localMark.setSync_status(1);
                                        updateList.add(localMark);
                                    } else {
                                        /*
                                         * Local mark outdated, delete it
                                         * */
                                        insertKeyList.add(localMark.getId());
                                    }
                                } else {
                                    localMark.setCcid(ccid);
                                    localMark.setSync_status(1);
                                    updateList.add(localMark);
                                }
                                break;
                            }
                            case 1:
                            case 5: {
                                oldMark = null;
                                // No break here, so the last type 1 or 5 account mark of the comic
                                // in query order is the one compared.
                                for (BookmarksData compareOldMark : oldMarks) {
                                    if (compareOldMark.getMark_type() == 1
                                            || compareOldMark.getMark_type() == 5) {
                                        oldMark = compareOldMark;
                                    }
                                }

                                if (oldMark != null) {
                                    oldMark.setMark_time(TimeTool.normalizeTime(oldMark.getMark_time()));

                                    // A strict comparison, so equal times keep the account mark.
                                    // Example: local time 900 against account 800 keeps the local
                                    // mark; the account mark is deleted if it has the same
                                    // episode, otherwise it is demoted.
                                    if (oldMark.getMark_time() < localMark.getMark_time()) {
                                        /*
                                         * Local mark is newer, keep it and drop or demote old mark
                                         * */
                                        if (oldMark.getEp_id() == localMark.getEp_id()) {
                                            insertKeyList.add(oldMark.getId());
                                        } else {
                                            // Demotion maps account type 1 to 3 and type 5 to 4,
                                            // with sync status 1, so the moved local mark is left
                                            // as the comic's only type 1 or 5 mark.
                                            if(oldMark.getMark_type() == 1)
                                                oldMark.setMark_type(3);
                                            else
                                                oldMark.setMark_type(4);

                                            oldMark.setSync_status(1);
                                            updateList.add(oldMark);
                                        }

                                        localMark.setCcid(ccid);
                                        localMark.setSync_status(1);
                                        updateList.add(localMark);
                                    } else {
                                        /*
                                         * Local mark outdated, delete it
                                         * */
                                        insertKeyList.add(localMark.getId());
                                    }
                                } else {
                                    // The account has no type 1 or 5 mark for this comic: an
                                    // account mark of the same episode, of any type, is deleted
                                    // and the local mark takes its place.
                                    oldMark = null;

                                    for (BookmarksData compareOldMark : oldMarks) {
                                        if (compareOldMark.getEp_id() == localMark.getEp_id()) {
                                            oldMark = compareOldMark;
                                            break;
                                        }
                                    }

                                    if (oldMark != null) {
                                        insertKeyList.add(oldMark.getId());
                                    }

                                    localMark.setCcid(ccid);
                                    localMark.setSync_status(1);
                                    updateList.add(localMark);
                                }
                                break;
                            }
                            // Local marks of type 4 or any unlisted type are deleted when the
                            // account already has marks for the same comic.
                            default: {
                                insertKeyList.add(localMark.getId());
                                break;
                            }
                        }
                    }

                    // Deletes run before the replaces, so a row queued for both ends up written
                    // with the updated values rather than missing.
                    bookmarksDataDao.deleteByKeyInTx(insertKeyList);
                    bookmarksDataDao.insertOrReplaceInTx(updateList);
                }
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Cached home page areas keyed by the area_id parsed from each row's JSON, not by the row's
     * own key. Rows whose JSON fails to parse into an area are skipped; returns null when the
     * table is empty.
     */
    public static Map<Long, HomePageResult.HomePageArea> getHomePageAreas() {

        Map<Long, HomePageResult.HomePageArea> result = null;
        DaoSession session = getSession();

        if (session != null) {
            List<HomePageAreaData> areaDataList = session.getHomePageAreaDataDao().loadAll();
            if (areaDataList != null && areaDataList.size() > 0) {

                result = new HashMap<Long, HomePageResult.HomePageArea>();
                for (HomePageAreaData data : areaDataList) {

                    // Two rows whose JSON carry the same area_id collapse into one entry, the one
                    // read later winning.
                    HomePageResult.HomePageArea area = ComiParser.fromJson(data.getArea_json(), HomePageResult.HomePageArea.class);
                    if (area != null) {
                        result.put(area.area_id, area);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Writes each area as JSON in one transaction, overwriting rows with the same key; areas
     * missing from the list are not removed, which is left to deleteHomePageAreas. Returns false
     * for a null or empty list.
     */
    public static boolean saveHomePageAreas(List<HomePageResult.HomePageArea> areas) {
        boolean ret = false;

        if (getSession() != null && areas != null && areas.size() > 0) {
            HomePageAreaDataDao homePageAreaDataDao = getSession().getHomePageAreaDataDao();

            List<HomePageAreaData> areaDataList = new ArrayList<HomePageAreaData>();
            for (HomePageResult.HomePageArea area : areas) {

                HomePageAreaData data = new HomePageAreaData();
                // The area id goes into its own column next to the JSON so rows can be replaced
                // and deleted by id.
                data.setArea_id(area.area_id);
                data.setArea_json(ComiParser.toJson(area));

                areaDataList.add(data);
            }

            homePageAreaDataDao.insertOrReplaceInTx(areaDataList);

            ret = true;
        }

        return ret;
    }

    /**
     * Deletes the given keys in one transaction; false for a null or empty set, true otherwise,
     * even if no key matched.
     */
    public static boolean deleteHomePageAreas(Set<Long> areaDataIds) {
        boolean ret = false;

        if (getSession() != null && areaDataIds != null && areaDataIds.size() > 0) {

            HomePageAreaDataDao homePageAreaDataDao = getSession().getHomePageAreaDataDao();
            homePageAreaDataDao.deleteByKeyInTx(areaDataIds);

            ret = true;
        }

        return ret;
    }

    /**
     * One cached list page identified by the pair of page id and page type; the first matching
     * row's JSON is parsed. Null when there is no row or the JSON does not parse.
     */
    public static ListPageResult getListPage(long listpage_id, int listpage_type) {
        ListPageResult result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null) {

            List<ListPageData> pages = daoSession.getListPageDataDao().queryBuilder()
                    .where(ListPageDataDao.Properties.Listpage_id.eq(listpage_id),
                            ListPageDataDao.Properties.Listpage_type.eq(listpage_type))
                    .build().list();
            if (pages != null && pages.size() > 0) {
                result = ComiParser.fromJson(pages.get(0).getListpage_json(), ListPageResult.class);
            }
        }

        return result;
    }

    /**
     * Stores the whole result as JSON under its own id and type. An existing row for the pair
     * keeps its id, so there is one row per pair.
     */
    public static boolean saveListPage(ListPageResult listPageResult) {
        boolean ret = false;
        DaoSession daoSession = getSession();

        if (daoSession != null && listPageResult != null) {

            ListPageDataDao dao = daoSession.getListPageDataDao();

            ListPageData data = new ListPageData();
            data.setListpage_id(listPageResult.listpage_id);
            data.setListpage_type(listPageResult.listpage_type);
            data.setListpage_json(ComiParser.toJson(listPageResult));

            // The lookup uses the same two values that were copied into data above, so the reused
            // id always belongs to this page.
            List<ListPageData> pages = dao.queryBuilder()
                    .where(ListPageDataDao.Properties.Listpage_id.eq(listPageResult.listpage_id),
                            ListPageDataDao.Properties.Listpage_type.eq(listPageResult.listpage_type))
                    .build().list();
            if (pages != null && pages.size() > 0) {
                data.setId(pages.get(0).getId());
            }

            dao.insertOrReplace(data);

            ret = true;
        }

        return ret;
    }

    /**
     * Cached timelines keyed by timeline id. An entry is returned only when the id inside its JSON
     * equals the row's timeline_id column, so rows whose content does not match their column are
     * skipped. Null when the table is empty.
     */
    public static Map<Long, TimeLineResult.TimeLineItem> getTimeLineList() {

        Map<Long, TimeLineResult.TimeLineItem> result = null;
        DaoSession session = getSession();

        if (session != null) {
            List<TimeLineListData> areaDataList = session.getTimeLineListDataDao().loadAll();
            if (areaDataList != null && areaDataList.size() > 0) {

                result = new HashMap<Long, TimeLineResult.TimeLineItem>();
                for (TimeLineListData data : areaDataList) {

                    TimeLineResult.TimeLineItem timeLineItem = ComiParser.fromJson(data.getJson(), TimeLineResult.TimeLineItem.class);
                    if (timeLineItem != null && timeLineItem.timeline_id == data.getTimeline_id()) {
                        result.put(timeLineItem.timeline_id, timeLineItem);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Writes the timelines in one transaction, one JSON row per item. Items whose comi_list is
     * null are left out, so the stored version of such a timeline, if any, stays. Returns true
     * even if every item was left out.
     */
    public static boolean saveTimeLineList(Collection<TimeLineResult.TimeLineItem> timeLineItems) {
        boolean ret = false;

        if (getSession() != null && timeLineItems != null && timeLineItems.size() > 0) {
            TimeLineListDataDao timeLineListDataDao = getSession().getTimeLineListDataDao();

            List<TimeLineListData> timeLineListDataList = new ArrayList<TimeLineListData>();
            for (TimeLineResult.TimeLineItem timeLineItem : timeLineItems) {

                if (timeLineItem.comi_list != null) {
                    TimeLineListData data = new TimeLineListData();
                    data.setTimeline_id(timeLineItem.timeline_id);
                    data.setJson(ComiParser.toJson(timeLineItem));

                    timeLineListDataList.add(data);
                }
            }

            timeLineListDataDao.insertOrReplaceInTx(timeLineListDataList);

            ret = true;
        }

        return ret;
    }

    /**
     * Cached rank lists keyed by rank id, using the same rule as getTimeLineList: the JSON's
     * rank_id must equal the row's ranklist_id, otherwise the row is skipped.
     */
    public static Map<Long, RankListResult.RankListItem> getRankLists() {

        Map<Long, RankListResult.RankListItem> result = null;
        DaoSession session = getSession();

        if (session != null) {

            List<RankListData> rankListDataList = session.getRankListDataDao().loadAll();
            if (rankListDataList != null && rankListDataList.size() > 0) {

                result = new HashMap<Long, RankListResult.RankListItem>();
                for (RankListData data : rankListDataList) {

                    RankListResult.RankListItem rankListItem = ComiParser.fromJson(data.getJson(), RankListResult.RankListItem.class);
                    if (rankListItem != null && rankListItem.rank_id == data.getRanklist_id()) {
                        result.put(rankListItem.rank_id, rankListItem);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same scheme as saveTimeLineList: items with a null comi_list are not written, and the rest
     * go in one transaction.
     */
    public static boolean saveRankLists(List<RankListResult.RankListItem> rankListItems) {
        boolean ret = false;

        if (getSession() != null && rankListItems != null && rankListItems.size() > 0) {
            RankListDataDao rankListDataDao = getSession().getRankListDataDao();

            List<RankListData> rankListDataList = new ArrayList<RankListData>();
            for (RankListResult.RankListItem rankListItem : rankListItems) {

                if (rankListItem.comi_list != null) {
                    RankListData data = new RankListData();
                    data.setRanklist_id(rankListItem.rank_id);
                    data.setJson(ComiParser.toJson(rankListItem));

                    rankListDataList.add(data);
                }
            }

            rankListDataDao.insertOrReplaceInTx(rankListDataList);

            ret = true;
        }

        return ret;
    }

    /**
     * Deletes by primary key; true whenever a session exists, whether or not a row was removed.
     */
    public static boolean deleteRankList(long rankId) {
        boolean ret = false;

        if (getSession() != null ) {
            getSession().getRankListDataDao().deleteByKey(rankId);

            ret = true;
        }

        return ret;
    }

    /**
     * Only the first row from loadAll is turned into an account; any further account rows are
     * ignored here. Null when none is stored.
     */
    public static ComiAccountInfo getAccount() {

        ComiAccountInfo result = null;
        DaoSession session = getSession();

        if (session != null) {
            List<ComiAccountData> accountDataList = session.getComiAccountDataDao().loadAll();
            if (accountDataList != null && accountDataList.size() > 0) {
                result = new ComiAccountInfo(accountDataList.get(0));
            }
        }

        return result;
    }

    /**
     * Accounts are keyed by ccid, so saving again overwrites the same row; an update without a
     * password (a profile from the VIP page or an edit) keeps the stored login. A null account or an
     * empty ccid is ignored.
     */
    public static void saveAccount(ComiAccountInfo accountInfo) {

        if (accountInfo != null && !TextTool.isEmpty(accountInfo.ccid)) {
            DaoSession daoSession = getSession();
            if (daoSession != null) {
                ComiAccountData data = new ComiAccountData();

                data.setType(accountInfo.type);
                data.setCcid(accountInfo.ccid);
                data.setCcpwd(accountInfo.ccpwd);

                // Profile fields are copied as they are, so a null nickname, icon or location from
                // the caller overwrites the stored value; only the password and type are taken
                // back from the stored row.
                data.setName(accountInfo.nickname);
                data.setIcon(accountInfo.icon);

                data.setGender(accountInfo.gender);
                data.setCity(accountInfo.city);
                data.setProvince(accountInfo.province);

                ComiAccountDataDao dao = daoSession.getComiAccountDataDao();

                // The stored row with the same ccid lends its id, so insertOrReplace rewrites it;
                // a new ccid adds a second account row beside any existing one.
                List<ComiAccountData> accountDataList = dao.queryBuilder().where(ComiAccountDataDao.Properties.Ccid.eq(data.getCcid())).build().list();
                if (accountDataList != null && accountDataList.size() > 0) {
                    data.setId(accountDataList.get(0).getId());
                    if (TextTool.isEmpty(data.getCcpwd())) {
                        data.setCcpwd(accountDataList.get(0).getCcpwd());
                        data.setType(accountDataList.get(0).getType());
                    }
                }

                dao.insertOrReplace(data);
            }
        }
    }

    /**
     * Deletes every account row; callers wanting a signed-out state need nothing else from this
     * class, since signed-out data lives under the sentinel ccid.
     */
    public static void clearAccounts() {
        DaoSession session = getSession();
        if(session != null) {
            getSession().getComiAccountDataDao().deleteAll();
        }
    }

    /**
     * Caches the frame list of one episode as JSON keyed by the pair (comic id, episode id),
     * reusing an existing row's id so there is one row per pair.
     */
    public static boolean saveFrame(long comic_id, long ep_id, FrameListResult frameListResult) {
        boolean ret = false;
        DaoSession daoSession = getSession();

        if (daoSession != null && frameListResult != null) {

            FrameDataDao dao = daoSession.getFrameDataDao();

            FrameData data = new FrameData();
            data.setComic_id(comic_id);
            data.setEp_id(ep_id);
            data.setFrame_json(ComiParser.toJson(frameListResult));

            List<FrameData> frames = dao.queryBuilder().where(FrameDataDao.Properties.Comic_id.eq(comic_id),
                    FrameDataDao.Properties.Ep_id.eq(ep_id)).build().list();
            if (frames != null && frames.size() > 0) {
                data.setId(frames.get(0).getId());
            }

            dao.insertOrReplace(data);

            ret = true;
        }

        return ret;
    }

    /**
     * The cached frame list for the pair, parsed from the first matching row; null when none is
     * stored or the JSON does not parse.
     */
    public static FrameListResult getFrame(long comic_id, long ep_id) {
        FrameListResult result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null) {

            FrameDataDao dao = daoSession.getFrameDataDao();

            List<FrameData> frames = dao.queryBuilder().where(FrameDataDao.Properties.Comic_id.eq(comic_id),
                    FrameDataDao.Properties.Ep_id.eq(ep_id)).build().list();
            if (frames != null && frames.size() > 0) {
                result = ComiParser.fromJson(frames.get(0).getFrame_json(), FrameListResult.class);
            }
        }

        return result;
    }

    /**
     * comic_id is used directly as the primary key of the comic table.
     */
    public static ComicInfo getComicInfo(long comic_id) {

        ComicInfo result = null;
        DaoSession daoSession = getSession();
        if (daoSession != null) {
            ComicData data = daoSession.getComicDataDao().load(comic_id);
            if (data != null) {
                result = new ComicInfo(data);
            }
        }

        return result;
    }

    /**
     * Replaces the stored comic with the same key; invalid infos, as judged by isValidInfo, are
     * not written and give false.
     */
    public static boolean saveComic(ComicInfo comicInfo) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (comicInfo != null && comicInfo.isValidInfo() && daoSession != null) {

            daoSession.getComicDataDao().insertOrReplace(comicInfo.toComicData());

            ret = true;
        }

        return ret;
    }

    /**
     * Writes the valid comics of the list in one transaction and silently skips invalid ones.
     * Returns true whenever a session exists, even for a null or empty list.
     */
    public static boolean saveComics(List<ComicInfo> comicInfoList) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (daoSession != null) {
            ComicDataDao comicDataDao = daoSession.getComicDataDao();

            if (comicInfoList != null && comicInfoList.size() > 0) {
                List<ComicData> dataList = new ArrayList<ComicData>();

                for (ComicInfo comicInfo : comicInfoList) {
                    if(comicInfo.isValidInfo()) {
                        dataList.add(comicInfo.toComicData());
                    }
                }

                comicDataDao.insertOrReplaceInTx(dataList);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Loads the stored comics whose ids are in the list with one IN query and returns them keyed
     * by comic_id. Ids with no stored row are absent from the map; null when nothing matches.
     */
    public static Map<Long, ComicInfo> getComicsByIds(List<Long> comicIds) {

        Map<Long, ComicInfo> result = null;

        if (comicIds != null && comicIds.size() > 0 && getSession() != null) {

            Query<ComicData> query = getSession().getComicDataDao().queryBuilder()
                    .where(ComicDataDao.Properties.Comic_id.in(comicIds))
                    .build();

            if (query.list() != null && query.list().size() > 0) {
                result = new HashMap<Long, ComicInfo>();
                for (ComicData data : query.list()) {
                    ComicInfo comicInfo = new ComicInfo(data);
                    result.put(comicInfo.comic_id, comicInfo);
                }
            }
        }

        return result;
    }

    /**
     * The first stored row for the comic and episode pair, or null.
     */
    public static EpisodeInfo getEpisodeInfo(long comic_id, long ep_id) {

        EpisodeInfo result = null;

        DaoSession daoSession = getSession();
        if (daoSession != null) {

            Query<EpisodeData> query = daoSession.getEpisodeDataDao().queryBuilder()
                    .where(EpisodeDataDao.Properties.Ep_id.eq(ep_id), EpisodeDataDao.Properties.Comic_id.eq(comic_id))
                    .build();

            if (query.list() != null && query.list().size() > 0) {
                result = new EpisodeInfo(query.list().get(0));
            }
        }

        return result;
    }

    /**
     * All stored episodes of one comic; an empty list when none are stored and null only without a
     * session.
     */
    public static List<EpisodeInfo> getEpisodesByComic(long comic_id) {

        List<EpisodeInfo> result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null) {

            result = new ArrayList<EpisodeInfo>();
            List<EpisodeData> episodeDataList = daoSession.getEpisodeDataDao().queryBuilder()
                    .where(EpisodeDataDao.Properties.Comic_id.eq(comic_id))
                    .build().list();

            if (episodeDataList != null) {
                for (EpisodeData data : episodeDataList) {
                    result.add(new EpisodeInfo(data));
                }
            }
        }

        return result;
    }

    /**
     * Every stored episode of every comic; null only without a session.
     */
    public static List<EpisodeInfo> getAllEpisodes() {

        List<EpisodeInfo> result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null) {

            List<EpisodeData> episodeDataList = daoSession.getEpisodeDataDao().loadAll();
            result = new ArrayList<EpisodeInfo>();
            for (EpisodeData data : episodeDataList) {
                result.add(new EpisodeInfo(data));
            }
        }

        return result;
    }

    /**
     * Stored episodes of several comics from one IN query. A null or empty id list gives null
     * rather than an empty list.
     */
    public static List<EpisodeInfo> getEpisodesByComicIds(List<Long> comicIds) {

        List<EpisodeInfo> result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null && comicIds != null && comicIds.size() > 0) {

            List<EpisodeData> episodeDataList = daoSession.getEpisodeDataDao().queryBuilder()
                    .where(EpisodeDataDao.Properties.Comic_id.in(comicIds))
                    .build().list();

            if (episodeDataList != null) {
                result = new ArrayList<EpisodeInfo>();
                for (EpisodeData data : episodeDataList) {
                    result.add(new EpisodeInfo(data));
                }
            }
        }

        return result;
    }

    /**
     * Replaces the comic's stored episode list with the given one in two transactions: entries
     * matching a stored episode by ep_id keep that row's id, new entries are inserted, and stored
     * episodes left unmatched are deleted. Example: stored 1, 2, 3 and new 2, 3, 4 gives 2 and 3
     * rewritten in place, 4 inserted and 1 deleted.
     */
    public static boolean saveEpisodes(long comic_id, List<EpisodeInfo> episodeInfos) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (episodeInfos != null && episodeInfos.size() > 0 && daoSession != null) {
            EpisodeDataDao dao = daoSession.getEpisodeDataDao();

            List<EpisodeData> oldEpisodes = dao.queryBuilder().where(EpisodeDataDao.Properties.Comic_id.eq(comic_id)).build().list();

            List<EpisodeData> episodeDataList = new ArrayList<EpisodeData>();
            for (EpisodeInfo episodeInfo : episodeInfos) {

                // Sets comic_id on the caller's objects before validation, so entries arriving
                // with another or no comic id are still stored under this comic.
                episodeInfo.comic_id = comic_id;
                // An invalid entry is skipped and cannot claim its stored row, so a stored episode
                // whose new entry is invalid is deleted with the leftovers.
                if (episodeInfo.isValidInfo()) {

                    EpisodeData updateData = episodeInfo.toEpisodeData();

                    EpisodeData removed = null;
                    for (EpisodeData oldData : oldEpisodes) {
                        if(oldData.getEp_id() == episodeInfo.ep_id) {
                            updateData.setId(oldData.getId());
                            removed = oldData;
                            break;
                        }
                    }

                    episodeDataList.add(updateData);

                    // Removing the matched row from oldEpisodes is what keeps it out of the final
                    // delete; the removal happens after the loop over oldEpisodes has ended, so it
                    // does not disturb that iteration.
                    if (removed != null) {
                        oldEpisodes.remove(removed);
                    }
                }
            }

            dao.insertOrReplaceInTx(episodeDataList);
            if (oldEpisodes != null && oldEpisodes.size() > 0) {
                dao.deleteInTx(oldEpisodes);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Upserts episodes of any comics without deleting any, unlike saveEpisodes. Each valid entry
     * reuses the id of the stored row with the same comic and episode and keeps stored values for
     * fields it lacks. Returns true whenever a session exists.
     */
    public static boolean updateEpisodes(List<EpisodeInfo> episodeInfos) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (daoSession != null) {
            EpisodeDataDao dao = daoSession.getEpisodeDataDao();

            if (episodeInfos != null && episodeInfos.size() > 0) {

                // The whole episode table is loaded and grouped by comic id so each entry is
                // matched only against its own comic's rows.
                List<EpisodeData> oldEpisodes = dao.loadAll();

                HashMap<Long, List<EpisodeData>> oldEpisodeMap = new HashMap<Long, List<EpisodeData>>();
                if (oldEpisodes != null && oldEpisodes.size() > 0) {
                    for (EpisodeData data : oldEpisodes) {
                        List<EpisodeData> dataList = oldEpisodeMap.get(data.getComic_id());
                        if (dataList == null) {
                            dataList = new ArrayList<EpisodeData>();
                            oldEpisodeMap.put(data.getComic_id(), dataList);
                        }

                        dataList.add(data);
                    }
                }

                List<EpisodeData> episodeDatas = new ArrayList<EpisodeData>();
                for (EpisodeInfo episodeInfo : episodeInfos) {
                    if (episodeInfo.isValidInfo()) {

                        EpisodeData data = episodeInfo.toEpisodeData();
                        if (oldEpisodeMap.containsKey(episodeInfo.comic_id)) {
                            List<EpisodeData> comicEpisodes = oldEpisodeMap.get(episodeInfo.comic_id);
                            for (EpisodeData oldData : comicEpisodes) {
                                if(oldData.getEp_id() == data.getEp_id()) {
                                    data.setId(oldData.getId());

                                    // Missing values fall back to the stored row: a size or update
                                    // time of zero or less, or an empty update date. Example:
                                    // incoming size 0 with stored size 5120 keeps 5120.
                                    if (data.getEp_total_size() <= 0) {
                                        data.setEp_total_size(oldData.getEp_total_size());
                                    }

                                    if (data.getUpdate_time() <= 0) {
                                        data.setUpdate_time(oldData.getUpdate_time());
                                    }

                                    if (TextTool.isEmpty(data.getUpdate_date())) {
                                        data.setUpdate_date(oldData.getUpdate_date());
                                    }

                                    break;
                                }
                            }
                        }

                        episodeDatas.add(data);
                    }
                }

                dao.insertOrReplaceInTx(episodeDatas);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Loaded by primary key; comic id 0 is rejected up front and gives null.
     */
    public static ComicExtInfo getComicExtInfo(long comic_id) {

        ComicExtInfo result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null && comic_id != 0) {
            ComicExtInfoData data = daoSession.getComicExtInfoDataDao().load(comic_id);
            if (data != null) {
                result = new ComicExtInfo(data);
            }
        }

        return result;
    }

    /**
     * Creates the extra-info row for a comic if none exists; otherwise only refreshes the stored
     * comment count and update time, each only when the new value is above zero, and leaves every
     * other stored field as it was.
     */
    public static void saveComicExtInfo(ComicExtInfo comicExtInfo) {

        DaoSession daoSession = getSession();
        if (daoSession != null && comicExtInfo != null && comicExtInfo.comic_id != 0) {
            ComicExtInfoDataDao dao = daoSession.getComicExtInfoDataDao();

            List<ComicExtInfoData> dataList = dao.queryBuilder().where(ComicExtInfoDataDao.Properties.Comic_id.eq(comicExtInfo.comic_id)).build().list();
            ComicExtInfoData data;
            // No row yet, so the whole info is converted and inserted.
            if (dataList == null || dataList.size() <= 0) {
                data = comicExtInfo.toComicExtInfoData();
            } else {
                data = dataList.get(0);
                // A count of 0 from the caller is taken as no value, so a stored count cannot be
                // set back to zero here.
                if (comicExtInfo.comment_count > 0) {
                    data.setComment_count(comicExtInfo.comment_count);
                }
                if (comicExtInfo.comic_ext_info_update_time > 0) {
                    data.setUpdate_time(comicExtInfo.comic_ext_info_update_time);
                }
            }

            dao.insertOrReplace(data);
        }
    }

    /**
     * The extra info of one episode for one account, from the first row matching comic, episode
     * and ccid; null when absent.
     */
    public static EpisodeExtInfo getEpisodeExtInfo(long comic_id, long ep_id, String ccid) {
        DaoSession daoSession = getSession();
        EpisodeExtInfo result = null;

        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            List<EpisodeExtInfoData> episodeExtInfoDataList = daoSession.getEpisodeExtInfoDataDao()
                    .queryBuilder()
                    .where(EpisodeExtInfoDataDao.Properties.Comic_id.eq(comic_id),
                            EpisodeExtInfoDataDao.Properties.Ep_id.eq(ep_id),
                            EpisodeExtInfoDataDao.Properties.Ccid.eq(ccid))
                    .build().list();
            if (episodeExtInfoDataList != null && episodeExtInfoDataList.size() > 0) {
                EpisodeExtInfoData data = episodeExtInfoDataList.get(0);
                result = new EpisodeExtInfo(data);
            }
        }

        return result;
    }

    /**
     * Upserts the extra info of one episode for one account; the row matching comic, episode and
     * ccid keeps its id, so there is one row per triple. Sets the caller's mCCID to the sentinel
     * when empty.
     */
    public static boolean saveEpisodeExtInfo(EpisodeExtInfo episodeExtInfo) {
        DaoSession daoSession = getSession();
        boolean result = false;

        if (daoSession != null) {

            if (TextTool.isEmpty(episodeExtInfo.mCCID)) {
                episodeExtInfo.mCCID = "account_ccid_local";
            }

            EpisodeExtInfoDataDao episodeExtInfoDataDao = daoSession.getEpisodeExtInfoDataDao();

            Query<EpisodeExtInfoData> query = episodeExtInfoDataDao.queryBuilder()
                    .where(EpisodeExtInfoDataDao.Properties.Comic_id.eq(episodeExtInfo.mComicID),
                            EpisodeExtInfoDataDao.Properties.Ep_id.eq(episodeExtInfo.mEPID),
                            EpisodeExtInfoDataDao.Properties.Ccid.eq(episodeExtInfo.mCCID))
                    .build();

            EpisodeExtInfoData data = episodeExtInfo.toExtendInfoData();
            List<EpisodeExtInfoData> oldDatas = query.list();
            if (oldDatas != null && oldDatas.size() > 0) {
                data.setId(oldDatas.get(0).getId());
            }

            episodeExtInfoDataDao.insertOrReplace(data);

            result = true;
        }

        return result;
    }

    /**
     * All episode extra infos of one account; null, not an empty list, when it has none.
     */
    public static List<EpisodeExtInfo> getEpisodeExtInfoListByCCID(String ccid) {

        DaoSession daoSession = getSession();
        List<EpisodeExtInfo> result = null;

        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            List<EpisodeExtInfoData> episodeExtInfoDataList = daoSession.getEpisodeExtInfoDataDao()
                    .queryBuilder()
                    .where(EpisodeExtInfoDataDao.Properties.Ccid.eq(ccid))
                    .build().list();
            if (episodeExtInfoDataList != null && episodeExtInfoDataList.size() > 0) {

                result = new ArrayList<EpisodeExtInfo>();
                for (EpisodeExtInfoData data : episodeExtInfoDataList) {
                    result.add(new EpisodeExtInfo(data));
                }
            }
        }

        return result;
    }

    /**
     * Extra infos of one comic's episodes for one account; null when none are stored.
     */
    public static List<EpisodeExtInfo> getEpisodeExtInfoList(long comic_id, String ccid) {

        DaoSession daoSession = getSession();
        List<EpisodeExtInfo> result = null;

        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            List<EpisodeExtInfoData> episodeExtInfoDataList = daoSession.getEpisodeExtInfoDataDao()
                    .queryBuilder()
                    .where(EpisodeExtInfoDataDao.Properties.Comic_id.eq(comic_id),
                     EpisodeExtInfoDataDao.Properties.Ccid.eq(ccid))
                    .build().list();
            if (episodeExtInfoDataList != null && episodeExtInfoDataList.size() > 0) {

                result = new ArrayList<EpisodeExtInfo>();
                for (EpisodeExtInfoData data : episodeExtInfoDataList) {
                    result.add(new EpisodeExtInfo(data));
                }
            }
        }

        return result;
    }

    /**
     * Stores one comment and returns its row id, which is also written back into commentInfo.db_id
     * so later calls refer to the same row. Null for a null comment or when there is no session.
     */
    public static Long saveComment(CommentInfo commentInfo) {
        Long result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null && commentInfo != null) {
            commentInfo.db_id = daoSession.getCommentDataDao().insertOrReplace(commentInfo.toCommentData());
            result = commentInfo.db_id;
        }

        return result;
    }

    /**
     * Stores the comments in one transaction and returns their row ids in the order of the input
     * list; null when there is no session or the list is empty.
     */
    public static List<Long> saveComments(List<CommentInfo> commentList) {
        List<Long> result = null;
        DaoSession daoSession = getSession();

        if(daoSession != null && commentList.size() > 0) {
            CommentDataDao commentDataDao = daoSession.getCommentDataDao();

            List<CommentData> commentDataList = new ArrayList<CommentData>();
            result = new ArrayList<Long>();

            for (CommentInfo commentInfo : commentList) {
                commentDataList.add(commentInfo.toCommentData());
            }

            commentDataDao.insertOrReplaceInTx(commentDataList);

            // greenDAO writes each new row's key back into its entity during the insert, so
            // reading the ids afterwards yields the stored ids in input order.
            for (CommentData data : commentDataList) {
                result.add(data.getId());
            }
        }

        return result;
    }

    /**
     * Deletes the given comment rows by key in one transaction; a null or empty list does nothing.
     */
    public static void deleteComments(List<Long> dataIds) {
        DaoSession daoSession = getSession();

        if (daoSession != null && dataIds != null && dataIds.size() > 0) {

            CommentDataDao commentDataDao = daoSession.getCommentDataDao();
            commentDataDao.deleteByKeyInTx(dataIds);
        }
    }

    /**
     * Moves the given comments from status 2 to status 1; rows in any other status are written
     * back unchanged in the same transaction.
     */
    public static void markCommentsSubmitFailed(List<Long> dataIds) {
        DaoSession daoSession = getSession();

        if (daoSession != null && dataIds != null && dataIds.size() > 0) {

            CommentDataDao commentDataDao = daoSession.getCommentDataDao();
            List<CommentData> commentDataList = commentDataDao
                    .queryBuilder().where(CommentDataDao.Properties.Id.in(dataIds)).build().list();

            if (commentDataList != null && commentDataList.size() > 0) {

                for (CommentData data : commentDataList) {
                    switch (data.getComment_status()) {
                        case 2: {
                            data.setComment_status(1);
                            break;
                        }
                    }
                }

                commentDataDao.insertOrReplaceInTx(commentDataList);
            }
        }
    }

    /**
     * Every stored comment, whatever its status; null when the table is empty.
     */
    public static List<CommentInfo> getComments() {
        List<CommentInfo> result = null;

        DaoSession daoSession = getSession();
        if (daoSession != null) {
            CommentDataDao dao = daoSession.getCommentDataDao();

            List<CommentData> dataList = dao.loadAll();
            if (dataList != null && dataList.size() > 0) {
                result = new ArrayList<CommentInfo>();
                for (CommentData data : dataList) {
                    result.add(new CommentInfo(data));
                }
            }
        }

        return result;
    }

    /**
     * Replaces the uploaded episode extra infos: first every row with report_state_praise 1, for
     * any account, is deleted, then the given infos are written in one transaction with an empty
     * ccid mapped to the sentinel. Returns true only for a non-empty list with a session.
     */
    public static boolean saveEpisodeExtInfoList(List<EpisodeExtInfo> episodeExtInfos) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (episodeExtInfos.size() > 0 && daoSession != null) {

            EpisodeExtInfoDataDao dao = daoSession.getEpisodeExtInfoDataDao();
            // Rows flagged by markEpisodeExtInfoReported carry report_state_praise 1, so they are
            // the ones removed here before the new data is stored.
            Query<EpisodeExtInfoData> queryBuilder = dao.queryBuilder().where(EpisodeExtInfoDataDao.Properties.Report_state_praise.eq(1)).build();

            if (queryBuilder.list() != null) {
                dao.deleteInTx(queryBuilder.list());
            }

            List<EpisodeExtInfoData> updateList = new ArrayList<EpisodeExtInfoData>();
            for (EpisodeExtInfo info : episodeExtInfos) {
                if(TextTool.isEmpty(info.mCCID)) {
                    info.mCCID = "account_ccid_local";
                }
                // No lookup of existing rows is done here, so an incoming info only replaces a
                // stored row if toExtendInfoData already gives it that row's id.
                updateList.add(info.toExtendInfoData());
            }

            dao.insertOrReplaceInTx(updateList);

            ret = true;
        }

        return ret;
    }

    /**
     * Deletes, for each given info, the first stored row with the same comic and episode, whatever
     * its ccid; nothing is updated. Returns true whenever a session exists, even if nothing
     * matched.
     */
    public static boolean updateEpisodeExtInfoSyncState(List<EpisodeExtInfo> infoList) {

        DaoSession daoSession = getSession();
        boolean result = false;

        if (daoSession != null) {

            EpisodeExtInfoDataDao episodeExtInfoDataDao = daoSession.getEpisodeExtInfoDataDao();

            Set<Long> remove = new HashSet<Long>();
            List<EpisodeExtInfoData> localDatas = episodeExtInfoDataDao.loadAll();
            if (localDatas != null && localDatas.size() > 0) {

                for (EpisodeExtInfo removed : infoList) {
                    for (EpisodeExtInfoData local : localDatas) {
                        // The break means at most one row per info is removed even when several
                        // accounts have a row for the same episode.
                        if(removed.mComicID == local.getComic_id() && removed.mEPID == local.getEp_id()) {
                            remove.add(local.getId());
                            break;
                        }
                    }
                }
            }

            episodeExtInfoDataDao.deleteByKeyInTx(remove);

            result = true;
        }

        return result;
    }

    /**
     * Sets report_state_praise to 1 on every extra-info row of the account, which makes
     * saveEpisodeExtInfoList delete those rows on its next call. Returns true only when the
     * account had rows.
     */
    public static boolean markEpisodeExtInfoReported(String ccid) {
        DaoSession daoSession = getSession();
        boolean result = false;

        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            EpisodeExtInfoDataDao episodeExtInfoDataDao = daoSession.getEpisodeExtInfoDataDao();

            List<EpisodeExtInfoData> episodeExtInfoDataList = episodeExtInfoDataDao.queryBuilder().where(EpisodeExtInfoDataDao.Properties.Ccid.eq(ccid)).build().list();
            if (episodeExtInfoDataList != null && episodeExtInfoDataList.size() > 0) {

                for (EpisodeExtInfoData data : episodeExtInfoDataList) {
                    data.setReport_state_praise(1);
                }

                episodeExtInfoDataDao.insertOrReplaceInTx(episodeExtInfoDataList);

                result = true;
            }
        }

        return result;
    }

    /**
     * Every stored comment praise; null when there are none.
     */
    public static List<CommentInfo.CommentPraiseInfo> getCommentPraises() {
        List<CommentInfo.CommentPraiseInfo> result = null;

        DaoSession daoSession = getSession();
        if (daoSession != null) {
            CommentPraiseDataDao dao = daoSession.getCommentPraiseDataDao();

            List<CommentPraiseData> dataList = dao.loadAll();
            if (dataList != null && dataList.size() > 0) {
                result = new ArrayList<CommentInfo.CommentPraiseInfo>();
                for (CommentPraiseData data : dataList) {
                    result.add(new CommentInfo.CommentPraiseInfo(data));
                }
            }
        }

        return result;
    }

    /**
     * Stores or replaces one praise; a comment_id of 0 is not stored.
     */
    public static void saveCommentPraise(CommentInfo.CommentPraiseInfo praiseCommentInfo) {

        DaoSession daoSession = getSession();
        if (daoSession != null && praiseCommentInfo.comment_id != 0) {
            CommentPraiseDataDao dao = daoSession.getCommentPraiseDataDao();
            dao.insertOrReplace(praiseCommentInfo.toCommentPraiseData());
        }
    }

    /**
     * Deletes every stored praise row.
     */
    public static void clearCommentPraises() {
        DaoSession session = getSession();
        if(session != null) {
            getSession().getCommentPraiseDataDao().deleteAll();
        }
    }

    /**
     * Demotes the current marks of one comic for one account. Signed-out marks all become type 2,
     * whatever their type; account marks of type 1 become 3 and of type 5 become 4, and other
     * types stay. All touched rows get sync status 1. Returns true when the comic had any marks.
     */
    public static boolean updateBookmarkMarkTypes(long comic_id, String ccid) {

        DaoSession daoSession = getSession();
        boolean result = false;

        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            BookmarksDataDao bookmarksDataDao = daoSession.getBookmarksDataDao();

            List<BookmarksData> oldMarks = bookmarksDataDao.queryBuilder().where(BookmarksDataDao.Properties.Comic_id.eq(comic_id), BookmarksDataDao.Properties.Ccid.eq(ccid)).build().list();
            if (oldMarks != null && oldMarks.size() > 0) {

                List<BookmarksData> updateMarks = new ArrayList<BookmarksData>();

                // The signed-out branch rewrites every mark of the comic, including ones already
                // of type 2, in one transaction.
                if ("account_ccid_local".equals(ccid)) {
                    for (BookmarksData oldMark : oldMarks) {
                        oldMark.setMark_type(2);
                        oldMark.setSync_status(1);
                        updateMarks.add(oldMark);
                    }
                } else {
                    for (BookmarksData oldMark : oldMarks) {
                        if(oldMark.getMark_type() == 1) {
                            oldMark.setMark_type(3);
                            oldMark.setSync_status(1);
                            updateMarks.add(oldMark);
                        } else if (oldMark.getMark_type() == 5) {
                            oldMark.setMark_type(4);
                            oldMark.setSync_status(1);
                            updateMarks.add(oldMark);
                        }
                    }
                }

                if (updateMarks.size() > 0) {
                    bookmarksDataDao.insertOrReplaceInTx(updateMarks);
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * All marks of one comic for one account with normalized times; null, not an empty list, when
     * there are none.
     */
    public static List<Bookmark> getBookmarksByComic(long comic_id, String ccid) {
        DaoSession daoSession = getSession();
        List<Bookmark> result = null;

        if (daoSession != null) {

            if (TextTool.isEmpty(ccid)) {
                ccid = "account_ccid_local";
            }

            List<BookmarksData> bookmarksList = daoSession.getBookmarksDataDao()
                    .queryBuilder()
                    .where(BookmarksDataDao.Properties.Comic_id.eq(comic_id),
                       BookmarksDataDao.Properties.Ccid.eq(ccid))
                    .build().list();
            if (bookmarksList != null && bookmarksList.size() > 0) {

                result = new ArrayList<Bookmark>();
                for (BookmarksData data : bookmarksList) {

                    Bookmark bookmark = new Bookmark(data);
                    bookmark.mMarkTime = TimeTool.normalizeTime(bookmark.mMarkTime);
                    result.add(bookmark);
                }
            }
        }

        return result;
    }

    /**
     * The comic's episodes in the EpisodeInfo rows, as ComicEpisode; empty, not null, when the
     * comic has none.
     */
    public static List<ComicEpisode> getComicEpisodes(long comic_id) {

        List<ComicEpisode> result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null) {

            result = new ArrayList<ComicEpisode>();
            List<EpisodeData> episodeDataList = daoSession.getEpisodeDataDao().queryBuilder()
                    .where(EpisodeDataDao.Properties.Comic_id.eq(comic_id))
                    .build().list();

            for (EpisodeData data : episodeDataList) {
                result.add(new ComicEpisode(data));
            }
        }

        return result;
    }

    /**
     * Replaces the comic's whole episode list as saveEpisodes does: existing rows keep their ids,
     * stored episodes absent from the new list are deleted.
     */
    public static boolean saveComicEpisodes(long comic_id, List<ComicEpisode> episodes) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (episodes != null && episodes.size() > 0 && daoSession != null) {
            EpisodeDataDao dao = daoSession.getEpisodeDataDao();

            List<EpisodeData> oldEpisodes = dao.queryBuilder().where(EpisodeDataDao.Properties.Comic_id.eq(comic_id)).build().list();

            List<EpisodeData> episodeDataList = new ArrayList<EpisodeData>();
            for (ComicEpisode episode : episodes) {

                // Like saveEpisodes, a stored episode whose new entry fails isValidInfo is not
                // matched and is therefore deleted.
                episode.comic_id = comic_id;
                if (episode.isValidInfo()) {

                    EpisodeData updateData = episode.toEpisodeData();

                    EpisodeData removed = null;
                    for (EpisodeData oldData : oldEpisodes) {
                        if (oldData.getEp_id() == episode.ep_id) {
                            updateData.setId(oldData.getId());
                            removed = oldData;
                            break;
                        }
                    }

                    episodeDataList.add(updateData);
                    if (removed != null) {
                        oldEpisodes.remove(removed);
                    }
                }
            }

            dao.insertOrReplaceInTx(episodeDataList);
            // Unlike saveEpisodes there is no null check on oldEpisodes here; greenDAO's list()
            // returns an empty list rather than null when nothing matches.
            if (oldEpisodes.size() > 0) {
                dao.deleteInTx(oldEpisodes);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * anime_id is used directly as the primary key.
     */
    public static AnimeInfo getAnimeInfo(long anime_id) {

        AnimeInfo result = null;
        DaoSession daoSession = getSession();
        if (daoSession != null) {
            AnimeInfoData data = daoSession.getAnimeInfoDataDao().load(anime_id);
            if (data != null) {
                result = new AnimeInfo(data);
            }
        }

        return result;
    }

    /**
     * Replaces the stored anime with the same key; invalid infos are not written and give false.
     */
    public static boolean saveAnimeInfo(AnimeInfo animeInfo) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (animeInfo != null && animeInfo.isValidInfo() && daoSession != null) {
            daoSession.getAnimeInfoDataDao().insertOrReplace(animeInfo.toDBData());
            ret = true;
        }

        return ret;
    }

    /**
     * Stored anime infos whose ids are in the list, keyed by anime_id, from one IN query; null for
     * an empty id list or when nothing matches.
     */
    public static Map<Long, AnimeInfo> loadAnimeInfos(List<Long> animeIds) {

        Map<Long, AnimeInfo> result = null;

        if (animeIds != null && animeIds.size() > 0 && getSession() != null) {

            List<AnimeInfoData> dataList = getSession().getAnimeInfoDataDao().queryBuilder()
                    .where(AnimeInfoDataDao.Properties.Anime_id.in(animeIds))
                    .build().list();

            if (dataList.size() > 0) {
                result = new HashMap<Long, AnimeInfo>();
                for (AnimeInfoData data : dataList) {
                    AnimeInfo animeInfo = new AnimeInfo(data);
                    result.put(animeInfo.anime_id, animeInfo);
                }
            }
        }

        return result;
    }

    /**
     * Writes the valid infos of the list in one transaction and skips invalid ones; true whenever
     * a session exists, even for a null or empty list.
     */
    public static boolean saveAnimeInfos(List<AnimeInfo> animeInfoList) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (daoSession != null) {
            if (animeInfoList != null && animeInfoList.size() > 0) {
                List<AnimeInfoData> dataList = new ArrayList<AnimeInfoData>();
                for (AnimeInfo animeInfo : animeInfoList) {
                    if (animeInfo.isValidInfo()) {
                        dataList.add(animeInfo.toDBData());
                    }
                }
                daoSession.getAnimeInfoDataDao().insertOrReplaceInTx(dataList);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * The anime's episodes; empty, not null, when it has none.
     */
    public static List<AnimeEpisode> getAnimeEpisodes(long anime_id) {

        List<AnimeEpisode> result = null;
        DaoSession daoSession = getSession();

        if (daoSession != null) {
            result = new ArrayList<AnimeEpisode>();
            List<AnimeEpisodeData> dataList = daoSession.getAnimeEpisodeDataDao().queryBuilder()
                    .where(AnimeEpisodeDataDao.Properties.Anime_id.eq(anime_id))
                    .build().list();
            for (AnimeEpisodeData data : dataList) {
                result.add(new AnimeEpisode(data));
            }
        }

        return result;
    }

    /**
     * Replaces the anime's whole episode list: existing rows keep their ids, stored episodes absent
     * from the new list are deleted.
     */
    public static boolean saveAnimeEpisodes(long anime_id, List<AnimeEpisode> episodes) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (episodes != null && episodes.size() > 0 && daoSession != null) {
            AnimeEpisodeDataDao dao = daoSession.getAnimeEpisodeDataDao();

            List<AnimeEpisodeData> oldEpisodes = dao.queryBuilder().where(AnimeEpisodeDataDao.Properties.Anime_id.eq(anime_id)).build().list();

            List<AnimeEpisodeData> dataList = new ArrayList<AnimeEpisodeData>();
            for (AnimeEpisode episode : episodes) {

                // Sets anime_id on the caller's objects before validation; invalid entries are
                // skipped and their stored rows are then deleted with the unmatched leftovers, as
                // in saveComicEpisodes.
                episode.anime_id = anime_id;
                if (episode.isValidInfo()) {

                    AnimeEpisodeData updateData = episode.toDBData();

                    AnimeEpisodeData removed = null;
                    for (AnimeEpisodeData oldData : oldEpisodes) {
                        if (oldData.getEp_id() == episode.ep_id) {
                            updateData.setId(oldData.getId());
                            removed = oldData;
                            break;
                        }
                    }

                    dataList.add(updateData);
                    if (removed != null) {
                        oldEpisodes.remove(removed);
                    }
                }
            }

            dao.insertOrReplaceInTx(dataList);
            if (oldEpisodes.size() > 0) {
                dao.deleteInTx(oldEpisodes);
            }

            ret = true;
        }

        return ret;
    }

    /**
     * Stores the valid refresh infos of a server answer; true when the answer held any.
     */
    public static boolean hasComicRefreshInfos(List<ComicRefreshInfo> refreshInfos) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (daoSession != null && refreshInfos != null && refreshInfos.size() > 0) {
            List<ComicExtV34> dataList = new ArrayList<ComicExtV34>();
            for (ComicRefreshInfo info : refreshInfos) {
                // Invalid entries are dropped without notice, so the result is true for a
                // non-empty list even when nothing valid was stored.
                if (info.isValid()) {
                    dataList.add(info.toDBData());
                }
            }
            daoSession.getComicExtV34Dao().insertOrReplaceInTx(dataList);

            ret = true;
        }

        return ret;
    }

    /**
     * Stores the valid anime refresh infos in one transaction. Returns true when the list is
     * non-empty and a session exists, even if every entry failed isValid and nothing was written.
     */
    public static boolean hasAnimeRefreshInfos(List<AnimeRefreshInfo> refreshInfos) {

        boolean ret = false;
        DaoSession daoSession = getSession();
        if (daoSession != null && refreshInfos != null && refreshInfos.size() > 0) {
            List<AnimeRefreshData> dataList = new ArrayList<AnimeRefreshData>();
            for (AnimeRefreshInfo info : refreshInfos) {
                if (info.isValid()) {
                    dataList.add(info.toDBData());
                }
            }
            daoSession.getAnimeRefreshDataDao().insertOrReplaceInTx(dataList);

            ret = true;
        }

        return ret;
    }

    /**
     * The first page of a content list, as the JSON of the server answer, kept per list type,
     * order and id.
     */
    public static String getContentListCache(String listType, String orderType, long id) {
        // The key joins the three parts with underscores; for example list type "rank", order
        // "hot" and id 3 give "content_list_rank_hot_3". clearAll does not remove these entries.
        return PreferenceTool.getString("content_list_" + listType + "_" + orderType + "_" + id);
    }

    /**
     * Writes under the same key layout as getContentListCache, overwriting the earlier page for
     * that list, order and id.
     */
    public static void saveContentListCache(String listType, String orderType, long id, String json) {
        PreferenceTool.putString("content_list_" + listType + "_" + orderType + "_" + id, json);
    }
}
