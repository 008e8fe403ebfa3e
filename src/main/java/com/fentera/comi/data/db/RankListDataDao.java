/*
 * Maps RankListData to the RANK_LIST_DATA table for greenDAO's AbstractDao, which calls these
 * hooks to bind inserts, read cursor rows and write back keys. The ranklist id itself is the
 * primary key and is always bound, so the caller chooses it rather than SQLite. Columns 0 and 1
 * are shared by Properties, createTable, bindValues and both readEntity methods, so their order
 * must change together.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RANK_LIST_DATA".
*/
public class RankListDataDao extends AbstractDao<RankListData, Long> {

    public static final String TABLENAME = "RANK_LIST_DATA";

    /**
     * Properties of entity RankListData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark RANKLIST_ID as primary key; being a primitive long, an
         * entity's key is never null.
         */
        public final static Property Ranklist_id = new Property(0, long.class, "ranklist_id", true, "RANKLIST_ID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    };


    public RankListDataDao(DaoConfig config) {
        super(config);
    }
    
    public RankListDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RANK_LIST_DATA' (" + //
                "'RANKLIST_ID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: ranklist_id
                "'JSON' TEXT NOT NULL );"); // 1: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RANK_LIST_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RankListData entity) {
        stmt.clearBindings();
        // The id is bound even when it is 0, so a freshly built RankListData inserts a row with
        // key 0 rather than an assigned one.
        stmt.bindLong(1, entity.getRanklist_id());
        // bindString rejects null, so json must be set before insert, matching the NOT NULL JSON
        // column.
        stmt.bindString(2, entity.getJson());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the key column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RankListData readEntity(Cursor cursor, int offset) {
        RankListData entity = new RankListData( //
            cursor.getLong(offset + 0), // ranklist_id
            cursor.getString(offset + 1) // json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RankListData entity, int offset) {
        entity.setRanklist_id(cursor.getLong(offset + 0));
        entity.setJson(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RankListData entity, long rowId) {
        // RANKLIST_ID is an INTEGER PRIMARY KEY and so SQLite's rowid, meaning rowId equals the id
        // that was bound and the write-back leaves it unchanged.
        entity.setRanklist_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RankListData entity) {
        // A non-null entity always yields a key, including 0 for an object whose id was never set.
        if(entity != null) {
            return entity.getRanklist_id();
        } else {
            return null;
        }
       
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    


}
