/*
 * Owns the whole schema at version 1. It creates or drops every table by calling each DAO's static
 * methods, and registers every DAO class so greenDAO can build one DaoConfig per table. OpenHelper
 * creates all tables the first time Android opens a database file, and DevOpenHelper answers any
 * version change by dropping and recreating them, losing stored rows. A DaoMaster wraps an open
 * database, and newSession hands its config map to a DaoSession, which is where the DAOs are
 * obtained.
 */
package com.fentera.comi.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the "fentera_db" schema.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version. Raising it makes Android call onUpgrade
     * on existing databases, and in DevOpenHelper that wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call creates one table. This list must match the registerDaoClass calls in the
        // constructor and the DAOs DaoSession builds, or a DAO will point at a table that was
        // never created.
        AnimeEpisodeDataDao.createTable(db, ifNotExists);
        AnimeInfoDataDao.createTable(db, ifNotExists);
        AnimeRefreshDataDao.createTable(db, ifNotExists);
        AreaV40Dao.createTable(db, ifNotExists);
        AuthorPageDataDao.createTable(db, ifNotExists);
        BookmarksDataDao.createTable(db, ifNotExists);
        ComiAccountDataDao.createTable(db, ifNotExists);
        ComicDataDao.createTable(db, ifNotExists);
        ComicDownloadDataDao.createTable(db, ifNotExists);
        ComicExtInfoDataDao.createTable(db, ifNotExists);
        ComicExtV34Dao.createTable(db, ifNotExists);
        CommentDataDao.createTable(db, ifNotExists);
        CommentPraiseDataDao.createTable(db, ifNotExists);
        EpisodeDataDao.createTable(db, ifNotExists);
        EpisodeExtInfoDataDao.createTable(db, ifNotExists);
        FavoritesV16DataDao.createTable(db, ifNotExists);
        FollowDataDao.createTable(db, ifNotExists);
        FrameDataDao.createTable(db, ifNotExists);
        PraiseDataDao.createTable(db, ifNotExists);
        HomePageAreaDataDao.createTable(db, ifNotExists);
        JsonStringDataDao.createTable(db, ifNotExists);
        ListPageDataDao.createTable(db, ifNotExists);
        RankListDataDao.createTable(db, ifNotExists);
        TimeLineListDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Mirrors createAllTables. With ifExists false, the first missing table throws an SQL
        // error and stops the remaining drops.
        AnimeEpisodeDataDao.dropTable(db, ifExists);
        AnimeInfoDataDao.dropTable(db, ifExists);
        AnimeRefreshDataDao.dropTable(db, ifExists);
        AreaV40Dao.dropTable(db, ifExists);
        AuthorPageDataDao.dropTable(db, ifExists);
        BookmarksDataDao.dropTable(db, ifExists);
        ComiAccountDataDao.dropTable(db, ifExists);
        ComicDataDao.dropTable(db, ifExists);
        ComicDownloadDataDao.dropTable(db, ifExists);
        ComicExtInfoDataDao.dropTable(db, ifExists);
        ComicExtV34Dao.dropTable(db, ifExists);
        CommentDataDao.dropTable(db, ifExists);
        CommentPraiseDataDao.dropTable(db, ifExists);
        EpisodeDataDao.dropTable(db, ifExists);
        EpisodeExtInfoDataDao.dropTable(db, ifExists);
        FavoritesV16DataDao.dropTable(db, ifExists);
        FollowDataDao.dropTable(db, ifExists);
        FrameDataDao.dropTable(db, ifExists);
        PraiseDataDao.dropTable(db, ifExists);
        HomePageAreaDataDao.dropTable(db, ifExists);
        JsonStringDataDao.dropTable(db, ifExists);
        ListPageDataDao.dropTable(db, ifExists);
        RankListDataDao.dropTable(db, ifExists);
        TimeLineListDataDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it doesn't implement onUpgrade, which SQLiteOpenHelper requires; each
     * subclass chooses how to migrate.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because Android calls onCreate only for a database that has no
            // schema yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop succeeds even if an older schema lacked some of these
            // tables. onCreate then rebuilds them all empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass builds a DaoConfig from that DAO's table and properties and stores
        // it in daoConfigMap. A DAO left out here makes DaoSession's lookup for it return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AnimeEpisodeDataDao.class);
        registerDaoClass(AnimeInfoDataDao.class);
        registerDaoClass(AnimeRefreshDataDao.class);
        registerDaoClass(AreaV40Dao.class);
        registerDaoClass(AuthorPageDataDao.class);
        registerDaoClass(BookmarksDataDao.class);
        registerDaoClass(ComiAccountDataDao.class);
        registerDaoClass(ComicDataDao.class);
        registerDaoClass(ComicDownloadDataDao.class);
        registerDaoClass(ComicExtInfoDataDao.class);
        registerDaoClass(ComicExtV34Dao.class);
        registerDaoClass(CommentDataDao.class);
        registerDaoClass(CommentPraiseDataDao.class);
        registerDaoClass(EpisodeDataDao.class);
        registerDaoClass(EpisodeExtInfoDataDao.class);
        registerDaoClass(FavoritesV16DataDao.class);
        registerDaoClass(FollowDataDao.class);
        registerDaoClass(FrameDataDao.class);
        registerDaoClass(PraiseDataDao.class);
        registerDaoClass(HomePageAreaDataDao.class);
        registerDaoClass(JsonStringDataDao.class);
        registerDaoClass(ListPageDataDao.class);
        registerDaoClass(RankListDataDao.class);
        registerDaoClass(TimeLineListDataDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so two loads of the same row in one session
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose another identity scope, for example None to skip caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
