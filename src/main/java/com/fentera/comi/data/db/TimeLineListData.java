/*
 * Row holder for the TIME_LINE_LIST_DATA table: a timeline id that serves as primary key plus the
 * timeline body kept as a JSON string, read and written by TimeLineListDataDao.
 */
package com.fentera.comi.data.db;

/**
 * Timeline Data spec
 */
public class TimeLineListData {
    /** Timeline ID */
    private long timeline_id;
    /** Timeline json */
    private String json;

    public TimeLineListData() {
        super();
    }

    /**
     * json stays null here and must be set before insert, since the DAO binds it to a NOT NULL
     * column.
     */
    public TimeLineListData(long tid) {
        super();
        timeline_id = tid;
    }

    public TimeLineListData(long tid, String j) {
        super();

        timeline_id = tid;
        json = j;
    }

    public String getJson() {
        return json;
    }

    public long getTimeline_id() {
        return timeline_id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTimeline_id(long timeline_id) {
        this.timeline_id = timeline_id;
    }
}
