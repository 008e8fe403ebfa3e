/*
 * Holds one AREA_V40 row: a nullable Long id that AreaV40Dao fills in from the row id after
 * insert, plus an area id, an int area_for value and a JSON string that may be null, all read and
 * written through plain getters and setters.
 */
package com.fentera.comi.data.db;

public class AreaV40 {

    private Long id;
    private long area_id;
    private int area_for;
    private String area_json;

    public AreaV40() {
    }

    public AreaV40(Long id) {
        this.id = id;
    }

    public AreaV40(Long id, long area_id, int area_for, String area_json) {
        this.id = id;
        this.area_id = area_id;
        this.area_for = area_for;
        this.area_json = area_json;
    }

    public int getArea_for() {
        return area_for;
    }

    public long getArea_id() {
        return area_id;
    }

    public String getArea_json() {
        return area_json;
    }

    public Long getId() {
        return id;
    }

    public void setArea_for(int area_for) {
        this.area_for = area_for;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public void setArea_json(String area_json) {
        this.area_json = area_json;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
