/*
 * Maps EpisodeExtInfoData objects to rows of the EPISODE_EXT_INFO_DATA SQLite table through
 * greenDAO's AbstractDao, keyed by a nullable Long row id. bindValues writes an entity into
 * statement parameters 1 to 6, and both readEntity methods read the same columns back from a
 * cursor starting at a caller-given offset. The column order in createTable, the bind indexes, the
 * cursor offsets and the Property ordinals must all agree, or values land in the wrong fields.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "EPISODE_EXT_INFO_DATA".
*/
public class EpisodeExtInfoDataDao extends AbstractDao<EpisodeExtInfoData, Long> {

    public static final String TABLENAME = "EPISODE_EXT_INFO_DATA";


    public EpisodeExtInfoDataDao(DaoConfig config) {
        super(config);
    }
    
    public EpisodeExtInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing when the table already exists; with false,
        // creating an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EPISODE_EXT_INFO_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'COMIC_ID' INTEGER NOT NULL ," + // 1: comic_id
                "'EP_ID' INTEGER NOT NULL ," + // 2: ep_id
                "'PRAISE' INTEGER," + // 3: praise
                "'REPORT_STATE_PRAISE' INTEGER," + // 4: report_state_praise
                "'CCID' TEXT);"); // 5: ccid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EPISODE_EXT_INFO_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EpisodeExtInfoData entity) {
        // The statement is reused across entities, so without clearing, a nullable field skipped
        // below would keep the previous entity's value instead of being stored as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the next AUTOINCREMENT value,
        // which updateKeyAfterInsert copies back onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // comic_id and ep_id are primitives and are bound unconditionally, matching their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getComic_id());
        stmt.bindLong(3, entity.getEp_id());
 
        Integer praise = entity.getPraise();
        if (praise != null) {
            stmt.bindLong(4, praise);
        }
 
        Integer report_state_praise = entity.getReport_state_praise();
        if (report_state_praise != null) {
            stmt.bindLong(5, report_state_praise);
        }
 
        String ccid = entity.getCcid();
        if (ccid != null) {
            stmt.bindString(6, ccid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EpisodeExtInfoData readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first because getInt returns 0 for NULL, which
        // would turn a missing praise into a stored 0.
        EpisodeExtInfoData entity = new EpisodeExtInfoData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // comic_id
            cursor.getLong(offset + 2), // ep_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // praise
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // report_state_praise
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // ccid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EpisodeExtInfoData entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructing
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComic_id(cursor.getLong(offset + 1));
        entity.setEp_id(cursor.getLong(offset + 2));
        entity.setPraise(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setReport_state_praise(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCcid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EpisodeExtInfoData entity, long rowId) {
        // Receives the row id SQLite produced for the insert, so a new entity carries its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EpisodeExtInfoData entity) {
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
     * Properties of entity EpisodeExtInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

    	/**
    	 * Ordinal 0 with the primary-key flag mirrors _id; NOT NULL columns are typed as primitive
    	 * long, nullable ones as boxed Integer or Long.
    	 */
    	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    	public final static Property Comic_id = new Property(1, long.class, "comic_id", false, "COMIC_ID");
    	public final static Property Ep_id = new Property(2, long.class, "ep_id", false, "EP_ID");
    	public final static Property Praise = new Property(3, Integer.class, "praise", false, "PRAISE");
    	public final static Property Report_state_praise = new Property(4, Integer.class, "report_state_praise", false, "REPORT_STATE_PRAISE");
    	public final static Property Ccid = new Property(5, String.class, "ccid", false, "CCID");

    }
}
