/*
 * Maps AreaV40 objects to the AREA_V40 table through greenDAO's AbstractDao. The table uses an
 * autoincrementing _id key alongside area_id, area_for and a nullable JSON column. createTable and
 * dropTable manage the schema. The base class calls bindValues when writing, readEntity and
 * readKey when loading cursor rows, and updateKeyAfterInsert to store the database-assigned id on
 * the entity. Columns 0 to 3 keep the same order in the DDL, Properties, binding and reading.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AreaV40Dao extends AbstractDao<AreaV40, Long> {

    public static final String TABLENAME = "AREA_V40";

    /**
     * Ordinals give each column's position relative to the cursor offset used by readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Area_id = new Property(1, long.class, "area_id", false, "AREA_ID");
        public final static Property Area_for = new Property(2, int.class, "area_for", false, "AREA_FOR");
        public final static Property Area_json = new Property(3,String.class, "area_json", false, "AREA_JSON");
    };


    public AreaV40Dao(DaoConfig config) {
        super(config);
    }
    
    public AreaV40Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AREA_V40\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"AREA_ID\" INTEGER NOT NULL ," + // 1: area_id
                "\"AREA_FOR\" INTEGER NOT NULL ," + // 2: area_for
                "\"AREA_JSON\" TEXT);"); // 3: area_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA_V40\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AreaV40 entity) {
        // Clearing matters because a null id or null JSON is skipped rather than bound, and must
        // reach SQLite as NULL, not as a value left from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is unbound, the insert puts NULL into the AUTOINCREMENT key and SQLite
        // assigns one; if the highest id ever used is 4, the new row gets 5.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getArea_id());
        stmt.bindLong(3, entity.getArea_for());
 
        String area_json = entity.getArea_json();
        if (area_json != null) {
            stmt.bindString(4, area_json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AreaV40 entity) {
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
    
    /** @inheritdoc */
    @Override
    public AreaV40 readEntity(Cursor cursor, int offset) {
        // The id and JSON columns become null when the cell is NULL; area_id and area_for are
        // primitives and have no null case.
        AreaV40 entity = new AreaV40(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // area_id
            cursor.getInt(offset + 2), // area_for
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // area_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AreaV40 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArea_id(cursor.getLong(offset + 1));
        entity.setArea_for(cursor.getInt(offset + 2));
        entity.setArea_json(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AreaV40 entity, long rowId) {
        // Writes the SQLite-assigned row id back, so getKey returns it for later updates and
        // deletes of this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
