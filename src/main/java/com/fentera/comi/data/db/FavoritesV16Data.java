/*
 * Holds one FAVORITES_V16_DATA row; FavoritesV16DataDao builds it through the all-fields
 * constructor and reads it through the getters.
 */
package com.fentera.comi.data.db;

public class FavoritesV16Data {

    /**
     * Boxed so an unsaved record can hold null; the DAO then leaves _id unbound and writes
     * SQLite's row id back through setId.
     */
    private Long id;
    /** 条漫ID **/
    private long comic_id;
    /** 收藏添加时间 **/
    private long favor_time;
    /** 收藏类型 **/
    private int favor_type;
    /** cartoon  ID **/
    private String ccid;
    /** 内部使用字段，收藏的同步状态 **/
    private int sync_status;

    /**
     * Leaves comic_id, favor_time, favor_type and sync_status at 0 and ccid null, and the DAO
     * stores those values as they are.
     */
    public FavoritesV16Data() {
    }

    public FavoritesV16Data(Long id) {
        this.id = id;
    }

    public FavoritesV16Data(Long id, long comic_id, long favor_time, int favor_type, String ccid, int sync_status) {
        this.id = id;
        this.comic_id = comic_id;
        this.favor_time = favor_time;
        this.favor_type = favor_type;
        this.ccid = ccid;
        this.sync_status = sync_status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public long getFavor_time() {
        return favor_time;
    }

    public void setFavor_time(long favor_time) {
        this.favor_time = favor_time;
    }

    public int getFavor_type() {
        return favor_type;
    }

    public void setFavor_type(int favor_type) {
        this.favor_type = favor_type;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

}
