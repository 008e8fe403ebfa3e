/*
 * Holds one row of the bookmarks table as plain fields with no logic, read and written by
 * BookmarksDataDao in the column order of its full constructor.
 */
package com.fentera.comi.data.db;

/**
 * Entity mapped to table "BOOKMARKS_DATA" (see BookmarksDataDao).
 */
public class BookmarksData {

    /**
     * Null until the row is inserted; BookmarksDataDao then sets it from the new row id, and it
     * stays the table key.
     */
    private Long id;
    private long comic_id;
    private long ep_id;
    private long mark_time;
    private int mark_pos;
    private int mark_type;
    /**
     * The only nullable column besides id; the DAO binds it only when it is set and reads NULL
     * back as null.
     */
    private String ccid;
    /**
     * Primitive fields like this one are 0 after the empty constructor and are always written,
     * because their columns are NOT NULL.
     */
    private int sync_status;

    public BookmarksData() {
    }

    public BookmarksData(Long id) {
        this.id = id;
    }

    /**
     * The parameters follow the table's column order, which BookmarksDataDao.readEntity relies on
     * when it builds an entity from a cursor.
     */
    public BookmarksData(Long id, long comic_id, long ep_id, long mark_time, int mark_pos, int mark_type, String ccid, int sync_status) {
        this.id = id;
        this.comic_id = comic_id;
        this.ep_id = ep_id;
        this.mark_time = mark_time;
        this.mark_pos = mark_pos;
        this.mark_type = mark_type;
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

    public long getEp_id() {
        return ep_id;
    }

    public void setEp_id(long ep_id) {
        this.ep_id = ep_id;
    }

    public long getMark_time() {
        return mark_time;
    }

    public void setMark_time(long mark_time) {
        this.mark_time = mark_time;
    }

    public int getMark_pos() {
        return mark_pos;
    }

    public void setMark_pos(int mark_pos) {
        this.mark_pos = mark_pos;
    }

    public int getMark_type() {
        return mark_type;
    }

    public void setMark_type(int mark_type) {
        this.mark_type = mark_type;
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
