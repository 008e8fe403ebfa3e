/*
 * Maps AnimeRefreshData objects to the ANIME_REFRESH_DATA table through greenDAO's AbstractDao.
 * Each row is keyed by the anime id and has one nullable JSON text column. The static createTable
 * and dropTable manage the schema. The base class calls the overridden hooks: bindValues when
 * writing, readEntity and readKey when turning cursor rows back into objects and keys, and
 * updateKeyAfterInsert after an insert. Column 0 (key) and column 1 (JSON) must keep the same
 * order in the DDL, Properties, binding and reading.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AnimeRefreshDataDao extends AbstractDao<AnimeRefreshData, Long> {

    public static final String TABLENAME = "ANIME_REFRESH_DATA";

    /**
     * Each ordinal is the column's position relative to the offset that readEntity receives, and
     * Anime_id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Anime_id = new Property(0, long.class, "anime_id", true, "ANIME_ID");
        public final static Property Json_str = new Property(1,String.class, "json_str", false, "JSON_STR");
    };


    public AnimeRefreshDataDao(DaoConfig config) {
        super(config);
    }

    public AnimeRefreshDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes the statement do nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANIME_REFRESH_DATA\" (" +
                "\"ANIME_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: anime_id
                "\"JSON_STR\" TEXT);"); // 1: json_str
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANIME_REFRESH_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnimeRefreshData entity) {
        // Clearing first means a null JSON string leaves parameter 2 unbound, so it is stored as
        // NULL rather than as a value left from an earlier entity.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getAnime_id());
 
        String json_str = entity.getJson_str();
        if (json_str != null) {
            stmt.bindString(2, json_str);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AnimeRefreshData entity) {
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
    public AnimeRefreshData readEntity(Cursor cursor, int offset) {
        AnimeRefreshData entity = new AnimeRefreshData(
            cursor.getLong(offset + 0), // anime_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // json_str
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnimeRefreshData entity, int offset) {
        entity.setAnime_id(cursor.getLong(offset + 0));
        entity.setJson_str(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnimeRefreshData entity, long rowId) {
        // ANIME_ID is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so rowId here
        // equals the anime id that was bound.
        entity.setAnime_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    
}
