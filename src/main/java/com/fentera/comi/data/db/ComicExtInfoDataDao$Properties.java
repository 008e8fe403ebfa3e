package com.fentera.comi.data.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ComicExtInfoData.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ComicExtInfoDataDao$Properties {
    /**
     * The first argument is the column ordinal and must equal the cursor offset used in
     * readEntity. true marks COMIC_ID as the primary key.
     */
    public final static Property Comic_id = new Property(0, long.class, "comic_id", true, "COMIC_ID");
    public final static Property Update_time = new Property(1, long.class, "update_time", false, "UPDATE_TIME");
    public final static Property Comment_count = new Property(2, int.class, "comment_count", false, "COMMENT_COUNT");
    /**
     * rating and rating_before are the only nullable columns and therefore use String rather than
     * a primitive.
     */
    public final static Property Rating = new Property(3, String.class, "rating", false, "RATING");
    public final static Property Rating_before = new Property(4, String.class, "rating_before", false, "RATING_BEFORE");
}
