package com.fentera.comi.data.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity CommentData.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class CommentDataDao$Properties {
    /**
     * _id is the primary key, and Long.class matches the nullable entity field.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Operate_type = new Property(1, int.class, "operate_type", false, "OPERATE_TYPE");
    public final static Property Comment_id = new Property(2, long.class, "comment_id", false, "COMMENT_ID");
    public final static Property Comment_type = new Property(3, int.class, "comment_type", false, "COMMENT_TYPE");
    public final static Property Ccid = new Property(4, String.class, "ccid", false, "CCID");
    public final static Property Ccpwd = new Property(5, String.class, "ccpwd", false, "CCPWD");
    public final static Property User_type = new Property(6, int.class, "user_type", false, "USER_TYPE");
    public final static Property Comic_id = new Property(7, long.class, "comic_id", false, "COMIC_ID");
    public final static Property Ep_id = new Property(8, long.class, "ep_id", false, "EP_ID");
    public final static Property Comment_txt = new Property(9, String.class, "comment_txt", false, "COMMENT_TXT");
    public final static Property Comment_time = new Property(10, long.class, "comment_time", false, "COMMENT_TIME");
    public final static Property Comment_status = new Property(11, int.class, "comment_status", false, "COMMENT_STATUS");
    public final static Property Comment_order = new Property(12, int.class, "comment_order", false, "COMMENT_ORDER");
    public final static Property Nickname = new Property(13, String.class, "nickname", false, "NICKNAME");
    public final static Property Icon = new Property(14, String.class, "icon", false, "ICON");
    public final static Property Comment_ref_id = new Property(15, long.class, "comment_ref_id", false, "COMMENT_REF_ID");
    public final static Property Include = new Property(16, String.class, "include", false, "INCLUDE");
    /**
     * Integer.class, not int.class, because this column may be NULL.
     */
    public final static Property Comment_praise = new Property(17, Integer.class, "comment_praise", false, "COMMENT_PRAISE");
    public final static Property Color = new Property(18, String.class, "color", false, "COLOR");
    public final static Property Mark_pos = new Property(19, int.class, "mark_pos", false, "MARK_POS");
}
