/*
 * Maps FrameData objects to the FRAME_DATA table through greenDAO's AbstractDao, keyed by an
 * auto-incremented Long _id. Entities flow in through bindValues and out through the two
 * readEntity methods. Both use the column sequence _id, FRAME_JSON, COMIC_ID, EP_ID, which must
 * stay in step with createTable and the Property ordinals.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "FRAME_DATA".
*/
public class FrameDataDao extends AbstractDao<FrameData, Long> {

    public static final String TABLENAME = "FRAME_DATA";


    public FrameDataDao(DaoConfig config) {
        super(config);
    }
    
    public FrameDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " makes the create a no-op on an existing table; without it execSQL
        // throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FRAME_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FRAME_JSON' TEXT," + // 1: frame_json
                "'COMIC_ID' INTEGER NOT NULL ," + // 2: comic_id
                "'EP_ID' INTEGER NOT NULL );"); // 3: ep_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FRAME_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FrameData entity) {
        // Needed because skipped nullable parameters would otherwise keep the previous entity's
        // bound values.
        stmt.clearBindings();
 
        // An unbound id lets SQLite assign the next AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // FRAME_JSON is declared without NOT NULL, so a null payload is stored as NULL.
        String frame_json = entity.getFrame_json();
        if (frame_json != null) {
            stmt.bindString(2, frame_json);
        }
        // comic_id and ep_id are always bound; an unset field is stored as 0.
        stmt.bindLong(3, entity.getComic_id());
        stmt.bindLong(4, entity.getEp_id());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FrameData readEntity(Cursor cursor, int offset) {
        // The JSON column is null-checked because getString on NULL would not give a usable
        // payload; the two id columns are NOT NULL and are read directly.
        FrameData entity = new FrameData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // frame_json
            cursor.getLong(offset + 2), // comic_id
            cursor.getLong(offset + 3) // ep_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FrameData entity, int offset) {
        // Fills an existing entity in place, using the same offsets as the constructing path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrame_json(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComic_id(cursor.getLong(offset + 2));
        entity.setEp_id(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FrameData entity, long rowId) {
        // Writes the generated row id back, so an inserted FrameData no longer has a null id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FrameData entity) {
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
    

    /**
     * Properties of entity FrameData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

    	/**
    	 * Ordinals 0 to 3 match the cursor offsets used in readEntity.
    	 */
    	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    	public final static Property Frame_json = new Property(1, String.class, "frame_json", false, "FRAME_JSON");
    	public final static Property Comic_id = new Property(2, long.class, "comic_id", false, "COMIC_ID");
    	public final static Property Ep_id = new Property(3, long.class, "ep_id", false, "EP_ID");

    }
}
