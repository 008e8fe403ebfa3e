/*
 * Plain holder for one row of EPISODE_DATA, filled by EpisodeDataDao.readEntity and read back by
 * its bindValues. The boxed fields (id, ep_total_size) and the String fields may be null and map
 * to nullable columns. The primitive fields map to NOT NULL columns and always hold a value, 0
 * when never set.
 */
package com.fentera.comi.data.db;

/**
 * Entity mapped to table "EPISODE_DATA" (see EpisodeDataDao).
 */
public class EpisodeData {

    /**
     * Null until the row is inserted; EpisodeDataDao.updateKeyAfterInsert then stores the rowid
     * SQLite assigned.
     */
    private Long id;
    private long ep_id;
    private long comic_id;
    private String title;
    private String poster;
    private int order;
    private String update_date;
    /**
     * Boxed so a missing size stays null and is written as SQL NULL instead of 0.
     */
    private Long ep_total_size;
    private long update_time;
    private String url;
    private String vip;
    private String product;

    public EpisodeData() {
    }

    public EpisodeData(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the table's column order, 0 to 11, which EpisodeDataDao.readEntity relies
     * on when it passes cursor columns by position. Reordering parameters here would silently swap
     * values there where two neighbours share a type, such as ep_id and comic_id.
     */
    public EpisodeData(Long id, long ep_id, long comic_id, String title, String poster, int order, String update_date, Long ep_total_size, long update_time, String url, String vip, String product) {
        this.id = id;
        this.ep_id = ep_id;
        this.comic_id = comic_id;
        this.title = title;
        this.poster = poster;
        this.order = order;
        this.update_date = update_date;
        this.ep_total_size = ep_total_size;
        this.update_time = update_time;
        this.url = url;
        this.vip = vip;
        this.product = product;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getEp_id() {
        return ep_id;
    }

    public void setEp_id(long ep_id) {
        this.ep_id = ep_id;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public Long getEp_total_size() {
        return ep_total_size;
    }

    public void setEp_total_size(Long ep_total_size) {
        this.ep_total_size = ep_total_size;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

}
