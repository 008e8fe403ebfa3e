/*
 * Holds one cached list page as JSON text, tagged with listpage_type and listpage_id, plus a
 * separate nullable id.
 */
package com.fentera.comi.data.db;

public class ListPageData {

    /**
     * Boxed so it can be null, as it is after the no-argument constructor, unlike the primitive
     * fields.
     */
    private Long id;

    /** 列表页类型 */
    private int listpage_type;

    /** 列表页Id */
    private long listpage_id;

    /** 以JSON字符串的数据格式缓存的列表页数据 **/
    private String listpage_json;

    /**
     * Leaves listpage_type and listpage_id at 0 and listpage_json null.
     */
    public ListPageData() {
    }

    public ListPageData(Long id) {
        this.id = id;
    }

    /**
     * Argument order is id, type, page id, JSON.
     */
    public ListPageData(Long id, int listpage_type, long listpage_id, String listpage_json) {
        this.id = id;
        this.listpage_type = listpage_type;
        this.listpage_id = listpage_id;
        this.listpage_json = listpage_json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getListpage_type() {
        return listpage_type;
    }

    public void setListpage_type(int listpage_type) {
        this.listpage_type = listpage_type;
    }

    public long getListpage_id() {
        return listpage_id;
    }

    public void setListpage_id(long listpage_id) {
        this.listpage_id = listpage_id;
    }

    public String getListpage_json() {
        return listpage_json;
    }

    public void setListpage_json(String listpage_json) {
        this.listpage_json = listpage_json;
    }

}
