package com.fentera.comi.data.model;

/**
 * One timeline id with the update time the client already has.
 */
public class TimeLineBody$TimeLineListItem {
    public long timeline_id;
    public long update_time;
}
