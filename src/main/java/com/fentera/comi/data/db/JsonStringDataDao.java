/*
 * Maps JsonStringData objects to the JSON_STRING_DATA table through greenDAO's AbstractDao. The
 * key is a caller-supplied primitive json_id, and both columns are NOT NULL, so no value is
 * null-checked on either the write or the read path.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "JSON_STRING_DATA".
*/
public class JsonStringDataDao extends AbstractDao<JsonStringData, Long> {

    public static final String TABLENAME = "JSON_STRING_DATA";


    public JsonStringDataDao(DaoConfig config) {
        super(config);
    }
    
    public JsonStringDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this on an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'JSON_STRING_DATA' (" +
                "'JSON_ID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: json_id
                "'JSON_CONTENT' TEXT NOT NULL );"); // 1: json_content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JSON_STRING_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JsonStringData entity) {
        stmt.clearBindings();
        // json_id is always bound, so the key comes from the entity, never from SQLite.
        stmt.bindLong(1, entity.getJson_id());
        // Precondition: json_content must be non-null, since Android's bindString throws on a null
        // value and the column rejects NULL anyway.
        stmt.bindString(2, entity.getJson_content());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without an isNull check because JSON_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JsonStringData readEntity(Cursor cursor, int offset) {
        // Both columns are NOT NULL, so values are read directly with no null handling.
        JsonStringData entity = new JsonStringData(
            cursor.getLong(offset + 0), // json_id
            cursor.getString(offset + 1) // json_content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JsonStringData entity, int offset) {
        entity.setJson_id(cursor.getLong(offset + 0));
        entity.setJson_content(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JsonStringData entity, long rowId) {
        // JSON_ID is an INTEGER PRIMARY KEY and so equals the rowid, which means the id written
        // back is the one that was bound.
        entity.setJson_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JsonStringData entity) {
        // A null entity gives null; any other entity gives its boxed json_id, 0 if it was never
        // set.
        if(entity != null) {
            return entity.getJson_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    

    /**
     * Properties of entity JsonStringData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

    	public final static Property Json_id = new Property(0, long.class, "json_id", true, "JSON_ID");
    	public final static Property Json_content = new Property(1, String.class, "json_content", false, "JSON_CONTENT");

    }
}
