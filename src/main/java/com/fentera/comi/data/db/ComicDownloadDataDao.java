/*
 * Maps ComicDownloadData objects to COMIC_DOWNLOAD_DATA rows for greenDAO's AbstractDao. Unlike
 * ComicDataDao, the key here is a nullable id that SQLite assigns: an entity inserted with a null
 * id gets its new row id written back through updateKeyAfterInsert. Column positions must stay in
 * step across createTable, bindValues (one higher), both readEntity methods and the Properties
 * ordinals.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "COMIC_DOWNLOAD_DATA".
*/
public class ComicDownloadDataDao extends AbstractDao<ComicDownloadData, Long> {

    public static final String TABLENAME = "COMIC_DOWNLOAD_DATA";


    public ComicDownloadDataDao(DaoConfig config) {
        super(config);
    }
    
    public ComicDownloadDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column is named _id, the name Android cursor adapters expect. AUTOINCREMENT
        // stops SQLite from reusing an id after its row is deleted. comic_id and ep_id have no
        // uniqueness constraint, so several rows may share the same pair.
        db.execSQL("CREATE TABLE " + constraint + "'COMIC_DOWNLOAD_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'COMIC_ID' INTEGER NOT NULL ," + // 1: comic_id
                "'EP_ID' INTEGER NOT NULL ," + // 2: ep_id
                "'FRAMEINFO' TEXT," + // 3: frameinfo
                "'TOTALBYTES' INTEGER NOT NULL ," + // 4: totalbytes
                "'STATUS' INTEGER NOT NULL ," + // 5: status
                "'FINISH_TIME' INTEGER NOT NULL );"); // 6: finish_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMIC_DOWNLOAD_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComicDownloadData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite pick the next row id. A non-null
        // id is inserted as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getComic_id());
        stmt.bindLong(3, entity.getEp_id());
 
        String frameinfo = entity.getFrameinfo();
        if (frameinfo != null) {
            stmt.bindString(4, frameinfo);
        }
        stmt.bindLong(5, entity.getTotalbytes());
        // status is an int, widened to long for binding and read back with getInt.
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getFinish_time());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, because the key here is a boxed Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComicDownloadData readEntity(Cursor cursor, int offset) {
        ComicDownloadData entity = new ComicDownloadData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // comic_id
            cursor.getLong(offset + 2), // ep_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // frameinfo
            cursor.getLong(offset + 4), // totalbytes
            cursor.getInt(offset + 5), // status
            cursor.getLong(offset + 6) // finish_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComicDownloadData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComic_id(cursor.getLong(offset + 1));
        entity.setEp_id(cursor.getLong(offset + 2));
        entity.setFrameinfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalbytes(cursor.getLong(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setFinish_time(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComicDownloadData entity, long rowId) {
        // Example: inserting an entity with a null id, when the highest id ever used is 6, gets
        // row id 7. That id is stored into the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComicDownloadData entity) {
        // Returns null both for a null entity and for one that hasn't been inserted.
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
     * Properties of entity ComicDownloadData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Typed Long rather than long to match the nullable field. It maps to the _id column and
         * is the only key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Comic_id = new Property(1, long.class, "comic_id", false, "COMIC_ID");
        public final static Property Ep_id = new Property(2, long.class, "ep_id", false, "EP_ID");
        public final static Property Frameinfo = new Property(3, String.class, "frameinfo", false, "FRAMEINFO");
        public final static Property Totalbytes = new Property(4, long.class, "totalbytes", false, "TOTALBYTES");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Finish_time = new Property(6, long.class, "finish_time", false, "FINISH_TIME");
    }
}
