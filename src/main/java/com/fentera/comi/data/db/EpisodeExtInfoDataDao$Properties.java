package com.fentera.comi.data.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity EpisodeExtInfoData.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class EpisodeExtInfoDataDao$Properties {

	/**
	 * Ordinals must match the column order in createTable and the cursor offsets in the DAO; only
	 * Id is marked as the primary key.
	 */
	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	/**
	 * Comic_id and Ep_id use primitive long because their columns are NOT NULL; the remaining
	 * fields use boxed types so they can hold null.
	 */
	public final static Property Comic_id = new Property(1, long.class, "comic_id", false, "COMIC_ID");
	public final static Property Ep_id = new Property(2, long.class, "ep_id", false, "EP_ID");
	public final static Property Praise = new Property(3, Integer.class, "praise", false, "PRAISE");
	public final static Property Report_state_praise = new Property(4, Integer.class, "report_state_praise", false, "REPORT_STATE_PRAISE");
	public final static Property Ccid = new Property(5, String.class, "ccid", false, "CCID");

}
