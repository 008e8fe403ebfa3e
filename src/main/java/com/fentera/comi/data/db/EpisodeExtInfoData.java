/*
 * Holds one row of EPISODE_EXT_INFO_DATA: the comic and episode ids it belongs to, the praise and
 * report_state_praise values and a ccid. id is null until an insert assigns it. The primitive ids
 * always carry a value, 0 when unset, while the boxed Integer fields and ccid may be null.
 */
package com.fentera.comi.data.db;

/**
 * Entity mapped to table "EPISODE_EXT_INFO_DATA" (see EpisodeExtInfoDataDao).
 */
public class EpisodeExtInfoData {

    private Long id;
    private long comic_id;
    private long ep_id;
    private Integer praise;
    private Integer report_state_praise;
    private String ccid;

    public EpisodeExtInfoData() {
    }

    public EpisodeExtInfoData(Long id) {
        this.id = id;
    }

    /**
     * Sets every field at once; comic_id comes before ep_id here, the reverse of EpisodeData's
     * constructor, so positional calls must not be copied between the two.
     */
    public EpisodeExtInfoData(Long id, long comic_id, long ep_id, Integer praise, Integer report_state_praise, String ccid) {
        this.id = id;
        this.comic_id = comic_id;
        this.ep_id = ep_id;
        this.praise = praise;
        this.report_state_praise = report_state_praise;
        this.ccid = ccid;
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

    public Integer getPraise() {
        return praise;
    }

    public void setPraise(Integer praise) {
        this.praise = praise;
    }

    public Integer getReport_state_praise() {
        return report_state_praise;
    }

    public void setReport_state_praise(Integer report_state_praise) {
        this.report_state_praise = report_state_praise;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

}
