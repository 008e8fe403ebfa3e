package com.fentera.comi.data.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FrameData.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class FrameDataDao$Properties {

	/**
	 * Ordinals follow the createTable order, with Frame_json at 1 ahead of the two id columns.
	 */
	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	public final static Property Frame_json = new Property(1, String.class, "frame_json", false, "FRAME_JSON");
	public final static Property Comic_id = new Property(2, long.class, "comic_id", false, "COMIC_ID");
	public final static Property Ep_id = new Property(3, long.class, "ep_id", false, "EP_ID");

}
