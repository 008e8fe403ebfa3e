/*
 * Stores one CommentPraiseData row per comment in COMMENT_PRAISE_DATA through greenDAO's
 * AbstractDao, keyed by the comment's own comment_id rather than by a generated id. bindValues and
 * the readEntity overloads move the four fields between entity and row in the fixed order
 * comment_id, comment_praise, ccid, comic_id, and Properties repeats that order as ordinals 0 to
 * 3.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table COMMENT_PRAISE_DATA.
*/
public class CommentPraiseDataDao extends AbstractDao<CommentPraiseData, Long> {

    public static final String TABLENAME = "COMMENT_PRAISE_DATA";


    public CommentPraiseDataDao(DaoConfig config) {
        super(config);
    }
    
    public CommentPraiseDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMMENT_ID as INTEGER PRIMARY KEY is the rowid, so a plain insert of a second row with
        // the same comment id is rejected; ccid is the only column allowed to be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT_PRAISE_DATA' (" +
                "'COMMENT_ID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: comment_id
                "'COMMENT_PRAISE' INTEGER NOT NULL ," + // 1: comment_praise
                "'CCID' TEXT," + // 2: ccid
                "'COMIC_ID' INTEGER NOT NULL );"); // 3: comic_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT_PRAISE_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommentPraiseData entity) {
        // Resets the parameters so that a null ccid, skipped below, is stored as NULL and not as
        // the ccid of an entity bound earlier to this statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getComment_id());
        stmt.bindLong(2, entity.getComment_praise());
 
        String ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindString(3, ccid);
        }
        stmt.bindLong(4, entity.getComic_id());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommentPraiseData entity) {
        // The key is comment_id itself; null is returned only for a null entity.
        if(entity != null) {
            return entity.getComment_id();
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
    public CommentPraiseData readEntity(Cursor cursor, int offset) {
        // With offset 0 the fields are read from columns 0 to 3. Only ccid is checked for NULL,
        // since the other columns are NOT NULL.
        CommentPraiseData entity = new CommentPraiseData( //
            cursor.getLong(offset + 0), // comment_id
            cursor.getInt(offset + 1), // comment_praise
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ccid
            cursor.getLong(offset + 3) // comic_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentPraiseData entity, int offset) {
        entity.setComment_id(cursor.getLong(offset + 0));
        entity.setComment_praise(cursor.getInt(offset + 1));
        entity.setCcid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComic_id(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommentPraiseData entity, long rowId) {
        // rowId equals the bound comment_id because that column is the rowid, so this write-back
        // leaves the entity's key unchanged.
        entity.setComment_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key directly as a long, since COMMENT_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    


    /**
     * Properties of entity CommentPraiseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Comment_id = new Property(0, long.class, "comment_id", true, "COMMENT_ID");
        public final static Property Comment_praise = new Property(1, int.class, "comment_praise", false, "COMMENT_PRAISE");
        public final static Property Ccid = new Property(2, String.class, "ccid", false, "CCID");
        public final static Property Comic_id = new Property(3, long.class, "comic_id", false, "COMIC_ID");
    }
}
