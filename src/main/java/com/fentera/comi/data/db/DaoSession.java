/*
 * Builds one DAO per table for a single session and hands them to callers. The constructor clones
 * each DaoConfig from DaoMaster's map and gives the clone its own identity scope of the requested
 * type. It then builds the DAO on that clone and registers it under its entity class, so
 * AbstractDaoSession's generic calls can find it. All DAOs of one session share that session's
 * database and caches, and two sessions never share caches. clear empties those caches without
 * touching stored rows.
 */
package com.fentera.comi.data.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the schema; made by DaoMaster.newSession().
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each one holds this session's identity scope,
     * which clear reaches through these fields.
     */
    private final DaoConfig animeEpisodeDataDaoConfig;
    private final DaoConfig animeInfoDataDaoConfig;
    private final DaoConfig animeRefreshDataDaoConfig;
    private final DaoConfig areaV40DaoConfig;
    private final DaoConfig authorPageDataDaoConfig;
    private final DaoConfig bookmarksDataDaoConfig;
    private final DaoConfig comiAccountDataDaoConfig;
    private final DaoConfig comicDataDaoConfig;
    private final DaoConfig comicDownloadDataDaoConfig;
    private final DaoConfig comicExtInfoDataDaoConfig;
    private final DaoConfig comicExtV34DaoConfig;
    private final DaoConfig commentDataDaoConfig;
    private final DaoConfig commentPraiseDataDaoConfig;
    private final DaoConfig episodeDataDaoConfig;
    private final DaoConfig episodeExtInfoDataDaoConfig;
    private final DaoConfig favoritesV16DataDaoConfig;
    private final DaoConfig followDataDaoConfig;
    private final DaoConfig frameDataDaoConfig;
    private final DaoConfig praiseDataDaoConfig;
    private final DaoConfig homePageAreaDataDaoConfig;
    private final DaoConfig jsonStringDataDaoConfig;
    private final DaoConfig listPageDataDaoConfig;
    private final DaoConfig rankListDataDaoConfig;
    private final DaoConfig timeLineListDataDaoConfig;

    /**
     * Built once in the constructor and returned by the getters, so callers of one session always
     * get the same DAO instance for a table.
     */
    private final AnimeEpisodeDataDao animeEpisodeDataDao;
    private final AnimeInfoDataDao animeInfoDataDao;
    private final AnimeRefreshDataDao animeRefreshDataDao;
    private final AreaV40Dao areaV40Dao;
    private final AuthorPageDataDao authorPageDataDao;
    private final BookmarksDataDao bookmarksDataDao;
    private final ComiAccountDataDao comiAccountDataDao;
    private final ComicDataDao comicDataDao;
    private final ComicDownloadDataDao comicDownloadDataDao;
    private final ComicExtInfoDataDao comicExtInfoDataDao;
    private final ComicExtV34Dao comicExtV34Dao;
    private final CommentDataDao commentDataDao;
    private final CommentPraiseDataDao commentPraiseDataDao;
    private final EpisodeDataDao episodeDataDao;
    private final EpisodeExtInfoDataDao episodeExtInfoDataDao;
    private final FavoritesV16DataDao favoritesV16DataDao;
    private final FollowDataDao followDataDao;
    private final FrameDataDao frameDataDao;
    private final PraiseDataDao praiseDataDao;
    private final HomePageAreaDataDao homePageAreaDataDao;
    private final JsonStringDataDao jsonStringDataDao;
    private final ListPageDataDao listPageDataDao;
    private final RankListDataDao rankListDataDao;
    private final TimeLineListDataDao timeLineListDataDao;

    /**
     * daoConfigMap must contain every DAO class used below; DaoMaster fills it by registering each
     * class. A missing entry makes the lookup return null, and the clone call then throws a
     * NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database for its generic insert, load and transaction calls.
        super(db);

        // Cloning before initIdentityScope is what keeps sessions apart. Setting the scope on the
        // master's shared config would make every session read and write the same entity cache.
        animeEpisodeDataDaoConfig = daoConfigMap.get(AnimeEpisodeDataDao.class).clone();
        // With IdentityScopeType.Session this creates a fresh cache keyed by entity id; with None
        // no cache is made.
        animeEpisodeDataDaoConfig.initIdentityScope(type);

        animeInfoDataDaoConfig = daoConfigMap.get(AnimeInfoDataDao.class).clone();
        animeInfoDataDaoConfig.initIdentityScope(type);

        animeRefreshDataDaoConfig = daoConfigMap.get(AnimeRefreshDataDao.class).clone();
        animeRefreshDataDaoConfig.initIdentityScope(type);

        areaV40DaoConfig = daoConfigMap.get(AreaV40Dao.class).clone();
        areaV40DaoConfig.initIdentityScope(type);

        authorPageDataDaoConfig = daoConfigMap.get(AuthorPageDataDao.class).clone();
        authorPageDataDaoConfig.initIdentityScope(type);

        bookmarksDataDaoConfig = daoConfigMap.get(BookmarksDataDao.class).clone();
        bookmarksDataDaoConfig.initIdentityScope(type);

        comiAccountDataDaoConfig = daoConfigMap.get(ComiAccountDataDao.class).clone();
        comiAccountDataDaoConfig.initIdentityScope(type);

        // ComicDataDao's cache is keyed by the comic id, since that is its primary key.
        comicDataDaoConfig = daoConfigMap.get(ComicDataDao.class).clone();
        comicDataDaoConfig.initIdentityScope(type);

        // ComicDownloadDataDao's cache is keyed by the generated _id, which an entity has only
        // after it has been inserted.
        comicDownloadDataDaoConfig = daoConfigMap.get(ComicDownloadDataDao.class).clone();
        comicDownloadDataDaoConfig.initIdentityScope(type);

        // ComicExtInfoDataDao gets its own clone too, so its cache is separate from ComicDataDao's
        // even though both entities carry a comic id.
        comicExtInfoDataDaoConfig = daoConfigMap.get(ComicExtInfoDataDao.class).clone();
        comicExtInfoDataDaoConfig.initIdentityScope(type);

        comicExtV34DaoConfig = daoConfigMap.get(ComicExtV34Dao.class).clone();
        comicExtV34DaoConfig.initIdentityScope(type);

        commentDataDaoConfig = daoConfigMap.get(CommentDataDao.class).clone();
        commentDataDaoConfig.initIdentityScope(type);

        commentPraiseDataDaoConfig = daoConfigMap.get(CommentPraiseDataDao.class).clone();
        commentPraiseDataDaoConfig.initIdentityScope(type);

        episodeDataDaoConfig = daoConfigMap.get(EpisodeDataDao.class).clone();
        episodeDataDaoConfig.initIdentityScope(type);

        episodeExtInfoDataDaoConfig = daoConfigMap.get(EpisodeExtInfoDataDao.class).clone();
        episodeExtInfoDataDaoConfig.initIdentityScope(type);

        favoritesV16DataDaoConfig = daoConfigMap.get(FavoritesV16DataDao.class).clone();
        favoritesV16DataDaoConfig.initIdentityScope(type);

        followDataDaoConfig = daoConfigMap.get(FollowDataDao.class).clone();
        followDataDaoConfig.initIdentityScope(type);

        frameDataDaoConfig = daoConfigMap.get(FrameDataDao.class).clone();
        frameDataDaoConfig.initIdentityScope(type);

        praiseDataDaoConfig = daoConfigMap.get(PraiseDataDao.class).clone();
        praiseDataDaoConfig.initIdentityScope(type);

        homePageAreaDataDaoConfig = daoConfigMap.get(HomePageAreaDataDao.class).clone();
        homePageAreaDataDaoConfig.initIdentityScope(type);

        jsonStringDataDaoConfig = daoConfigMap.get(JsonStringDataDao.class).clone();
        jsonStringDataDaoConfig.initIdentityScope(type);

        listPageDataDaoConfig = daoConfigMap.get(ListPageDataDao.class).clone();
        listPageDataDaoConfig.initIdentityScope(type);

        rankListDataDaoConfig = daoConfigMap.get(RankListDataDao.class).clone();
        rankListDataDaoConfig.initIdentityScope(type);

        // Every config field is final, so each must be assigned here exactly once before the DAOs
        // below use it.
        timeLineListDataDaoConfig = daoConfigMap.get(TimeLineListDataDao.class).clone();
        timeLineListDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready. Each is built on this session's clone,
        // with this session as its owner, so it reads and writes through this session's cache
        // rather than the master's configs.
        animeEpisodeDataDao = new AnimeEpisodeDataDao(animeEpisodeDataDaoConfig, this);
        animeInfoDataDao = new AnimeInfoDataDao(animeInfoDataDaoConfig, this);
        animeRefreshDataDao = new AnimeRefreshDataDao(animeRefreshDataDaoConfig, this);
        areaV40Dao = new AreaV40Dao(areaV40DaoConfig, this);
        authorPageDataDao = new AuthorPageDataDao(authorPageDataDaoConfig, this);
        bookmarksDataDao = new BookmarksDataDao(bookmarksDataDaoConfig, this);
        comiAccountDataDao = new ComiAccountDataDao(comiAccountDataDaoConfig, this);
        comicDataDao = new ComicDataDao(comicDataDaoConfig, this);
        comicDownloadDataDao = new ComicDownloadDataDao(comicDownloadDataDaoConfig, this);
        comicExtInfoDataDao = new ComicExtInfoDataDao(comicExtInfoDataDaoConfig, this);
        comicExtV34Dao = new ComicExtV34Dao(comicExtV34DaoConfig, this);
        commentDataDao = new CommentDataDao(commentDataDaoConfig, this);
        commentPraiseDataDao = new CommentPraiseDataDao(commentPraiseDataDaoConfig, this);
        episodeDataDao = new EpisodeDataDao(episodeDataDaoConfig, this);
        episodeExtInfoDataDao = new EpisodeExtInfoDataDao(episodeExtInfoDataDaoConfig, this);
        favoritesV16DataDao = new FavoritesV16DataDao(favoritesV16DataDaoConfig, this);
        followDataDao = new FollowDataDao(followDataDaoConfig, this);
        frameDataDao = new FrameDataDao(frameDataDaoConfig, this);
        praiseDataDao = new PraiseDataDao(praiseDataDaoConfig, this);
        homePageAreaDataDao = new HomePageAreaDataDao(homePageAreaDataDaoConfig, this);
        jsonStringDataDao = new JsonStringDataDao(jsonStringDataDaoConfig, this);
        listPageDataDao = new ListPageDataDao(listPageDataDaoConfig, this);
        rankListDataDao = new RankListDataDao(rankListDataDaoConfig, this);
        timeLineListDataDao = new TimeLineListDataDao(timeLineListDataDaoConfig, this);

        // Maps each entity class to its DAO. AbstractDaoSession looks here when it is given an
        // entity rather than a DAO, so an entity class missing from this list can't be handled by
        // those generic calls.
        registerDao(AnimeEpisodeData.class, animeEpisodeDataDao);
        registerDao(AnimeInfoData.class, animeInfoDataDao);
        registerDao(AnimeRefreshData.class, animeRefreshDataDao);
        registerDao(AreaV40.class, areaV40Dao);
        registerDao(AuthorPageData.class, authorPageDataDao);
        registerDao(BookmarksData.class, bookmarksDataDao);
        registerDao(ComiAccountData.class, comiAccountDataDao);
        registerDao(ComicData.class, comicDataDao);
        registerDao(ComicDownloadData.class, comicDownloadDataDao);
        registerDao(ComicExtInfoData.class, comicExtInfoDataDao);
        registerDao(ComicExtV34.class, comicExtV34Dao);
        registerDao(CommentData.class, commentDataDao);
        registerDao(CommentPraiseData.class, commentPraiseDataDao);
        registerDao(EpisodeData.class, episodeDataDao);
        registerDao(EpisodeExtInfoData.class, episodeExtInfoDataDao);
        registerDao(FavoritesV16Data.class, favoritesV16DataDao);
        registerDao(FollowData.class, followDataDao);
        registerDao(FrameData.class, frameDataDao);
        registerDao(PraiseData.class, praiseDataDao);
        registerDao(HomePageAreaData.class, homePageAreaDataDao);
        registerDao(JsonStringData.class, jsonStringDataDao);
        registerDao(ListPageData.class, listPageDataDao);
        registerDao(RankListData.class, rankListDataDao);
        registerDao(TimeLineListData.class, timeLineListDataDao);
    }

    /**
     * Empties every table's identity cache, so the next load of any row builds a new object from
     * the database instead of returning the cached one. Stored rows and the DAOs themselves stay
     * as they are, and objects callers already hold are not changed.
     */
    public void clear() {
        animeEpisodeDataDaoConfig.getIdentityScope().clear();
        animeInfoDataDaoConfig.getIdentityScope().clear();
        animeRefreshDataDaoConfig.getIdentityScope().clear();
        areaV40DaoConfig.getIdentityScope().clear();
        authorPageDataDaoConfig.getIdentityScope().clear();
        bookmarksDataDaoConfig.getIdentityScope().clear();
        comiAccountDataDaoConfig.getIdentityScope().clear();
        // After this, a comic loaded again by id is re-read, picking up changes written to the
        // same database by another session.
        comicDataDaoConfig.getIdentityScope().clear();
        comicDownloadDataDaoConfig.getIdentityScope().clear();
        comicExtInfoDataDaoConfig.getIdentityScope().clear();
        comicExtV34DaoConfig.getIdentityScope().clear();
        commentDataDaoConfig.getIdentityScope().clear();
        commentPraiseDataDaoConfig.getIdentityScope().clear();
        episodeDataDaoConfig.getIdentityScope().clear();
        episodeExtInfoDataDaoConfig.getIdentityScope().clear();
        favoritesV16DataDaoConfig.getIdentityScope().clear();
        followDataDaoConfig.getIdentityScope().clear();
        frameDataDaoConfig.getIdentityScope().clear();
        praiseDataDaoConfig.getIdentityScope().clear();
        homePageAreaDataDaoConfig.getIdentityScope().clear();
        jsonStringDataDaoConfig.getIdentityScope().clear();
        listPageDataDaoConfig.getIdentityScope().clear();
        rankListDataDaoConfig.getIdentityScope().clear();
        timeLineListDataDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO built in the constructor. Each DAO is tied to this session's caches, so one
     * taken from another session won't see objects cached here.
     */
    public AnimeEpisodeDataDao getAnimeEpisodeDataDao() {
        return animeEpisodeDataDao;
    }

    public AnimeInfoDataDao getAnimeInfoDataDao() {
        return animeInfoDataDao;
    }

    public AnimeRefreshDataDao getAnimeRefreshDataDao() {
        return animeRefreshDataDao;
    }

    public AreaV40Dao getAreaV40Dao() {
        return areaV40Dao;
    }

    public AuthorPageDataDao getAuthorPageDataDao() {
        return authorPageDataDao;
    }

    public BookmarksDataDao getBookmarksDataDao() {
        return bookmarksDataDao;
    }

    public ComiAccountDataDao getComiAccountDataDao() {
        return comiAccountDataDao;
    }

    /**
     * The DAO for COMIC_DATA rows, whose primary key is the comic id bound on every insert.
     */
    public ComicDataDao getComicDataDao() {
        return comicDataDao;
    }

    /**
     * The DAO for download records, whose ids SQLite assigns on insert.
     */
    public ComicDownloadDataDao getComicDownloadDataDao() {
        return comicDownloadDataDao;
    }

    public ComicExtInfoDataDao getComicExtInfoDataDao() {
        return comicExtInfoDataDao;
    }

    public ComicExtV34Dao getComicExtV34Dao() {
        return comicExtV34Dao;
    }

    public CommentDataDao getCommentDataDao() {
        return commentDataDao;
    }

    public CommentPraiseDataDao getCommentPraiseDataDao() {
        return commentPraiseDataDao;
    }

    public EpisodeDataDao getEpisodeDataDao() {
        return episodeDataDao;
    }

    public EpisodeExtInfoDataDao getEpisodeExtInfoDataDao() {
        return episodeExtInfoDataDao;
    }

    public FavoritesV16DataDao getFavoritesV16DataDao() {
        return favoritesV16DataDao;
    }

    public FollowDataDao getFollowDataDao() {
        return followDataDao;
    }

    public FrameDataDao getFrameDataDao() {
        return frameDataDao;
    }

    public PraiseDataDao getPraiseDataDao() {
        return praiseDataDao;
    }

    public HomePageAreaDataDao getHomePageAreaDataDao() {
        return homePageAreaDataDao;
    }

    public JsonStringDataDao getJsonStringDataDao() {
        return jsonStringDataDao;
    }

    public ListPageDataDao getListPageDataDao() {
        return listPageDataDao;
    }

    public RankListDataDao getRankListDataDao() {
        return rankListDataDao;
    }

    public TimeLineListDataDao getTimeLineListDataDao() {
        // Getters match the DAO fields one to one. Adding a table means adding here a config
        // field, a DAO field, a clone, a constructor call, a registration, a clear line and a
        // getter, plus the matching DaoMaster entries.
        return timeLineListDataDao;
    }

}
