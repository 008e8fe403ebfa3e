/*
 * Holds one cached page payload as JSON text under a caller-chosen numeric json_id;
 * JsonStringDataDao stores both columns as NOT NULL, so json_content must be set before saving.
 */
package com.fentera.comi.data.db;

/** 用于各个页面Json数据的缓存
 */
public class JsonStringData {

    /** 字符串的ID **/
    private long json_id;
    /** 以JSON字符串的数据格式缓存的页面数据 **/
    private String json_content;

    /**
     * Leaves json_content null, which the DAO's unguarded bindString cannot accept.
     */
    public JsonStringData() {
    }

    public JsonStringData(long json_id) {
        this.json_id = json_id;
    }

    public JsonStringData(long json_id, String json_content) {
        this.json_id = json_id;
        this.json_content = json_content;
    }

    public long getJson_id() {
        return json_id;
    }

    public void setJson_id(long json_id) {
        this.json_id = json_id;
    }

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

}
