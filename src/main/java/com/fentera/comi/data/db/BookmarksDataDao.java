/*
 * Maps BookmarksData to the BOOKMARKS_DATA table for greenDAO. The table schema, the binding of an
 * entity to statement parameters and the reading of a cursor row back into an entity all use one
 * fixed column order, id first and sync_status last. AbstractDao calls these hooks for loads,
 * inserts and updates, and the Properties ordinals index the same columns for queries. A column
 * that is added or moved must change createTable, bindValues, both readEntity methods and
 * Properties together, or values land in the wrong fields.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "BOOKMARKS_DATA".
*/
public class BookmarksDataDao extends AbstractDao<BookmarksData, Long> {

    public static final String TABLENAME = "BOOKMARKS_DATA";


    public BookmarksDataDao(DaoConfig config) {
        super(config);
    }
    
    public BookmarksDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists lets this run against a database that may already have the table without the
        // statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BOOKMARKS_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'COMIC_ID' INTEGER NOT NULL ," + // 1: comic_id
                "'EP_ID' INTEGER NOT NULL ," + // 2: ep_id
                "'MARK_TIME' INTEGER NOT NULL ," + // 3: mark_time
                "'MARK_POS' INTEGER NOT NULL ," + // 4: mark_pos
                "'MARK_TYPE' INTEGER NOT NULL ," + // 5: mark_type
                "'CCID' TEXT," + // 6: ccid
                "'SYNC_STATUS' INTEGER NOT NULL );"); // 7: sync_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOKMARKS_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BookmarksData entity) {
        // Clearing first means a null id or ccid reaches SQLite as NULL instead of whatever an
        // earlier entity left bound on the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound on a new entity puts NULL into the AUTOINCREMENT key, so
        // SQLite picks the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters count from 1, one ahead of the column index in the schema comments,
        // so comic_id in column 1 binds as parameter 2.
        stmt.bindLong(2, entity.getComic_id());
        stmt.bindLong(3, entity.getEp_id());
        stmt.bindLong(4, entity.getMark_time());
        // mark_pos and mark_type are ints widened into bindLong; readEntity narrows them back with
        // getInt.
        stmt.bindLong(5, entity.getMark_pos());
        stmt.bindLong(6, entity.getMark_type());
 
        String ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindString(7, ccid);
        }
        stmt.bindLong(8, entity.getSync_status());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code reads rows
        // whose columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookmarksData readEntity(Cursor cursor, int offset) {
        // Only id and ccid are checked for NULL; the other columns are NOT NULL in the schema, so
        // reading them directly matches what createTable allows.
        BookmarksData entity = new BookmarksData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // comic_id
            cursor.getLong(offset + 2), // ep_id
            cursor.getLong(offset + 3), // mark_time
            cursor.getInt(offset + 4), // mark_pos
            cursor.getInt(offset + 5), // mark_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ccid
            cursor.getInt(offset + 7) // sync_status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookmarksData entity, int offset) {
        // Fills an existing entity in place, with the same column mapping as the constructor-based
        // read above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComic_id(cursor.getLong(offset + 1));
        entity.setEp_id(cursor.getLong(offset + 2));
        entity.setMark_time(cursor.getLong(offset + 3));
        entity.setMark_pos(cursor.getInt(offset + 4));
        entity.setMark_type(cursor.getInt(offset + 5));
        entity.setCcid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSync_status(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BookmarksData entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a later update or delete
        // finds the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookmarksData entity) {
        // A null entity, or one that has not been inserted yet, yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao update rows of this table, not only insert them.
        return true;
    }
    

    /**
     * Properties of entity BookmarksData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must equal the column index used in bindValues and readEntity; the last
         * argument is the column name a query on this property uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Comic_id = new Property(1, long.class, "comic_id", false, "COMIC_ID");
        public final static Property Ep_id = new Property(2, long.class, "ep_id", false, "EP_ID");
        public final static Property Mark_time = new Property(3, long.class, "mark_time", false, "MARK_TIME");
        public final static Property Mark_pos = new Property(4, int.class, "mark_pos", false, "MARK_POS");
        public final static Property Mark_type = new Property(5, int.class, "mark_type", false, "MARK_TYPE");
        public final static Property Ccid = new Property(6, String.class, "ccid", false, "CCID");
        public final static Property Sync_status = new Property(7, int.class, "sync_status", false, "SYNC_STATUS");
    }
}
