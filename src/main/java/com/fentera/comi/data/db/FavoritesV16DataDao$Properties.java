package com.fentera.comi.data.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FavoritesV16Data.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class FavoritesV16DataDao$Properties {

	/**
	 * Ordinals 0 to 5 follow the createTable column order; Id is the only primary key.
	 */
	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	public final static Property Comic_id = new Property(1, long.class, "comic_id", false, "COMIC_ID");
	public final static Property Favor_time = new Property(2, long.class, "favor_time", false, "FAVOR_TIME");
	/**
	 * Favor_type and Sync_status are int in Java, so values beyond the 32-bit range are not
	 * expected.
	 */
	public final static Property Favor_type = new Property(3, int.class, "favor_type", false, "FAVOR_TYPE");
	public final static Property Ccid = new Property(4, String.class, "ccid", false, "CCID");
	public final static Property Sync_status = new Property(5, int.class, "sync_status", false, "SYNC_STATUS");

}
