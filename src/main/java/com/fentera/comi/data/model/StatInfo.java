/*
 * Plain holder for source fields, with public fields and two constructors.
 */
package com.fentera.comi.data.model;

//来源信息
public class StatInfo {
    public long stat_area_id;
    public String stat_from;
    public String stat_from_name;
    public String root_from;
    public String root_from_name;
    public int algorithm_type;
    public String source_id;

    public StatInfo() {
    }

    /**
     * Sets only stat_from and stat_from_name; every other field stays 0 or null.
     */
    public StatInfo(String statFrom, String statFromName) {
        stat_from = statFrom;
        stat_from_name = statFromName;
    }
}
