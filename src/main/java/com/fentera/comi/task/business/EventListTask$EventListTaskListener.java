package com.fentera.comi.task.business;

import com.fentera.comi.data.model.EventListResult$EventItem;

import java.util.List;

public interface EventListTask$EventListTaskListener {
	/**
	 * Called up to twice: once from cache and once from the server.
	 */
	void onEventsLoaded(List<EventListResult$EventItem> eventList);
	/**
	 * Called only when neither source gave any events.
	 */
	void onLoadFailed();
}
