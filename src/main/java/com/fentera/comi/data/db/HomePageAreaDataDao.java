/*
 * Maps HomePageAreaData objects to the HOME_PAGE_AREA_DATA table through greenDAO's AbstractDao.
 * Unlike the auto-increment tables, the key is a primitive long area_id that is always bound, so
 * keys come from the caller and must be distinct across rows. Only AREA_JSON may be NULL.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "HOME_PAGE_AREA_DATA".
*/
public class HomePageAreaDataDao extends AbstractDao<HomePageAreaData, Long> {

    public static final String TABLENAME = "HOME_PAGE_AREA_DATA";


    public HomePageAreaDataDao(DaoConfig config) {
        super(config);
    }
    
    public HomePageAreaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is added only when ifNotExists is true, so the create can run against an
        // existing table without execSQL throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HOME_PAGE_AREA_DATA' (" +
                "'AREA_ID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: area_id
                "'AREA_JSON' TEXT);"); // 1: area_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_PAGE_AREA_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomePageAreaData entity) {
        stmt.clearBindings();
        // area_id is always bound, even when it is 0, so SQLite never generates this key.
        stmt.bindLong(1, entity.getArea_id());
 
        // A null area_json leaves parameter 2 as NULL, which the nullable AREA_JSON column
        // accepts.
        String area_json = entity.getArea_json();
        if (area_json != null) {
            stmt.bindString(2, area_json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is made because AREA_ID is NOT NULL, so a stored row always has a key.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomePageAreaData readEntity(Cursor cursor, int offset) {
        HomePageAreaData entity = new HomePageAreaData(
            cursor.getLong(offset + 0), // area_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // area_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomePageAreaData entity, int offset) {
        entity.setArea_id(cursor.getLong(offset + 0));
        entity.setArea_json(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomePageAreaData entity, long rowId) {
        // AREA_ID is an INTEGER PRIMARY KEY and therefore SQLite's rowid, so this writes back the
        // value that was bound: inserting area_id 7 returns rowId 7.
        entity.setArea_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomePageAreaData entity) {
        // Boxes the primitive, so any non-null entity yields a non-null key, 0 if area_id was
        // never set.
        if(entity != null) {
            return entity.getArea_id();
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
     * Properties of entity HomePageAreaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

    	public final static Property Area_id = new Property(0, long.class, "area_id", true, "AREA_ID");
    	public final static Property Area_json = new Property(1, String.class, "area_json", false, "AREA_JSON");

    }
}
