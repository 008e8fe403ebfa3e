/*
 * Maps EpisodeData to the EPISODE_DATA SQLite table through greenDAO's AbstractDao, which calls
 * the overrides here to write an entity into a prepared statement and to build or refill one from
 * a cursor row. Column order is shared by four places: the CREATE TABLE text, the 1-based bind
 * indexes, the 0-based cursor offsets and the ordinals in Properties. A column added or moved must
 * change all four together. The key is the nullable Long id on _id, assigned by SQLite on insert
 * and copied back into the entity afterwards.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "EPISODE_DATA".
*/
public class EpisodeDataDao extends AbstractDao<EpisodeData, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "EPISODE_DATA";


    public EpisodeDataDao(DaoConfig config) {
        super(config);
    }
    
    public EpisodeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table; with false SQLite raises an error there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is quoted, which is what lets ORDER, an SQL keyword, serve as a column name;
        // AUTOINCREMENT keeps SQLite from handing out the rowid of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "'EPISODE_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'EP_ID' INTEGER NOT NULL ," + // 1: ep_id
                "'COMIC_ID' INTEGER NOT NULL ," + // 2: comic_id
                "'TITLE' TEXT," + // 3: title
                "'POSTER' TEXT," + // 4: poster
                "'ORDER' INTEGER NOT NULL ," + // 5: order
                "'UPDATE_DATE' TEXT," + // 6: update_date
                "'EP_TOTAL_SIZE' INTEGER," + // 7: ep_total_size
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 8: update_time
                "'URL' TEXT," + // 9: url
                "'VIP' TEXT," + // 10: vip
                "'PRODUCT' TEXT);"); // 11: product
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EPISODE_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EpisodeData entity) {
        // Resets every parameter to NULL first, so a field skipped below because it is null goes
        // in as NULL rather than a value left from an earlier entity bound to the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the next key for the _id column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is column number plus one: ep_id is column 1 and parameter 2, and product,
        // column 11, is parameter 12.
        stmt.bindLong(2, entity.getEp_id());
        stmt.bindLong(3, entity.getComic_id());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(5, poster);
        }
        stmt.bindLong(6, entity.getOrder());
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(7, update_date);
        }
 
        Long ep_total_size = entity.getEp_total_size();
        if (ep_total_size != null) {
            stmt.bindLong(8, ep_total_size);
        }
        stmt.bindLong(9, entity.getUpdate_time());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(11, vip);
        }
 
        String product = entity.getProduct();
        if (product != null) {
            stmt.bindString(12, product);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0, without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EpisodeData readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the row, 0 for a plain query, and each
        // column is read at offset plus its column number, e.g. ep_total_size at offset+7.
        // Nullable columns are tested with isNull so they come back as null, while NOT NULL
        // columns are read straight into primitives.
        EpisodeData entity = new EpisodeData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ep_id
            cursor.getLong(offset + 2), // comic_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // poster
            cursor.getInt(offset + 5), // order
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // update_date
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ep_total_size
            cursor.getLong(offset + 8), // update_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vip
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // product
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EpisodeData entity, int offset) {
        // Same layout as the other readEntity, but it overwrites an existing instance field by
        // field instead of allocating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEp_id(cursor.getLong(offset + 1));
        entity.setComic_id(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPoster(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder(cursor.getInt(offset + 5));
        entity.setUpdate_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEp_total_size(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdate_time(cursor.getLong(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVip(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProduct(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EpisodeData entity, long rowId) {
        // Example: inserting an entity whose id is null gives rowId 7, which is stored as id 7 and
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EpisodeData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao write the generated key back through updateKeyAfterInsert after an
        // insert.
        return true;
    }
    

    /**
     * Properties of entity EpisodeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column number used above; Id alone is marked as primary key
         * and maps to _id rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ep_id = new Property(1, long.class, "ep_id", false, "EP_ID");
        public final static Property Comic_id = new Property(2, long.class, "comic_id", false, "COMIC_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Poster = new Property(4, String.class, "poster", false, "POSTER");
        public final static Property Order = new Property(5, int.class, "order", false, "ORDER");
        public final static Property Update_date = new Property(6, String.class, "update_date", false, "UPDATE_DATE");
        public final static Property Ep_total_size = new Property(7, Long.class, "ep_total_size", false, "EP_TOTAL_SIZE");
        public final static Property Update_time = new Property(8, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
        public final static Property Vip = new Property(10, String.class, "vip", false, "VIP");
        public final static Property Product = new Property(11, String.class, "product", false, "PRODUCT");
    }
}
