/*
 * Holds one cached home-page area as JSON text, keyed by an area_id that the caller sets rather
 * than the database generating it.
 */
package com.fentera.comi.data.db;

public class HomePageAreaData {

    /** 类型ID **/
    private long area_id;
    /** 以JSON字符串的数据格式缓存的首页数据 **/
    private String area_json;

    /**
     * Leaves area_id at 0, which the DAO binds as a real key value.
     */
    public HomePageAreaData() {
    }

    public HomePageAreaData(long area_id) {
        this.area_id = area_id;
    }

    public HomePageAreaData(long area_id, String area_json) {
        this.area_id = area_id;
        this.area_json = area_json;
    }

    public long getArea_id() {
        return area_id;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public String getArea_json() {
        return area_json;
    }

    public void setArea_json(String area_json) {
        this.area_json = area_json;
    }

}
