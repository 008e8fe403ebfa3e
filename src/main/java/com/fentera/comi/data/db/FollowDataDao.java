/*
 * Maps FollowData objects to the FOLLOW_DATA table through greenDAO's AbstractDao. The table has
 * an autoincrementing _id key, a nullable CCID text column and two NOT NULL integer columns.
 * createTable and dropTable manage the schema. The base class calls bindValues when writing,
 * readEntity and readKey when loading cursor rows, and updateKeyAfterInsert to copy the new row id
 * onto the entity. Columns 0 to 3 keep one order across the DDL, Properties, binding and reading.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class FollowDataDao extends AbstractDao<FollowData, Long> {

    public static final String TABLENAME = "FOLLOW_DATA";

    /**
     * Each ordinal is the column's position after the cursor offset passed to readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ccid = new Property(1, String.class, "ccid", false, "CCID");
        public final static Property Author_id = new Property(2, long.class, "author_id", false, "AUTHOR_ID");
        public final static Property Follow_time = new Property(3, long.class, "follow_time", false, "FOLLOW_TIME");
    };


    public FollowDataDao(DaoConfig config) {
        super(config);
    }
    
    public FollowDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CCID has no NOT NULL constraint, matching the null check in bindValues and readEntity,
        // while AUTHOR_ID and FOLLOW_TIME reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"CCID\" TEXT," + // 1: ccid
                "\"AUTHOR_ID\" INTEGER NOT NULL ," + // 2: author_id
                "\"FOLLOW_TIME\" INTEGER NOT NULL );"); // 3: follow_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowData entity) {
        // Both the id and ccid are skipped when null, so clearing ensures they are written as NULL
        // rather than as values from an earlier statement use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id gives the AUTOINCREMENT key a NULL on insert, so SQLite chooses the next
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindString(2, ccid);
        }
        stmt.bindLong(3, entity.getAuthor_id());
        stmt.bindLong(4, entity.getFollow_time());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FollowData entity) {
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
    public FollowData readEntity(Cursor cursor, int offset) {
        // Only id and ccid need the null check; author_id and follow_time are primitives read
        // directly.
        FollowData entity = new FollowData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ccid
            cursor.getLong(offset + 2), // author_id
            cursor.getLong(offset + 3) // follow_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCcid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor_id(cursor.getLong(offset + 2));
        entity.setFollow_time(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowData entity, long rowId) {
        // Stores the SQLite-assigned id so the entity's key matches its row for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
