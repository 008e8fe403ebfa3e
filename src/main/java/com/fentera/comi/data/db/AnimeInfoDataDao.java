/*
 * Maps AnimeInfoData to the ANIME_INFO_DATA table for greenDAO's AbstractDao. Unlike the episode
 * table, the key is the anime's own id in the ANIME_ID column without AUTOINCREMENT, so saved rows
 * keep the id the caller set. Properties, the CREATE statement, bindValues and both readEntity
 * methods share column indices 0 to 8, bound at index plus one. Null strings and a null id stay
 * unbound and are stored as SQL NULL, while the timestamps and the rating always bind into NOT
 * NULL columns.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * @description 动画信息数据
 */
public class AnimeInfoDataDao extends AbstractDao<AnimeInfoData, Long> {

    public static final String TABLENAME = "ANIME_INFO_DATA";

    /**
     * Properties of entity AnimeInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is flagged true and named ANIME_ID rather than _id, so key lookups and
         * queries use the anime id.
         */
        public final static Property Anime_id = new Property(0, Long.class, "anime_id", true, "ANIME_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property Cover_url = new Property(3, String.class, "cover_url", false, "COVER_URL");
        public final static Property Info_update_time = new Property(4, long.class, "info_update_time", false, "INFO_UPDATE_TIME");
        public final static Property List_update_time = new Property(5, long.class, "list_update_time", false, "LIST_UPDATE_TIME");
        public final static Property Ext_list = new Property(6, String.class, "ext_list", false, "EXT_LIST");
        public final static Property Rating = new Property(7, float.class, "rating", false, "RATING");
        public final static Property Share_url = new Property(8, String.class, "share_url", false, "SHARE_URL");
    }


    public AnimeInfoDataDao(DaoConfig config) {
        super(config);
    }

    public AnimeInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANIME_INFO_DATA\" (" +
                "\"ANIME_ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: anime_id
                "\"TITLE\" TEXT," + // 1: title
                "\"SUMMARY\" TEXT," + // 2: summary
                "\"COVER_URL\" TEXT," + // 3: cover_url
                "\"INFO_UPDATE_TIME\" INTEGER NOT NULL ," + // 4: info_update_time
                "\"LIST_UPDATE_TIME\" INTEGER NOT NULL ," + // 5: list_update_time
                "\"EXT_LIST\" TEXT," + // 6: ext_list
                "\"RATING\" REAL NOT NULL ," + // 7: rating
                "\"SHARE_URL\" TEXT);"); // 8: share_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANIME_INFO_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnimeInfoData entity) {
        // Cleared so that skipped null fields do not carry values from an earlier bind of this
        // statement.
        stmt.clearBindings();
 
        Long anime_id = entity.getAnime_id();
        // A null id leaves slot 1 unbound, and SQLite then assigns a row id for the INTEGER
        // PRIMARY KEY column.
        if (anime_id != null) {
            stmt.bindLong(1, anime_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getInfo_update_time());
        stmt.bindLong(6, entity.getList_update_time());
 
        String ext_list = entity.getExt_list();
        if (ext_list != null) {
            stmt.bindString(7, ext_list);
        }
        // The float rating is widened to double for the REAL column and narrowed back with
        // getFloat when read.
        stmt.bindDouble(8, entity.getRating());
 
        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(9, share_url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AnimeInfoData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAnime_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public AnimeInfoData readEntity(Cursor cursor, int offset) {
        // Reads columns starting at offset. The nullable ones go through isNull, while the two
        // timestamps and the rating are read directly.
        AnimeInfoData entity = new AnimeInfoData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // anime_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // summary
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_url
            cursor.getLong(offset + 4), // info_update_time
            cursor.getLong(offset + 5), // list_update_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ext_list
            cursor.getFloat(offset + 7), // rating
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // share_url
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnimeInfoData entity, int offset) {
        // Refills an existing instance with the same mapping, so an object can be reused instead
        // of created.
        entity.setAnime_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInfo_update_time(cursor.getLong(offset + 4));
        entity.setList_update_time(cursor.getLong(offset + 5));
        entity.setExt_list(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRating(cursor.getFloat(offset + 7));
        entity.setShare_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnimeInfoData entity, long rowId) {
        // When anime_id was null on insert, the row id SQLite chose becomes the entity's anime id.
        // Otherwise it equals the id already set, because an INTEGER PRIMARY KEY column is the row
        // id.
        entity.setAnime_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, and it is null when that column is null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
