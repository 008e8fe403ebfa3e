/*
 * Event list response with its update time and items. The EVENT_TYPE constants name values for
 * event_type, and items sort by event_order.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class EventListResult extends ProtocolResult {
    public static final int EVENT_TYPE_WEBPAGE = 0;
    public static final int EVENT_TYPE_TOPIC   = 1;

    public long update_time;
    public List<EventItem> event_list;

    public static class EventItem implements Comparable<EventItem> {
        public long event_id;
        public String event_poster;
        public String event_title;
        public String event_desc;
        public String event_url;
        public long event_start_time;
        public long event_end_time;
        public int event_type;
        public String event_show_date;
        public int event_order;
        public long event_topic_id;

        /**
         * Ascending by event_order: orders 1 and 4 give -1 and equal orders give 0, so
         * Collections.sort keeps ties in list order.
         */
        @Override
        public int compareTo(EventItem another) {
            if (this.event_order < another.event_order) {
                return -1;
            } else if (this.event_order > another.event_order) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
