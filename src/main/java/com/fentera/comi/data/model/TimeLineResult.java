/*
 * Timeline response: each TimeLineItem holds a timeline's id, name, value and update time,
 * together with its comics. Each comic is a ComicInfo with an order, slogans, praise count,
 * article count, color style and is_end, and comics sort ascending by comic_order.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * 时间线列表
 */

public class TimeLineResult extends ProtocolResult {

    /**
     * STYLE_UNKOWN is 0, the value any int field holds before it is set.
     */
    public static final int STYLE_UNKOWN = 0;
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_STRONG = 2;
    public static final int STYLE_WEAK = 3;

    public static final String RIGHT_SLOGAN_UP_TAG = "UP";

    public int ret;
    public String msg;

    /**
     * A collection of {@link TimeLineResult.TimeLineItem} objects each representing a time line.
     */
    public List<TimeLineResult.TimeLineItem> timeline_list;

    public static class TimeLineComiItem extends ComicInfo
            implements Comparable<TimeLineResult.TimeLineComiItem>  {
        public int comic_order;
        public String right_slogan;
        public String left_slogan;
        public long praise_count;
        public int max_article_num;

        public int color_style;

        /**
         * Starts at 0 unless assigned.
         */
        public int is_end =0;

        /**
         * Ascending by comic_order; equal orders give 0. For example, 5 against 7 gives -1, and 7
         * against 5 gives 1.
         */
        @Override
        public int compareTo(TimeLineResult.TimeLineComiItem another) {
            if (comic_order < another.comic_order) {
                return -1;
            } else if (comic_order > another.comic_order){
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Information representing a time line.
     */
    public static class TimeLineItem {

        public long timeline_id;
        public String timeline_name;
        public int timeline_value;
        public long update_time;

        public List<TimeLineResult.TimeLineComiItem> comi_list;
    }
}
