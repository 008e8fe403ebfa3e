/*
 * Holds one FRAME_DATA row: JSON text tagged with the comic_id and ep_id it belongs to, built and
 * read by FrameDataDao.
 */
package com.fentera.comi.data.db;

public class FrameData {

    /**
     * Null until inserted; FrameDataDao then writes SQLite's row id back through setId.
     */
    private Long id;
    private String frame_json;
    private long comic_id;
    /** 章节ID **/
    private long ep_id;

    public FrameData() {
    }

    public FrameData(Long id) {
        this.id = id;
    }

    public FrameData(Long id, String frame_json, long comic_id, long ep_id) {
        this.id = id;
        this.frame_json = frame_json;
        this.comic_id = comic_id;
        this.ep_id = ep_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFrame_json() {
        return frame_json;
    }

    public void setFrame_json(String frame_json) {
        this.frame_json = frame_json;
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

}
