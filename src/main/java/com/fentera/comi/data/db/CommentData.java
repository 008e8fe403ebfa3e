package com.fentera.comi.data.db;

/**
 * Entity for one COMMENT_DATA row. id is the only nullable key; it stays null until the row is
 * inserted.
 */
public class CommentData {

    /**
     * This is a boxed Long so that null means "not yet stored". bindValues then skips it and
     * SQLite assigns the AUTOINCREMENT value.
     */
    private Long id;
    /** Not-null value. */
    private int operate_type;
    /** Not-null value. */
    private long comment_id;
    /** Not-null value. */
    private int comment_type;
    private String ccid;
    private String ccpwd;
    /** Not-null value. */
    private int user_type;
    /** Not-null value. */
    private long comic_id;
    /** Not-null value. */
    private long ep_id;
    private String comment_txt;
    /** Not-null value. */
    private long comment_time;
    /** Not-null value. */
    private int comment_status;
    /** Not-null value. */
    private int comment_order;
    private String nickname;
    private String icon;
    /** Not-null value. */
    private long comment_ref_id;
    private String include;
    /**
     * Integer rather than int, so a missing praise count stays null instead of becoming 0. It maps
     * to the nullable COMMENT_PRAISE column.
     */
    private Integer comment_praise;
    private String color;
    /** Not-null value. */
    private int mark_pos;

    /**
     * No-arg constructor for callers that fill fields through the setters. Primitive fields start
     * at 0 and reference fields at null.
     */
    public CommentData() {
    }

    /**
     * Key-only constructor; every other field keeps its default (0 or null).
     */
    public CommentData(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order, because CommentDataDao.readEntity passes
     * cursor values positionally. Reordering parameters would silently shift data between fields
     * of the same type.
     */
    public CommentData(Long id, int operate_type, long comment_id, int comment_type, String ccid, String ccpwd, int user_type, long comic_id, long ep_id, String comment_txt, long comment_time, int comment_status, int comment_order, String nickname, String icon, long comment_ref_id, String include, Integer comment_praise, String color, int mark_pos) {
        this.id = id;
        this.operate_type = operate_type;
        this.comment_id = comment_id;
        this.comment_type = comment_type;
        this.ccid = ccid;
        this.ccpwd = ccpwd;
        this.user_type = user_type;
        this.comic_id = comic_id;
        this.ep_id = ep_id;
        this.comment_txt = comment_txt;
        this.comment_time = comment_time;
        this.comment_status = comment_status;
        this.comment_order = comment_order;
        this.nickname = nickname;
        this.icon = icon;
        this.comment_ref_id = comment_ref_id;
        this.include = include;
        this.comment_praise = comment_praise;
        this.color = color;
        this.mark_pos = mark_pos;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setting a non-null id before insert makes the row use that key instead of an assigned one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public int getOperate_type() {
        return operate_type;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    /** Not-null value. */
    public long getComment_id() {
        return comment_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    /** Not-null value. */
    public int getComment_type() {
        return comment_type;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getCcpwd() {
        return ccpwd;
    }

    public void setCcpwd(String ccpwd) {
        this.ccpwd = ccpwd;
    }

    /** Not-null value. */
    public int getUser_type() {
        return user_type;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /** Not-null value. */
    public long getComic_id() {
        return comic_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    /** Not-null value. */
    public long getEp_id() {
        return ep_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setEp_id(long ep_id) {
        this.ep_id = ep_id;
    }

    public String getComment_txt() {
        return comment_txt;
    }

    public void setComment_txt(String comment_txt) {
        this.comment_txt = comment_txt;
    }

    /** Not-null value. */
    public long getComment_time() {
        return comment_time;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComment_time(long comment_time) {
        this.comment_time = comment_time;
    }

    /** Not-null value. */
    public int getComment_status() {
        return comment_status;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    /** Not-null value. */
    public int getComment_order() {
        return comment_order;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComment_order(int comment_order) {
        this.comment_order = comment_order;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** Not-null value. */
    public long getComment_ref_id() {
        return comment_ref_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setComment_ref_id(long comment_ref_id) {
        this.comment_ref_id = comment_ref_id;
    }

    public String getInclude() {
        return include;
    }

    public void setInclude(String include) {
        this.include = include;
    }

    public Integer getComment_praise() {
        return comment_praise;
    }

    /**
     * null is stored as SQL NULL. 0 is stored as a real zero, so the two stay distinguishable.
     */
    public void setComment_praise(Integer comment_praise) {
        this.comment_praise = comment_praise;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** Not-null value. */
    public int getMark_pos() {
        return mark_pos;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMark_pos(int mark_pos) {
        this.mark_pos = mark_pos;
    }

}
