/*
 * Maps FavoritesV16Data objects to the FAVORITES_V16_DATA table through greenDAO's AbstractDao,
 * keyed by an auto-incremented Long _id. Of the six columns only _id and CCID may be NULL, so
 * bindValues and readEntity null-check just those two and read or write the rest directly. Bind
 * indexes, cursor offsets, Property ordinals and the CREATE column order all follow the same
 * sequence and must change together.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "FAVORITES_V16_DATA".
*/
public class FavoritesV16DataDao extends AbstractDao<FavoritesV16Data, Long> {

    public static final String TABLENAME = "FAVORITES_V16_DATA";


    public FavoritesV16DataDao(DaoConfig config) {
        super(config);
    }
    
    public FavoritesV16DataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " lets createTable run against a database that already has the table
        // without execSQL throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITES_V16_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'COMIC_ID' INTEGER NOT NULL ," + // 1: comic_id
                "'FAVOR_TIME' INTEGER NOT NULL ," + // 2: favor_time
                "'FAVOR_TYPE' INTEGER NOT NULL ," + // 3: favor_type
                "'CCID' TEXT," + // 4: ccid
                "'SYNC_STATUS' INTEGER NOT NULL );"); // 5: sync_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITES_V16_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavoritesV16Data entity) {
        // Clears leftover values from the previous entity, since skipped nullable parameters would
        // otherwise keep them instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound every time, so a never-set favor_type or sync_status is
        // stored as 0, not NULL.
        stmt.bindLong(2, entity.getComic_id());
        stmt.bindLong(3, entity.getFavor_time());
        stmt.bindLong(4, entity.getFavor_type());
 
        // CCID is the only nullable column besides _id; a null ccid leaves parameter 5 as NULL.
        String ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindString(5, ccid);
        }
        stmt.bindLong(6, entity.getSync_status());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoritesV16Data readEntity(Cursor cursor, int offset) {
        // Only offsets 0 and 4 are null-checked; the other columns are NOT NULL in the schema, so
        // their values are read directly.
        FavoritesV16Data entity = new FavoritesV16Data(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // comic_id
            cursor.getLong(offset + 2), // favor_time
            cursor.getInt(offset + 3), // favor_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ccid
            cursor.getInt(offset + 5) // sync_status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoritesV16Data entity, int offset) {
        // Same offsets as the constructing readEntity, but writes into an existing object instead
        // of allocating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComic_id(cursor.getLong(offset + 1));
        entity.setFavor_time(cursor.getLong(offset + 2));
        entity.setFavor_type(cursor.getInt(offset + 3));
        entity.setCcid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSync_status(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FavoritesV16Data entity, long rowId) {
        // Copies the row id from the insert onto the entity, so a record inserted with a null id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoritesV16Data entity) {
        if(entity != null) {
            return entity.getId();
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
     * Properties of entity FavoritesV16Data.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

    	/**
    	 * Primitive long and int types mark the NOT NULL columns; Long and String mark the
    	 * nullable ones.
    	 */
    	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    	public final static Property Comic_id = new Property(1, long.class, "comic_id", false, "COMIC_ID");
    	public final static Property Favor_time = new Property(2, long.class, "favor_time", false, "FAVOR_TIME");
    	public final static Property Favor_type = new Property(3, int.class, "favor_type", false, "FAVOR_TYPE");
    	public final static Property Ccid = new Property(4, String.class, "ccid", false, "CCID");
    	public final static Property Sync_status = new Property(5, int.class, "sync_status", false, "SYNC_STATUS");

    }
}
