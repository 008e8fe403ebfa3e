/*
 * Maps ListPageData entities to the LIST_PAGE_DATA SQLite table for greenDAO, whose AbstractDao
 * calls these hooks to bind inserts, read cursor rows and write back keys. Column positions 0 to 3
 * are shared by Properties, createTable, bindValues and both readEntity methods, so all of them
 * must change together. The _id key is nullable: a null id leaves its slot unbound so SQLite
 * assigns one, and updateKeyAfterInsert copies that value back onto the entity.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LIST_PAGE_DATA".
*/
public class ListPageDataDao extends AbstractDao<ListPageData, Long> {

    public static final String TABLENAME = "LIST_PAGE_DATA";

    /**
     * Properties of entity ListPageData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark "_id" as the primary key; every ordinal must match the
         * column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Listpage_type = new Property(1, int.class, "listpage_type", false, "LISTPAGE_TYPE");
        public final static Property Listpage_id = new Property(2, long.class, "listpage_id", false, "LISTPAGE_ID");
        public final static Property Listpage_json = new Property(3, String.class, "listpage_json", false, "LISTPAGE_JSON");
    };


    public ListPageDataDao(DaoConfig config) {
        super(config);
    }
    
    public ListPageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LIST_PAGE_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'LISTPAGE_TYPE' INTEGER NOT NULL ," + // 1: listpage_type
                "'LISTPAGE_ID' INTEGER NOT NULL ," + // 2: listpage_id
                "'LISTPAGE_JSON' TEXT);"); // 3: listpage_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIST_PAGE_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ListPageData entity) {
        // Clearing first makes any slot left unbound NULL, instead of keeping a value from the
        // previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which under INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite
        // pick the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getListpage_type());
        stmt.bindLong(3, entity.getListpage_id());
 
        String listpage_json = entity.getListpage_json();
        // A null JSON likewise stays NULL, which the TEXT column allows.
        if (listpage_json != null) {
            stmt.bindString(4, listpage_json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0 the key comes
        // from column 0, with offset 4 from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ListPageData readEntity(Cursor cursor, int offset) {
        // listpage_type and listpage_id are NOT NULL columns, so only id and JSON need a null
        // check.
        ListPageData entity = new ListPageData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // listpage_type
            cursor.getLong(offset + 2), // listpage_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // listpage_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ListPageData entity, int offset) {
        // Fills an existing instance instead of creating one, reading columns in the same order as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setListpage_type(cursor.getInt(offset + 1));
        entity.setListpage_id(cursor.getLong(offset + 2));
        entity.setListpage_json(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ListPageData entity, long rowId) {
        // The rowId returned by the insert is the new _id, because an INTEGER PRIMARY KEY column
        // is SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ListPageData entity) {
        // A null entity and an entity not yet inserted both yield a null key.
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
    


}
