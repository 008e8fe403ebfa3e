/*
 * Maps PraiseData to the PRAISE_DATA SQLite table for greenDAO's AbstractDao. bindValues writes an
 * entity into a prepared statement, readEntity builds or refills one from a cursor row, and
 * readKey, getKey and updateKeyAfterInsert handle the Long id on _id. The fourteen columns keep
 * one order across createTable, the bind indexes (column plus one), the cursor offsets and the
 * Properties ordinals, so any change to the layout has to touch all of them.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "PRAISE_DATA".
*/
public class PraiseDataDao extends AbstractDao<PraiseData, Long> {

    /**
     * Has to match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PRAISE_DATA";


    public PraiseDataDao(DaoConfig config) {
        super(config);
    }
    
    public PraiseDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op when the table is already there; false makes
        // SQLite fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Besides _id, only PRAISE_TYPE, CCID and CCTOKEN may hold NULL; every other column is NOT
        // NULL, which is why this DAO binds and reads them as primitives without a null check.
        db.execSQL("CREATE TABLE " + constraint + "'PRAISE_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SYNC' INTEGER NOT NULL ," + // 1: sync
                "'PRAISE_TYPE' TEXT," + // 2: praise_type
                "'COMIC_ID' INTEGER NOT NULL ," + // 3: comic_id
                "'EP_ID' INTEGER NOT NULL ," + // 4: ep_id
                "'COMMENT_ID' INTEGER NOT NULL ," + // 5: comment_id
                "'POST_ID' INTEGER NOT NULL ," + // 6: post_id
                "'PRASE' INTEGER NOT NULL ," + // 7: prase
                "'CCID' TEXT," + // 8: ccid
                "'REPLY_ID' INTEGER NOT NULL ," + // 9: reply_id
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 10: update_time
                "'CCTOKEN' TEXT," + // 11: cctoken
                "'USER_TYPE' INTEGER NOT NULL ," + // 12: user_type
                "'PRAISE_TIME' INTEGER NOT NULL );"); // 13: praise_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRAISE_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PraiseData entity) {
        // Clearing first matters because the three text fields are skipped when null; without it
        // such a parameter would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound on a null id lets the AUTOINCREMENT column assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSync());
 
        String praise_type = entity.getPraise_type();
        if (praise_type != null) {
            stmt.bindString(3, praise_type);
        }
        stmt.bindLong(4, entity.getComic_id());
        stmt.bindLong(5, entity.getEp_id());
        stmt.bindLong(6, entity.getComment_id());
        stmt.bindLong(7, entity.getPost_id());
        // prase is column 7 and so parameter 8; the index is always column number plus one, up to
        // praise_time at parameter 14.
        stmt.bindLong(8, entity.getPrase());
 
        String ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindString(9, ccid);
        }
        stmt.bindLong(10, entity.getReply_id());
        stmt.bindLong(11, entity.getUpdate_time());
 
        String cctoken = entity.getCctoken();
        if (cctoken != null) {
            stmt.bindString(12, cctoken);
        }
        stmt.bindLong(13, entity.getUser_type());
        stmt.bindLong(14, entity.getPraise_time());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column at offset+0 is read, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PraiseData readEntity(Cursor cursor, int offset) {
        // offset marks where PRAISE_DATA's columns begin in the cursor row, and each value is read
        // at offset plus its column number, e.g. cctoken at offset+11. isNull checks appear only
        // on the nullable columns.
        PraiseData entity = new PraiseData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sync
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // praise_type
            cursor.getLong(offset + 3), // comic_id
            cursor.getLong(offset + 4), // ep_id
            cursor.getLong(offset + 5), // comment_id
            cursor.getLong(offset + 6), // post_id
            cursor.getInt(offset + 7), // prase
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ccid
            cursor.getLong(offset + 9), // reply_id
            cursor.getLong(offset + 10), // update_time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cctoken
            cursor.getInt(offset + 12), // user_type
            cursor.getLong(offset + 13) // praise_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PraiseData entity, int offset) {
        // Refills a caller's instance in place with the same offsets, so a reused object gets
        // every field replaced, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSync(cursor.getInt(offset + 1));
        entity.setPraise_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComic_id(cursor.getLong(offset + 3));
        entity.setEp_id(cursor.getLong(offset + 4));
        entity.setComment_id(cursor.getLong(offset + 5));
        entity.setPost_id(cursor.getLong(offset + 6));
        entity.setPrase(cursor.getInt(offset + 7));
        entity.setCcid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReply_id(cursor.getLong(offset + 9));
        entity.setUpdate_time(cursor.getLong(offset + 10));
        entity.setCctoken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUser_type(cursor.getInt(offset + 12));
        entity.setPraise_time(cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PraiseData entity, long rowId) {
        // The rowid SQLite returns becomes both the entity's id and the key handed back, e.g.
        // rowId 15 gives id 15.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PraiseData entity) {
        // Returns null for a null entity, and also for one not yet inserted, since its id is then
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allowing updates lets AbstractDao store the new key into the entity through
        // updateKeyAfterInsert.
        return true;
    }
    

    /**
     * Properties of entity PraiseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 13 are the column numbers used above; only Id is flagged as primary key,
         * and its column name is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sync = new Property(1, int.class, "sync", false, "SYNC");
        public final static Property Praise_type = new Property(2, String.class, "praise_type", false, "PRAISE_TYPE");
        public final static Property Comic_id = new Property(3, long.class, "comic_id", false, "COMIC_ID");
        public final static Property Ep_id = new Property(4, long.class, "ep_id", false, "EP_ID");
        public final static Property Comment_id = new Property(5, long.class, "comment_id", false, "COMMENT_ID");
        public final static Property Post_id = new Property(6, long.class, "post_id", false, "POST_ID");
        public final static Property Prase = new Property(7, int.class, "prase", false, "PRASE");
        public final static Property Ccid = new Property(8, String.class, "ccid", false, "CCID");
        public final static Property Reply_id = new Property(9, long.class, "reply_id", false, "REPLY_ID");
        public final static Property Update_time = new Property(10, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Cctoken = new Property(11, String.class, "cctoken", false, "CCTOKEN");
        public final static Property User_type = new Property(12, int.class, "user_type", false, "USER_TYPE");
        public final static Property Praise_time = new Property(13, long.class, "praise_time", false, "PRAISE_TIME");
    }
}
