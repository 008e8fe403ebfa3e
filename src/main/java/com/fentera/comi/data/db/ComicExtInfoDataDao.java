/*
 * Maps one row of the COMIC_EXT_INFO_DATA table to a ComicExtInfoData entity and back for
 * greenDAO's AbstractDao, which calls the methods here. createTable and dropTable manage the
 * schema. bindValues fills an insert or update statement from an entity, and the two readEntity
 * overloads and readKey turn a cursor row back into an entity or a key. Column positions are the
 * shared contract: statement parameter n+1, cursor column offset+n and Property ordinal n all name
 * the same column, so a column change must touch all of them together.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class ComicExtInfoDataDao extends AbstractDao<ComicExtInfoData, Long> {

    public static final String TABLENAME = "COMIC_EXT_INFO_DATA";


    public ComicExtInfoDataDao(DaoConfig config) {
        super(config);
    }
    
    public ComicExtInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table alone; with false,
        // execSQL fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMIC_ID is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid itself; RATING
        // and RATING_BEFORE are the only nullable columns.
        db.execSQL("CREATE TABLE " + constraint + "'COMIC_EXT_INFO_DATA' (" +
                "'COMIC_ID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: comic_id
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 1: update_time
                "'COMMENT_COUNT' INTEGER NOT NULL ," + // 2: comment_count
                "'RATING' TEXT," + // 3: rating
                "'RATING_BEFORE' TEXT);"); // 4: rating_before
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMIC_EXT_INFO_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComicExtInfoData entity) {
        // Clearing first resets every parameter to NULL, so a null rating skipped below is stored
        // as NULL and not as a value left from an earlier binding of the same statement.
        stmt.clearBindings();
        // Parameters are 1-based: comic_id goes to parameter 1, which is column 0 in readEntity
        // and in Properties.
        stmt.bindLong(1, entity.getComic_id());
        stmt.bindLong(2, entity.getUpdate_time());
        stmt.bindLong(3, entity.getComment_count());
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(4, rating);
        }
 
        String rating_before = entity.getRating_before();
        if (rating_before != null) {
            stmt.bindString(5, rating_before);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ComicExtInfoData entity) {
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
    public ComicExtInfoData readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; with offset 0 the five fields
        // come from columns 0 to 4, and the two text columns turn SQL NULL into Java null.
        ComicExtInfoData entity = new ComicExtInfoData( //
            cursor.getLong(offset + 0), // comic_id
            cursor.getLong(offset + 1), // update_time
            cursor.getInt(offset + 2), // comment_count
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rating
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // rating_before
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComicExtInfoData entity, int offset) {
        entity.setComic_id(cursor.getLong(offset + 0));
        entity.setUpdate_time(cursor.getLong(offset + 1));
        entity.setComment_count(cursor.getInt(offset + 2));
        entity.setRating(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRating_before(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComicExtInfoData entity, long rowId) {
        // Because COMIC_ID is the rowid, the rowId SQLite reports after an insert is the comic id
        // that was bound, so writing it back keeps the entity and its key in step.
        entity.setComic_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    


    /**
     * Properties of entity ComicExtInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Comic_id = new Property(0, long.class, "comic_id", true, "COMIC_ID");
        public final static Property Update_time = new Property(1, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Comment_count = new Property(2, int.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property Rating = new Property(3, String.class, "rating", false, "RATING");
        public final static Property Rating_before = new Property(4, String.class, "rating_before", false, "RATING_BEFORE");
    }
}
