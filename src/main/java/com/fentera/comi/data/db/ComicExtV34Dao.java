/*
 * Maps ComicExtV34 objects to the COMIC_EXT_V34 table through greenDAO's AbstractDao. Each row is
 * keyed by the comic id and has one nullable JSON text column. createTable and dropTable manage
 * the schema. The base class calls bindValues to fill insert and update statements, readEntity and
 * readKey to rebuild entities and keys from cursor rows, and updateKeyAfterInsert after an insert.
 * Column 0 (key) and column 1 (JSON) must keep the same order in the DDL, Properties, binding and
 * reading.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ComicExtV34Dao extends AbstractDao<ComicExtV34, Long> {

    public static final String TABLENAME = "COMIC_EXT_V34";

    /**
     * Ordinals are the column positions that readEntity adds to its offset, and Comic_id is marked
     * as the key.
     */
    public static class Properties {
        public final static Property Comic_id = new Property(0, long.class, "comic_id", true, "COMIC_ID");
        public final static Property Comic_ext_json = new Property(1,String.class, "comic_ext_json", false, "COMIC_EXT_JSON");
    };


    public ComicExtV34Dao(DaoConfig config) {
        super(config);
    }

    public ComicExtV34Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, creating a table that already exists does nothing instead of raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC_EXT_V34\" (" +
                "\"COMIC_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: comic_id
                "\"COMIC_EXT_JSON\" TEXT);"); // 1: comic_ext_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_EXT_V34\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComicExtV34 entity) {
        // A null JSON string is skipped below, so clearing is what makes it arrive as NULL instead
        // of a binding kept from the previous entity.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so column 0 binds to 1 and column 1 binds to 2.
        stmt.bindLong(1, entity.getComic_id());
 
        String comic_ext_json = entity.getComic_ext_json();
        if (comic_ext_json != null) {
            stmt.bindString(2, comic_ext_json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ComicExtV34 entity) {
        if(entity != null) {
            return entity.getComic_id();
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
    public ComicExtV34 readEntity(Cursor cursor, int offset) {
        ComicExtV34 entity = new ComicExtV34(
            cursor.getLong(offset + 0), // comic_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // comic_ext_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComicExtV34 entity, int offset) {
        entity.setComic_id(cursor.getLong(offset + 0));
        entity.setComic_ext_json(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComicExtV34 entity, long rowId) {
        // COMIC_ID is an INTEGER PRIMARY KEY and so serves as SQLite's row id, which makes rowId
        // equal to the comic id that was bound.
        entity.setComic_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    
}
