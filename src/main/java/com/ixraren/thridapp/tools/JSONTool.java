/*
 * Reads typed values from an org.json JSONObject without throwing. Each getter returns a fallback
 * when the key is absent; when the stored value cannot be converted, it logs the JSONException
 * through LogTool and returns that same fallback. The two-argument overloads delegate with
 * fallbacks of false, 0 or null.
 */
package com.ixraren.thridapp.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONTool{
	public static boolean getBooleanFromJson(JSONObject json,String key){
		return getBooleanFromJson(json, key, false);
	}
	public static boolean getBooleanFromJson(JSONObject json,String key,boolean defaultValue){
		boolean result = defaultValue;
		if(!json.has(key)){
			return result;
		}
		try {
			return json.getBoolean(key);
		} catch (JSONException e) {
			LogTool.printLogE(e);
		}
		return result;
	}
	public static int getIntFromJson(JSONObject json,String key){
		return getIntFromJson(json, key, 0);
	}
	public static int getIntFromJson(JSONObject json,String key,int defaultValue){
		int result = defaultValue;
		if(!json.has(key)){
			return result;
		}
		try {
			// A value that cannot become an int, such as a non-numeric string, throws here and
			// falls through to the default.
			return json.getInt(key);
		} catch (JSONException e) {
			LogTool.printLogE(e);
		}
		return result;
	}
	public static JSONObject getJsonFromJson(JSONObject json,String key){
		if(!json.has(key)){
			return null;
		}
		try {
			// A present key whose value is not an object also yields null, so callers must
			// null-check either way.
			return json.getJSONObject(key);
		} catch (JSONException e) {
			LogTool.printLogE(e);
		}
		return null;
	}
	public static String getStrFromJson(JSONObject json,String key){
		return getStrFromJson(json,key,null);
	}
	public static String getStrFromJson(JSONObject json,String key,String defaultValue){
		String result = defaultValue;
		if(!json.has(key)){
			return result;
		}
		try {
			return json.getString(key);
		} catch (JSONException e) {
			LogTool.printLogE(e);
		}
		return result;
	}
}
