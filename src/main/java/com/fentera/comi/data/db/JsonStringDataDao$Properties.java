package com.fentera.comi.data.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity JsonStringData.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class JsonStringDataDao$Properties {

	/**
	 * Json_id is the primary key; both properties map to NOT NULL columns.
	 */
	public final static Property Json_id = new Property(0, long.class, "json_id", true, "JSON_ID");
	public final static Property Json_content = new Property(1, String.class, "json_content", false, "JSON_CONTENT");

}
