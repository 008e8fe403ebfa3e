/*
 * Holds one row of the account table as plain fields with no checks, filled and saved by
 * ComiAccountDataDao in the column order of its full constructor.
 */
package com.fentera.comi.data.db;

/**
 * Entity mapped to table "COMI_ACCOUNT_DATA" (see ComiAccountDataDao).
 */
public class ComiAccountData {

    /**
     * Null until the row is inserted; ComiAccountDataDao then stores the new row id here, and it
     * stays the table key.
     */
    private Long id;
    /**
     * type, author_id and show_subscribe are primitives, so they read 0 until set and are always
     * written, matching their NOT NULL columns.
     */
    private int type;
    /**
     * Every String field may be null: its column allows NULL, the DAO skips binding a null value,
     * and it reads NULL back as null.
     */
    private String ccid;
    private String name;
    private String ccpwd;
    private String icon;
    private String city;
    private String province;
    private String gender;
    private long author_id;
    private String avatar;
    private String token;
    private String phone_bind;
    private String birthday;
    private String vip;
    private String level_info;
    private String short_desc;
    private int show_subscribe;

    public ComiAccountData() {
    }

    /**
     * Sets only the key and leaves every other field at null or 0 until it is set.
     */
    public ComiAccountData(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the table's column order, which ComiAccountDataDao.readEntity relies
     * on when it passes cursor values in by position. Reordering these parameters without changing
     * the DAO would shift values into the wrong fields, and the compiler catches that only where
     * the types differ.
     */
    public ComiAccountData(Long id, int type, String ccid, String name, String ccpwd, String icon, String city, String province, String gender, long author_id, String avatar, String token, String phone_bind, String birthday, String vip, String level_info, String short_desc, int show_subscribe) {
        this.id = id;
        this.type = type;
        this.ccid = ccid;
        this.name = name;
        this.ccpwd = ccpwd;
        this.icon = icon;
        this.city = city;
        this.province = province;
        this.gender = gender;
        this.author_id = author_id;
        this.avatar = avatar;
        this.token = token;
        this.phone_bind = phone_bind;
        this.birthday = birthday;
        this.vip = vip;
        this.level_info = level_info;
        this.short_desc = short_desc;
        this.show_subscribe = show_subscribe;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setting an id on a new entity makes the insert use that key, because the DAO binds any
     * non-null id instead of leaving it to SQLite.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCcpwd() {
        return ccpwd;
    }

    public void setCcpwd(String ccpwd) {
        this.ccpwd = ccpwd;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * author_id is a plain long, so a value of 0 cannot be told apart from one that was never set.
     */
    public long getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(long author_id) {
        this.author_id = author_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone_bind() {
        return phone_bind;
    }

    public void setPhone_bind(String phone_bind) {
        this.phone_bind = phone_bind;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel_info() {
        return level_info;
    }

    public void setLevel_info(String level_info) {
        this.level_info = level_info;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    /**
     * show_subscribe is stored as an int, and nothing here limits it to a range.
     */
    public int getShow_subscribe() {
        return show_subscribe;
    }

    public void setShow_subscribe(int show_subscribe) {
        this.show_subscribe = show_subscribe;
    }

}
