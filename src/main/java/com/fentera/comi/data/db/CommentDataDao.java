/*
 * Maps CommentData entities to the twenty-column COMMENT_DATA table for greenDAO's AbstractDao.
 * Unlike the other two tables, the key is a nullable surrogate _id that SQLite can assign on
 * insert, while comment_id, comic_id and the other identifiers are plain NOT NULL columns.
 * bindValues writes an entity into a statement, readEntity builds or refills an entity from a
 * cursor row, readKey reads just the key, and updateKeyAfterInsert copies the new row id back. All
 * of these methods and Properties rely on one column order, from _id at index 0 to MARK_POS at
 * index 19.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table COMMENT_DATA.
*/
public class CommentDataDao extends AbstractDao<CommentData, Long> {

    public static final String TABLENAME = "COMMENT_DATA";


    public CommentDataDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets the call run against a database that already has the table; false
        // makes execSQL fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a new
        // rowid larger than any this table has used, including the ids of deleted rows. The TEXT
        // columns and COMMENT_PRAISE accept NULL; every other column is NOT NULL and maps to a
        // primitive field in CommentData.
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OPERATE_TYPE' INTEGER NOT NULL ," + // 1: operate_type
                "'COMMENT_ID' INTEGER NOT NULL ," + // 2: comment_id
                "'COMMENT_TYPE' INTEGER NOT NULL ," + // 3: comment_type
                "'CCID' TEXT," + // 4: ccid
                "'CCPWD' TEXT," + // 5: ccpwd
                "'USER_TYPE' INTEGER NOT NULL ," + // 6: user_type
                "'COMIC_ID' INTEGER NOT NULL ," + // 7: comic_id
                "'EP_ID' INTEGER NOT NULL ," + // 8: ep_id
                "'COMMENT_TXT' TEXT," + // 9: comment_txt
                "'COMMENT_TIME' INTEGER NOT NULL ," + // 10: comment_time
                "'COMMENT_STATUS' INTEGER NOT NULL ," + // 11: comment_status
                "'COMMENT_ORDER' INTEGER NOT NULL ," + // 12: comment_order
                "'NICKNAME' TEXT," + // 13: nickname
                "'ICON' TEXT," + // 14: icon
                "'COMMENT_REF_ID' INTEGER NOT NULL ," + // 15: comment_ref_id
                "'INCLUDE' TEXT," + // 16: include
                "'COMMENT_PRAISE' INTEGER," + // 17: comment_praise
                "'COLOR' TEXT," + // 18: color
                "'MARK_POS' INTEGER NOT NULL );"); // 19: mark_pos
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommentData entity) {
        // Resets all twenty parameters to NULL. Each nullable field below is bound only when
        // non-null, so this reset is what stores NULL for it, instead of a value left from an
        // earlier entity bound to the same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which makes SQLite choose the new _id on insert; a
        // non-null id writes that exact key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields go through bindLong, widened without loss. Parameter n+1 matches
        // cursor column offset+n, so OPERATE_TYPE is parameter 2 and column 1.
        stmt.bindLong(2, entity.getOperate_type());
        stmt.bindLong(3, entity.getComment_id());
        stmt.bindLong(4, entity.getComment_type());
 
        String ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindString(5, ccid);
        }
 
        String ccpwd = entity.getCcpwd();
        if (ccpwd != null) {
            stmt.bindString(6, ccpwd);
        }
        stmt.bindLong(7, entity.getUser_type());
        stmt.bindLong(8, entity.getComic_id());
        stmt.bindLong(9, entity.getEp_id());
 
        String comment_txt = entity.getComment_txt();
        if (comment_txt != null) {
            stmt.bindString(10, comment_txt);
        }
        stmt.bindLong(11, entity.getComment_time());
        stmt.bindLong(12, entity.getComment_status());
        stmt.bindLong(13, entity.getComment_order());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(14, nickname);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(15, icon);
        }
        stmt.bindLong(16, entity.getComment_ref_id());
 
        String include = entity.getInclude();
        if (include != null) {
            stmt.bindString(17, include);
        }
 
        // comment_praise is the only nullable number, kept as Integer so that a NULL survives the
        // round trip as null.
        Integer comment_praise = entity.getComment_praise();
        if (comment_praise != null) {
            stmt.bindLong(18, comment_praise);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(19, color);
        }
        // MARK_POS is the last parameter, 20, matching column 19 in readEntity and in Properties;
        // adding a column means extending all three.
        stmt.bindLong(20, entity.getMark_pos());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommentData entity) {
        // Returns null both for a null entity and for one not yet inserted whose id is still null.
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
    public CommentData readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so when this entity's columns start at index 5 of a
        // wider cursor, mark_pos is read from 5 + 19 = 24. Only the columns that may be NULL are
        // checked with isNull; the NOT NULL ones are read directly into primitives.
        CommentData entity = new CommentData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // operate_type
            cursor.getLong(offset + 2), // comment_id
            cursor.getInt(offset + 3), // comment_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ccid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ccpwd
            cursor.getInt(offset + 6), // user_type
            cursor.getLong(offset + 7), // comic_id
            cursor.getLong(offset + 8), // ep_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // comment_txt
            cursor.getLong(offset + 10), // comment_time
            cursor.getInt(offset + 11), // comment_status
            cursor.getInt(offset + 12), // comment_order
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nickname
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // icon
            cursor.getLong(offset + 15), // comment_ref_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // include
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // comment_praise
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // color
            cursor.getInt(offset + 19) // mark_pos
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentData entity, int offset) {
        // Refills an existing entity in place using the same column mapping as the constructor
        // form above, so the two overloads must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOperate_type(cursor.getInt(offset + 1));
        entity.setComment_id(cursor.getLong(offset + 2));
        entity.setComment_type(cursor.getInt(offset + 3));
        entity.setCcid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCcpwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_type(cursor.getInt(offset + 6));
        entity.setComic_id(cursor.getLong(offset + 7));
        entity.setEp_id(cursor.getLong(offset + 8));
        entity.setComment_txt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComment_time(cursor.getLong(offset + 10));
        entity.setComment_status(cursor.getInt(offset + 11));
        entity.setComment_order(cursor.getInt(offset + 12));
        entity.setNickname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIcon(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setComment_ref_id(cursor.getLong(offset + 15));
        entity.setInclude(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Checked with isNull so that a NULL stays null in the Integer field instead of being read
        // as a number.
        entity.setComment_praise(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setColor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMark_pos(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommentData entity, long rowId) {
        // rowId is the new _id, so an entity inserted with a null id carries its assigned key
        // afterwards, and one inserted with an explicit id gets that same value back.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike readKey in the other two DAOs, a NULL _id is returned as null rather than read as
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    


    /**
     * Properties of entity CommentData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only Property here marked as primary key by the true flag, and because it is a
         * Long it may be null. Ordinals 0 to 19 follow the column order used throughout this DAO.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Operate_type = new Property(1, int.class, "operate_type", false, "OPERATE_TYPE");
        public final static Property Comment_id = new Property(2, long.class, "comment_id", false, "COMMENT_ID");
        public final static Property Comment_type = new Property(3, int.class, "comment_type", false, "COMMENT_TYPE");
        public final static Property Ccid = new Property(4, String.class, "ccid", false, "CCID");
        public final static Property Ccpwd = new Property(5, String.class, "ccpwd", false, "CCPWD");
        public final static Property User_type = new Property(6, int.class, "user_type", false, "USER_TYPE");
        public final static Property Comic_id = new Property(7, long.class, "comic_id", false, "COMIC_ID");
        public final static Property Ep_id = new Property(8, long.class, "ep_id", false, "EP_ID");
        public final static Property Comment_txt = new Property(9, String.class, "comment_txt", false, "COMMENT_TXT");
        public final static Property Comment_time = new Property(10, long.class, "comment_time", false, "COMMENT_TIME");
        public final static Property Comment_status = new Property(11, int.class, "comment_status", false, "COMMENT_STATUS");
        public final static Property Comment_order = new Property(12, int.class, "comment_order", false, "COMMENT_ORDER");
        public final static Property Nickname = new Property(13, String.class, "nickname", false, "NICKNAME");
        public final static Property Icon = new Property(14, String.class, "icon", false, "ICON");
        public final static Property Comment_ref_id = new Property(15, long.class, "comment_ref_id", false, "COMMENT_REF_ID");
        public final static Property Include = new Property(16, String.class, "include", false, "INCLUDE");
        public final static Property Comment_praise = new Property(17, Integer.class, "comment_praise", false, "COMMENT_PRAISE");
        public final static Property Color = new Property(18, String.class, "color", false, "COLOR");
        public final static Property Mark_pos = new Property(19, int.class, "mark_pos", false, "MARK_POS");
    }
}
