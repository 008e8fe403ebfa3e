/*
 * Maps ComicData objects to rows of the COMIC_DATA table and back, through the hooks that
 * greenDAO's AbstractDao calls for every insert, load, update and query. createTable fixes
 * seventeen columns, and their order must match three other places: the 1-based parameter indexes
 * in bindValues, the 0-based cursor positions in both readEntity methods, and the ordinals in
 * Properties. The primary key is the comic's own id and is bound on every insert. Because of that,
 * insert-or-replace overwrites an existing comic row instead of adding a second one.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "COMIC_DATA".
*/
public class ComicDataDao extends AbstractDao<ComicData, Long> {

    /**
     * Table name as a constant. It must stay equal to the literal in createTable and dropTable,
     * since those build their SQL from their own strings.
     */
    public static final String TABLENAME = "COMIC_DATA";


    public ComicDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form and passes in its own cloned config, so this DAO works with that
     * session's identity scope.
     */
    public ComicDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left alone. When it is false, SQLite
        // raises an error if COMIC_DATA already exists, and DaoMaster passes false only for a
        // brand-new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring COMIC_ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so the comic id
        // is the row id itself. The INTEGER NOT NULL columns back primitive long fields, which
        // can't be null; every TEXT column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'COMIC_DATA' (" +
                "'COMIC_ID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: comic_id
                "'TITLE' TEXT," + // 1: title
                "'AUTHOR' TEXT," + // 2: author
                "'SOURCE' TEXT," + // 3: source
                "'SUMMARY' TEXT," + // 4: summary
                "'COVER_URL' TEXT," + // 5: cover_url
                "'INFO_UPDATE_TIME' INTEGER NOT NULL ," + // 6: info_update_time
                "'LIST_UPDATE_TIME' INTEGER NOT NULL ," + // 7: list_update_time
                "'UPDATE_TXT' TEXT," + // 8: update_txt
                "'EXT_LIST' TEXT," + // 9: ext_list
                "'COVER_LARGE' TEXT," + // 10: cover_large
                "'AUTH_ID' INTEGER NOT NULL ," + // 11: auth_id
                "'AUTH_ICON' TEXT," + // 12: auth_icon
                "'NOTICE_ICON' TEXT," + // 13: notice_icon
                "'NOTICE' TEXT," + // 14: notice
                "'RATING' TEXT," + // 15: rating
                "'SUMMARY_LITE' TEXT);"); // 16: summary_lite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that isn't there does nothing. With false, SQLite
        // fails on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMIC_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComicData entity) {
        // Resets every parameter to NULL first, because compiled statements are reused. Without
        // this, a string bound for an earlier entity would stay in any column this entity leaves
        // null.
        stmt.clearBindings();
        // Parameter indexes are one above the column positions in createTable: comic_id is column
        // 0 and parameter 1, and summary_lite is column 16 and parameter 17.
        stmt.bindLong(1, entity.getComic_id());
 
        String title = entity.getTitle();
        // A null string is skipped rather than bound, so after clearBindings that column is
        // written as SQL NULL.
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(6, cover_url);
        }
        // The two times and auth_id are primitive longs, so they are bound with no null check. An
        // unset value is stored as 0, which satisfies their NOT NULL columns.
        stmt.bindLong(7, entity.getInfo_update_time());
        stmt.bindLong(8, entity.getList_update_time());
 
        String update_txt = entity.getUpdate_txt();
        if (update_txt != null) {
            stmt.bindString(9, update_txt);
        }
 
        String ext_list = entity.getExt_list();
        if (ext_list != null) {
            stmt.bindString(10, ext_list);
        }
 
        String cover_large = entity.getCover_large();
        if (cover_large != null) {
            stmt.bindString(11, cover_large);
        }
        stmt.bindLong(12, entity.getAuth_id());
 
        String auth_icon = entity.getAuth_icon();
        if (auth_icon != null) {
            stmt.bindString(13, auth_icon);
        }
 
        String notice_icon = entity.getNotice_icon();
        if (notice_icon != null) {
            stmt.bindString(14, notice_icon);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(15, notice);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(16, rating);
        }
 
        String summary_lite = entity.getSummary_lite();
        if (summary_lite != null) {
            stmt.bindString(17, summary_lite);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; it is nonzero when the row is
        // read alongside other columns. No null check is needed because COMIC_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComicData readEntity(Cursor cursor, int offset) {
        // Reads the fields in column order. With offset 0, title comes from position 1 and
        // summary_lite from 16; with offset 5, the same fields come from 6 and 21. The isNull
        // checks turn SQL NULL into Java null for the text fields.
        ComicData entity = new ComicData(
            cursor.getLong(offset + 0), // comic_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cover_url
            cursor.getLong(offset + 6), // info_update_time
            cursor.getLong(offset + 7), // list_update_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // update_txt
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ext_list
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cover_large
            cursor.getLong(offset + 11), // auth_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // auth_icon
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // notice_icon
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // notice
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // rating
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // summary_lite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComicData entity, int offset) {
        // Overwrites an existing instance from the same positions as the two-argument form, which
        // lets a cached object be refreshed in place. A field added to one method must also be
        // added to the other.
        entity.setComic_id(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInfo_update_time(cursor.getLong(offset + 6));
        entity.setList_update_time(cursor.getLong(offset + 7));
        entity.setUpdate_txt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExt_list(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCover_large(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuth_id(cursor.getLong(offset + 11));
        entity.setAuth_icon(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNotice_icon(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNotice(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRating(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSummary_lite(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComicData entity, long rowId) {
        // The comic id is always bound and COMIC_ID aliases the rowid, so the returned rowid
        // equals the id already set: inserting comic 42 returns 42, and this assignment leaves it
        // unchanged.
        entity.setComic_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComicData entity) {
        // The key is a primitive long boxed here. For any non-null entity it is never null, even
        // when the id was never set and is 0.
        if(entity != null) {
            return entity.getComic_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances may be updated and refreshed through the
        // three-argument readEntity.
        return true;
    }
    

    /**
     * Properties of entity ComicData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Ordinals must equal the cursor positions used in readEntity, and only Comic_id is
         * flagged as the key.
         */
        public final static Property Comic_id = new Property(0, long.class, "comic_id", true, "COMIC_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property Cover_url = new Property(5, String.class, "cover_url", false, "COVER_URL");
        public final static Property Info_update_time = new Property(6, long.class, "info_update_time", false, "INFO_UPDATE_TIME");
        public final static Property List_update_time = new Property(7, long.class, "list_update_time", false, "LIST_UPDATE_TIME");
        public final static Property Update_txt = new Property(8, String.class, "update_txt", false, "UPDATE_TXT");
        public final static Property Ext_list = new Property(9, String.class, "ext_list", false, "EXT_LIST");
        public final static Property Cover_large = new Property(10, String.class, "cover_large", false, "COVER_LARGE");
        public final static Property Auth_id = new Property(11, long.class, "auth_id", false, "AUTH_ID");
        public final static Property Auth_icon = new Property(12, String.class, "auth_icon", false, "AUTH_ICON");
        public final static Property Notice_icon = new Property(13, String.class, "notice_icon", false, "NOTICE_ICON");
        public final static Property Notice = new Property(14, String.class, "notice", false, "NOTICE");
        public final static Property Rating = new Property(15, String.class, "rating", false, "RATING");
        public final static Property Summary_lite = new Property(16, String.class, "summary_lite", false, "SUMMARY_LITE");
    }
}
