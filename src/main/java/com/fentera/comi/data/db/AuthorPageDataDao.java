/*
 * Maps AuthorPageData objects to the AUTHOR_PAGE_DATA table through the greenDAO AbstractDao base,
 * which calls these hooks on insert, load and update. The two Properties ordinals fix the column
 * order. Ordinal 0 is cursor offset+0 and statement bind index 1. Ordinal 1 is offset+1 and bind
 * index 2.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AuthorPageDataDao extends AbstractDao<AuthorPageData, Long> {

    public static final String TABLENAME = "AUTHOR_PAGE_DATA";

    /**
     * Properties of entity AuthorPageData.
     */
    public static class Properties {
        /**
         * Marked as the primary key, so the author id itself is the row key and there is no
         * separate id column.
         */
        public final static Property Author_id = new Property(0, long.class, "author_id", true, "AUTHOR_ID");
        public final static Property Author_json = new Property(1, String.class, "author_json", false, "AUTHOR_JSON");
    }


    public AuthorPageDataDao(DaoConfig config) {
        super(config);
    }
    
    public AuthorPageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTHOR_ID is an INTEGER PRIMARY KEY, so in SQLite it is the rowid, while AUTHOR_JSON may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AUTHOR_PAGE_DATA\" (" +
                "\"AUTHOR_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: author_id
                "\"AUTHOR_JSON\" TEXT);"); // 1: author_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTHOR_PAGE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AuthorPageData entity) {
        // The statement is reused from row to row. Clearing its bindings first means a null
        // author_json is stored as NULL rather than keeping the previous row's text.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAuthor_id());
 
        String author_json = entity.getAuthor_json();
        if (author_json != null) {
            stmt.bindString(2, author_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AuthorPageData readEntity(Cursor cursor, int offset) {
        // A NULL second column maps back to a null author_json, matching how bindValues leaves it
        // unbound.
        AuthorPageData entity = new AuthorPageData(
            cursor.getLong(offset + 0), // author_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // author_json
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AuthorPageData entity, int offset) {
        entity.setAuthor_id(cursor.getLong(offset + 0));
        entity.setAuthor_json(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(AuthorPageData entity, long rowId) {
        // Because AUTHOR_ID is the rowid, the row id SQLite returns is the author id, and writing
        // it back keeps the entity's key in step.
        entity.setAuthor_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AuthorPageData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAuthor_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
