/*
 * Maps TimeLineListData to the TIME_LINE_LIST_DATA table for greenDAO's AbstractDao, which drives
 * these hooks when inserting, loading and keying entities. The timeline id is the primary key and
 * is always bound from the entity, so the caller supplies it. Columns 0 and 1 keep one order
 * across Properties, createTable, bindValues and both readEntity methods.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TIME_LINE_LIST_DATA".
*/
public class TimeLineListDataDao extends AbstractDao<TimeLineListData, Long> {

    public static final String TABLENAME = "TIME_LINE_LIST_DATA";

    /**
     * Properties of entity TimeLineListData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark TIMELINE_ID as primary key; it is a primitive long, so
         * no entity has a null key.
         */
        public final static Property Timeline_id = new Property(0, long.class, "timeline_id", true, "TIMELINE_ID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    };


    public TimeLineListDataDao(DaoConfig config) {
        super(config);
    }
    
    public TimeLineListDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TIME_LINE_LIST_DATA' (" + //
                "'TIMELINE_ID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: timeline_id
                "'JSON' TEXT NOT NULL );"); // 1: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME_LINE_LIST_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeLineListData entity) {
        stmt.clearBindings();
        // The id is bound even when it is 0, so an object whose id was never set is stored under
        // key 0.
        stmt.bindLong(1, entity.getTimeline_id());
        // bindString rejects null, so json must be set before insert, as the NOT NULL JSON column
        // also demands.
        stmt.bindString(2, entity.getJson());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without a null check because TIMELINE_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeLineListData readEntity(Cursor cursor, int offset) {
        TimeLineListData entity = new TimeLineListData( //
            cursor.getLong(offset + 0), // timeline_id
            cursor.getString(offset + 1) // json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeLineListData entity, int offset) {
        entity.setTimeline_id(cursor.getLong(offset + 0));
        entity.setJson(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeLineListData entity, long rowId) {
        // As an INTEGER PRIMARY KEY, TIMELINE_ID is SQLite's rowid, so rowId matches the id that
        // was bound and setting it again keeps the same value.
        entity.setTimeline_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeLineListData entity) {
        // Any non-null entity yields a key, 0 included when the id was never set.
        if(entity != null) {
            return entity.getTimeline_id();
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
