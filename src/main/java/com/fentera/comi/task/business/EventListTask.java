/*
 * Loads the event list, showing the cached copy first and replacing it when the server has newer
 * data. doWork reads cached JSON slot 3, posts event 501 if the cache has items, then requests the
 * server with the cached update_time. It posts 502 with 499 for new data, or 502 with 498 when
 * nothing could be shown. onEvent sorts the list, drops items outside their time window and passes
 * the list to the listener.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.EventListBody;
import com.fentera.comi.data.model.EventListResult;
import com.fentera.comi.data.model.EventListResult.EventItem;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.ComiParser;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EventListTask extends ComiTaskBase {

	private EventListResult cachedResult = null;

	private EventListResult fetchedResult = null;
	private static final String TAG3 = EventListTask.class.getSimpleName();

	public EventListTask.EventListTaskListener listener;

	/**
	 * Times are in seconds, hence the multiplication by 1000 before comparing with the millisecond
	 * clock. Items with a start or end time of 0 or less are always kept. For example, start 100
	 * and end 200 seconds against a clock of 300000 ms gives 200000 < 300000, so the item is
	 * removed.
	 */
	private static void removeExpiredEvents(List<EventListResult.EventItem> events) {
		if (events == null) {
			return;
		}
		Iterator<EventListResult.EventItem> eventItemIterator = events.iterator();
		while (eventItemIterator.hasNext()) {
			EventListResult.EventItem eventItem = eventItemIterator.next();
			if (eventItem.event_start_time > 0 && eventItem.event_end_time > 0 &&
				// 早于消息有效起始时间，或者晚于消息有效结束时间
				(eventItem.event_start_time * 1000 > System.currentTimeMillis()
				|| eventItem.event_end_time * 1000 < System.currentTimeMillis())
				) {
				eventItemIterator.remove();
			}
		}
	}

	@Override
	protected final void doWork() {

		EventListBody body = new EventListBody();

		this.cachedResult = ComiParser.fromJson(ComiDB.getJsonString(3), EventListResult.class );
		boolean hasCachedEvents = false;
		if (this.cachedResult != null) {
			// The cached update_time is sent so that the server's reply can be compared against it
			// below.
			body.update_time = this.cachedResult.update_time;
			if (this.cachedResult.event_list != null && this.cachedResult.event_list.size() > 0){
				// 发送本地消息，通知加载本地缓存
				sendEventWithExtra(501, 499);
				hasCachedEvents = true;
			}
		}
		ProtocolRequest.Builder<EventListResult> builder = new ProtocolRequest.Builder<EventListResult>(Configs.getEventListUrl(), EventListResult.class);
		builder.method = 1;
		builder.body = body;
		ProtocolRequest<EventListResult> request = builder.build();
		try {
			fetchedResult = performVolley(request).result;
		} catch (VolleyError e) {
			e.printStackTrace();
		}
		// A reply is saved and shown when it is newer than the cache or when the sent update_time
		// is 0. Otherwise a failure is reported only if no cached events were posted, so a cache
		// already shown stays without a second callback.
		if (fetchedResult != null && (fetchedResult.update_time > body.update_time || body.update_time == 0)){
			// 更新数据
			ComiDB.saveJsonString(3, ComiParser.toJson(fetchedResult));
			sendEventWithExtra(502, 499);
		}else{
			if (hasCachedEvents == false){
				sendEventWithExtra(502, 498);
			}
		}
	}

	@Override
	protected final void onEvent(ComiTaskEvent event) {
		if (listener == null){
			return;
		}

		if (event.type == 501){
			// The cached list is sorted by the items' natural order, then expired entries are
			// removed from it in place before it is handed over.
			Collections.sort(cachedResult.event_list);
			removeExpiredEvents(cachedResult.event_list);
			listener.onEventsLoaded(cachedResult.event_list);
		}else if (event.type == 502){
			if (event.extra == 499){
				// The fetched list may be null; removeExpiredEvents accepts null, so the listener
				// can receive null here.
				if (fetchedResult.event_list != null){
					Collections.sort(fetchedResult.event_list);
				}

				removeExpiredEvents(fetchedResult.event_list);
				listener.onEventsLoaded(fetchedResult.event_list);
			}else if (event.extra == 498){
				listener.onLoadFailed();
			}
		}
	}


    public static interface EventListTaskListener {
    	void onEventsLoaded(List<EventListResult.EventItem> eventList);
    	void onLoadFailed();
    }
}
