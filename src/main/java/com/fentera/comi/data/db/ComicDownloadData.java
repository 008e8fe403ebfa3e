/*
 * Plain data holder for one download record: a comic id, an episode id, frame-info text, a byte
 * total, an integer status and a finish time. ComicDownloadDataDao copies it to and from
 * COMIC_DOWNLOAD_DATA rows.
 */
package com.fentera.comi.data.db;

/**
 * Entity mapped to table "COMIC_DOWNLOAD_DATA" (see ComicDownloadDataDao).
 */
public class ComicDownloadData {

    /**
     * Boxed so that null can mean the row hasn't been inserted yet. In that case the DAO leaves
     * the key unbound and writes the assigned row id back here.
     */
    private Long id;
    private long comic_id;
    private long ep_id;
    private String frameinfo;
    private long totalbytes;
    private int status;
    private long finish_time;

    public ComicDownloadData() {
    }

    public ComicDownloadData(Long id) {
        this.id = id;
    }

    /**
     * Its argument order matches the column order in which the DAO reads the cursor.
     */
    public ComicDownloadData(Long id, long comic_id, long ep_id, String frameinfo, long totalbytes, int status, long finish_time) {
        this.id = id;
        this.comic_id = comic_id;
        this.ep_id = ep_id;
        this.frameinfo = frameinfo;
        this.totalbytes = totalbytes;
        this.status = status;
        this.finish_time = finish_time;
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

    public String getFrameinfo() {
        return frameinfo;
    }

    public void setFrameinfo(String frameinfo) {
        this.frameinfo = frameinfo;
    }

    public long getTotalbytes() {
        return totalbytes;
    }

    public void setTotalbytes(long totalbytes) {
        this.totalbytes = totalbytes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

}
