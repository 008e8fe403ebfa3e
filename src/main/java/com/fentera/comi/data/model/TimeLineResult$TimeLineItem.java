package com.fentera.comi.data.model;

import java.util.List;

/**
 * Information representing a time line.
 */
public class TimeLineResult$TimeLineItem {

    /**
     * A timeline with its update time and comics.
     */
    public long timeline_id;
    public String timeline_name;
    public int timeline_value;
    public long update_time;

    public List<TimeLineResult$TimeLineComiItem> comi_list;
}
