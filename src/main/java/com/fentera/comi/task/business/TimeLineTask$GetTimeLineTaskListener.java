package com.fentera.comi.task.business;

import java.util.ArrayList;

/**
 * Callback for TimeLineTask. onTimeLineLoaded may fire with cached and then updated data.
 */
public interface TimeLineTask$GetTimeLineTaskListener {
    void onTimeLineLoaded(ArrayList<TimeLineTask$TimeLineItem> timeLineItems);

    void onFailure();
}
