/*
 * Maps ComiAccountData to the COMI_ACCOUNT_DATA table for greenDAO, with eighteen columns in one
 * fixed order shared by the schema, statement binding, cursor reading and the Properties table.
 * AbstractDao calls bindValues for inserts and updates, readEntity and readKey when loading, and
 * updateKeyAfterInsert once an insert returns its row id. Fourteen of the columns are nullable
 * TEXT, so most of the code is a null check per field on both the write and the read side. Any
 * change to a field has to be mirrored, at the same position, in createTable, bindValues, both
 * readEntity methods and Properties.
 */
package com.fentera.comi.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "COMI_ACCOUNT_DATA".
*/
public class ComiAccountDataDao extends AbstractDao<ComiAccountData, Long> {

    /**
     * Matches the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "COMI_ACCOUNT_DATA";


    public ComiAccountDataDao(DaoConfig config) {
        super(config);
    }
    
    public ComiAccountDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists makes the statement do nothing against a database that already has the
        // table, instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Besides the key, only type, author_id and show_subscribe are NOT NULL; the fourteen TEXT
        // columns accept NULL, which the bind and read methods below depend on.
        db.execSQL("CREATE TABLE " + constraint + "'COMI_ACCOUNT_DATA' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TYPE' INTEGER NOT NULL ," + // 1: type
                "'CCID' TEXT," + // 2: ccid
                "'NAME' TEXT," + // 3: name
                "'CCPWD' TEXT," + // 4: ccpwd
                "'ICON' TEXT," + // 5: icon
                "'CITY' TEXT," + // 6: city
                "'PROVINCE' TEXT," + // 7: province
                "'GENDER' TEXT," + // 8: gender
                "'AUTHOR_ID' INTEGER NOT NULL ," + // 9: author_id
                "'AVATAR' TEXT," + // 10: avatar
                "'TOKEN' TEXT," + // 11: token
                "'PHONE_BIND' TEXT," + // 12: phone_bind
                "'BIRTHDAY' TEXT," + // 13: birthday
                "'VIP' TEXT," + // 14: vip
                "'LEVEL_INFO' TEXT," + // 15: level_info
                "'SHORT_DESC' TEXT," + // 16: short_desc
                "'SHOW_SUBSCRIBE' INTEGER NOT NULL );"); // 17: show_subscribe
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMI_ACCOUNT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComiAccountData entity) {
        // Clearing first makes every String skipped below go in as NULL instead of a value that an
        // earlier entity left bound on the same statement; without it, an account with no avatar
        // could be saved with another account's avatar.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unset id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns one; a set id
        // inserts or updates under that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters start at 1, one ahead of the column indexes in the schema comments: type in
        // column 1 is parameter 2, and show_subscribe in column 17 is parameter 18.
        stmt.bindLong(2, entity.getType());
 
        String ccid = entity.getCcid();
        // Each String is bound only when it is non-null; the clearBindings call above supplies the
        // NULL otherwise.
        if (ccid != null) {
            stmt.bindString(3, ccid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String ccpwd = entity.getCcpwd();
        if (ccpwd != null) {
            stmt.bindString(5, ccpwd);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }
        // author_id is always bound, so an account without one is stored as 0, not NULL.
        stmt.bindLong(10, entity.getAuthor_id());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(12, token);
        }
 
        String phone_bind = entity.getPhone_bind();
        if (phone_bind != null) {
            stmt.bindString(13, phone_bind);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(14, birthday);
        }
 
        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(15, vip);
        }
 
        String level_info = entity.getLevel_info();
        if (level_info != null) {
            stmt.bindString(16, level_info);
        }
 
        String short_desc = entity.getShort_desc();
        if (short_desc != null) {
            stmt.bindString(17, short_desc);
        }
        // show_subscribe is bound as a long from an int, the same widening used for type, and is
        // read back with getInt.
        stmt.bindLong(18, entity.getShow_subscribe());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, at offset, and is null when the
        // row has none.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComiAccountData readEntity(Cursor cursor, int offset) {
        // The arguments go to the full constructor by position, so each cursor index must line up
        // with that constructor's parameter order; a String read into the wrong slot compiles
        // without complaint. The isNull checks appear only on the key and the TEXT columns,
        // because the three NOT NULL integer columns cannot hold NULL.
        ComiAccountData entity = new ComiAccountData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ccid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ccpwd
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // province
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gender
            cursor.getLong(offset + 9), // author_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // avatar
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // token
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // phone_bind
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // birthday
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vip
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // level_info
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // short_desc
            cursor.getInt(offset + 17) // show_subscribe
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComiAccountData entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, including the id, so
        // no field keeps its previous value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setCcid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCcpwd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProvince(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGender(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // author_id is read directly with getLong, so a stored 0 comes back as 0, never as null.
        entity.setAuthor_id(cursor.getLong(offset + 9));
        entity.setAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhone_bind(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBirthday(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVip(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLevel_info(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShort_desc(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setShow_subscribe(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComiAccountData entity, long rowId) {
        // Stores the id SQLite assigned, so the caller's entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComiAccountData entity) {
        // Returns null both for a null entity and for one that was never inserted, since its id is
        // still null then.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows updates of existing rows as well as inserts.
        return true;
    }
    

    /**
     * Properties of entity ComiAccountData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal equals the column index in createTable, and its final argument
         * is the column name used when a query condition is built on it; only Id is flagged as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Ccid = new Property(2, String.class, "ccid", false, "CCID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Ccpwd = new Property(4, String.class, "ccpwd", false, "CCPWD");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property City = new Property(6, String.class, "city", false, "CITY");
        public final static Property Province = new Property(7, String.class, "province", false, "PROVINCE");
        public final static Property Gender = new Property(8, String.class, "gender", false, "GENDER");
        public final static Property Author_id = new Property(9, long.class, "author_id", false, "AUTHOR_ID");
        public final static Property Avatar = new Property(10, String.class, "avatar", false, "AVATAR");
        public final static Property Token = new Property(11, String.class, "token", false, "TOKEN");
        public final static Property Phone_bind = new Property(12, String.class, "phone_bind", false, "PHONE_BIND");
        public final static Property Birthday = new Property(13, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Vip = new Property(14, String.class, "vip", false, "VIP");
        public final static Property Level_info = new Property(15, String.class, "level_info", false, "LEVEL_INFO");
        public final static Property Short_desc = new Property(16, String.class, "short_desc", false, "SHORT_DESC");
        public final static Property Show_subscribe = new Property(17, int.class, "show_subscribe", false, "SHOW_SUBSCRIBE");
    }
}
