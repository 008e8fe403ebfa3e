package com.fentera.comi.data.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity CommentPraiseData.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class CommentPraiseDataDao$Properties {
    /**
     * Ordinal 0 is the key column. The ordinals must match the cursor offsets in readEntity.
     */
    public final static Property Comment_id = new Property(0, long.class, "comment_id", true, "COMMENT_ID");
    public final static Property Comment_praise = new Property(1, int.class, "comment_praise", false, "COMMENT_PRAISE");
    public final static Property Ccid = new Property(2, String.class, "ccid", false, "CCID");
    public final static Property Comic_id = new Property(3, long.class, "comic_id", false, "COMIC_ID");
}
