package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

/**
 * 时间线列表
 */

public class TimeLineResult extends ProtocolResult {

    /**
     * color_style values for timeline comics.
     */
    public static final int STYLE_UNKOWN = 0;
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_STRONG = 2;
    public static final int STYLE_WEAK = 3;

    /**
     * right_slogan value that marks an "UP" tag.
     */
    public static final String RIGHT_SLOGAN_UP_TAG = "UP";

    /**
     * Status code and message returned by the server.
     */
    public int ret;
    public String msg;

    /**
     * A collection of {@link TimeLineResult$TimeLineItem} objects each representing a time line.
     */
    public List<TimeLineResult$TimeLineItem> timeline_list;
}
