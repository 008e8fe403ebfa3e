package com.fentera.comi.data.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity HomePageAreaData.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class HomePageAreaDataDao$Properties {

	/**
	 * Area_id is the primary key and is a primitive long, so it cannot be null.
	 */
	public final static Property Area_id = new Property(0, long.class, "area_id", true, "AREA_ID");
	public final static Property Area_json = new Property(1, String.class, "area_json", false, "AREA_JSON");

}
