/*
 * Maps AnimeEpisodeData to the ANIME_EPISODE_DATA table for greenDAO's AbstractDao, which calls
 * these hooks during inserts, updates and queries. Properties, the CREATE statement, bindValues
 * and both readEntity methods share one column order, indices 0 to 7, and statement bind positions
 * are that index plus one. A nullable Long or String field becomes SQL NULL by leaving its slot
 * unbound, while primitive fields always bind into NOT NULL columns. The auto-incremented _id key
 * is copied back into the entity after insert.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * @description 动画剧集数据
 */
public class AnimeEpisodeDataDao extends AbstractDao<AnimeEpisodeData, Long> {

    public static final String TABLENAME = "ANIME_EPISODE_DATA";

    /**
     * Properties of entity AnimeEpisodeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each entry gives the ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal must match the column's position in the other methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ep_id = new Property(1, long.class, "ep_id", false, "EP_ID");
        public final static Property Anime_id = new Property(2, long.class, "anime_id", false, "ANIME_ID");
        public final static Property Update_data = new Property(3, String.class, "update_data", false, "UPDATE_DATA");
        public final static Property Update_time = new Property(4, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Play_url = new Property(5, String.class, "play_url", false, "PLAY_URL");
        public final static Property Ep_title = new Property(6, String.class, "ep_title", false, "EP_TITLE");
        public final static Property Ep_order = new Property(7, int.class, "ep_order", false, "EP_ORDER");
    }


    public AnimeEpisodeDataDao(DaoConfig config) {
        super(config);
    }

    public AnimeEpisodeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANIME_EPISODE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EP_ID\" INTEGER NOT NULL ," + // 1: ep_id
                "\"ANIME_ID\" INTEGER NOT NULL ," + // 2: anime_id
                "\"UPDATE_DATA\" TEXT," + // 3: update_data
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: update_time
                "\"PLAY_URL\" TEXT," + // 5: play_url
                "\"EP_TITLE\" TEXT," + // 6: ep_title
                "\"EP_ORDER\" INTEGER NOT NULL );"); // 7: ep_order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANIME_EPISODE_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnimeEpisodeData entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's values in those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite assigns the next key for the INTEGER PRIMARY
        // KEY AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEp_id());
        stmt.bindLong(3, entity.getAnime_id());
 
        String update_data = entity.getUpdate_data();
        if (update_data != null) {
            stmt.bindString(4, update_data);
        }
        stmt.bindLong(5, entity.getUpdate_time());
 
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(6, play_url);
        }
 
        String ep_title = entity.getEp_title();
        if (ep_title != null) {
            stmt.bindString(7, ep_title);
        }
        stmt.bindLong(8, entity.getEp_order());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AnimeEpisodeData entity) {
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
        return true;
    }

    /** @inheritdoc */
    @Override
    public AnimeEpisodeData readEntity(Cursor cursor, int offset) {
        // Offset is the cursor column of this entity's first field. isNull guards return null for
        // nullable columns, while primitive columns are read directly.
        AnimeEpisodeData entity = new AnimeEpisodeData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ep_id
            cursor.getLong(offset + 2), // anime_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // update_data
            cursor.getLong(offset + 4), // update_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // play_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ep_title
            cursor.getInt(offset + 7) // ep_order
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnimeEpisodeData entity, int offset) {
        // Fills an existing entity with the same column mapping instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEp_id(cursor.getLong(offset + 1));
        entity.setAnime_id(cursor.getLong(offset + 2));
        entity.setUpdate_data(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdate_time(cursor.getLong(offset + 4));
        entity.setPlay_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEp_title(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEp_order(cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnimeEpisodeData entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so a later update finds the row
        // by id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, and it is null when that column is null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
