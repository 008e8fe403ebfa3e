package com.fentera.comi.task.business;

import com.fentera.comi.data.model.BriefComiItem;

import java.util.ArrayList;

/**
 * Orders timelines by timelineValue in ascending order, for example 1 before 7. Casting any other
 * type to this one throws ClassCastException.
 */
public class TimeLineTask$TimeLineItem implements Comparable {
    public long updateTime;
    public String name;
    public int timelineValue;
    public ArrayList<BriefComiItem> comiList;

    @Override
    public int compareTo(Object o) {
        TimeLineTask$TimeLineItem otherItem = (TimeLineTask$TimeLineItem) o;
        if (this.timelineValue < otherItem.timelineValue)
            return -1;
        else if (this.timelineValue > otherItem.timelineValue)
            return 1;
        return 0;
    }
}
