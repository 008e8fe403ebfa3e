/*
 * Loads the weekly timeline of comic columns from the local database and then from the server.
 * doWork delivers the stored columns as event 499/501, then posts each stored column's id and
 * update time. It merges the response into the stored map: columns with the same update time only
 * get fresh comic order and praise counts. New or changed columns replace the stored ones. The
 * merged map is saved and read back, and the result is rebuilt into updatedItems for event
 * 499/502. onEvent routes 501 and 502 to the listener's matching list and 498 to onFailure.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.ComiApplication;
import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.model.BriefComiItem;
import com.fentera.comi.data.model.TimeLineBody;
import com.fentera.comi.data.model.TimeLineResult;
import com.fentera.comi.data.model.TimeLineResult.TimeLineComiItem;
import com.fentera.comi.data.model.TimeLineResult.TimeLineItem;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * 更新时间轴
 */
public class TimeLineTask extends ComiTaskBase {
    /**
     * Both lists are cleared and refilled by fillTimeLineItems and end up sorted by ascending
     * timelineValue.
     */
    private ArrayList<TimeLineTask.TimeLineItem> updatedItems = new ArrayList<>();
    private ArrayList<TimeLineTask.TimeLineItem> cachedItems = new ArrayList<>();

    private TimeLineTask.GetTimeLineTaskListener listener;

    public TimeLineTask(TimeLineTask.GetTimeLineTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the container, then builds one TimeLineItem per usable column with its filtered
     * comics. Columns sharing a timelineValue collapse to the last one seen. Returns false only
     * for a null collection; an empty one yields an empty list and true.
     */
    private static boolean fillTimeLineItems(Collection<TimeLineResult.TimeLineItem> result,
            ArrayList<TimeLineTask.TimeLineItem> fillContainer) {
        boolean filled = false;
        if (result != null) {
            fillContainer.clear();
            // Compared with each column's timeline_value to decide whether the UP tag may stay.
            int today = DeviceInfo.getWeekDay();
            for (TimeLineResult.TimeLineItem item : result) {
                if (item.comi_list == null
                        || (item.timeline_value > 7 && TextTool.isEmpty(item.timeline_name))) {
                	continue;
                }
                
				TimeLineTask.TimeLineItem dstItem = new TimeLineTask.TimeLineItem();
				dstItem.comiList = new ArrayList<>();
				dstItem.updateTime = item.update_time;
				dstItem.name = item.timeline_name;
				dstItem.timelineValue = item.timeline_value;
				ArrayList<BriefComiItem> briefComiItems = dstItem.comiList;

				// Sorts the source comic list in place, so the map passed in is reordered too.
				Collections.sort(item.comi_list);
				for (TimeLineResult.TimeLineComiItem comiItem : item.comi_list) {
					if (comiItem != null && comiItem.isIntectInfo()) {
						BriefComiItem briefComiItem = new BriefComiItem();
						briefComiItem.mComiId = comiItem.comic_id;
						briefComiItem.mTitle = comiItem.comic_title;
						briefComiItem.mDescribe = comiItem.comic_desc_lite;
						briefComiItem.mIconKey = comiItem.comic_cover_url;
						briefComiItem.mLastEpisode = comiItem.max_article_num;
						briefComiItem.mAuthor = comiItem.comic_auth;
						// The UP tag is set only for a right slogan exactly equal to "UP".
						briefComiItem.mIsUpTag = comiItem.right_slogan != null
								&& comiItem.right_slogan.equals("UP");
						briefComiItem.mPraiseCount = comiItem.praise_count;
						briefComiItem.mStyle = comiItem.color_style;

						// The UP tag survives only on today's column; for example, today 3 and
						// column value 5 clears it.
						if (item.timeline_value != today) {
							briefComiItem.mIsUpTag = false;
						}

						// The server's left slogan is kept when present. The ended label fills it
						// only when the slogan is empty and is_end == 1.
						briefComiItem.mLeftSlogan = comiItem.left_slogan;
						boolean isEnd = comiItem.is_end == 1 ? true : false;
						if (TextTool.isEmpty(briefComiItem.mLeftSlogan)
								&& isEnd)
							briefComiItem.mLeftSlogan = ComiApplication.instance
									.getString(R.string.coim_ended);

						if (!ComiData.isBlackListed(briefComiItem.mComiId))
							briefComiItems.add(briefComiItem);
					}
				}
				
				// A later column with the same timelineValue replaces the earlier one in place.
				// For example, two columns valued 2 leave only the second, at the first one's
				// position.
				boolean exists = false;
				for (int i = 0; i < fillContainer.size(); ++i) {
					if (fillContainer.get(i).timelineValue == dstItem.timelineValue) {
						exists = true;
						fillContainer.set(i, dstItem);
						break;
					}
				}
				
                if (!exists)
					fillContainer.add(dstItem);
            }
            // Uses TimeLineItem.compareTo, so columns end up in ascending timelineValue order.
            Collections.sort(fillContainer);
            filled = true;
        }
        return filled;
    }

    @Override
    protected final void doWork() {
        TimeLineBody body = new TimeLineBody();
        // Map keyed by timeline id; the merge below gets and puts by newItem.timeline_id.
        Map<Long, TimeLineResult.TimeLineItem> cachedResult = ComiDB.getTimeLineList();

        if (cachedResult != null && cachedResult.size() > 0) {
            for (TimeLineResult.TimeLineItem timeLineItem : cachedResult.values()) {
                body.addTimeLineListItem(timeLineItem.timeline_id, timeLineItem.update_time);
            }
            // 499 成功, 501 缓存数据
            if (fillTimeLineItems(cachedResult.values(), cachedItems)) {
                sendEventWithExtra(499, 501);
            }
        }

        ProtocolRequest.Builder<TimeLineResult> builder = new ProtocolRequest.Builder<>(Configs.getTimeLineUrl(),
                TimeLineResult.class);

        builder.method = 1;
        builder.body = body;
        ProtocolRequest<TimeLineResult> request = builder.build();
        Response<TimeLineResult> response = null;
        try {
            response = performVolley(request);
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        if (response == null || response.result == null) {
            // Unlike the ranking task, an empty stored map also counts as having no cache, so the
            // failure is reported.
            if (cachedResult == null || cachedResult.isEmpty()) {
                sendEventWithExtra(498, 497);
            }
            return;
        }

        if (response.result.timeline_list == null) {
            if (null == cachedResult || cachedResult.isEmpty())
                sendEventWithExtra(498, 497);
            return;
        }

    	TimeLineResult result = response.result;
    	Iterator<TimeLineResult.TimeLineItem> iterator = result.timeline_list.iterator();
    	// Merges the response into the stored map entry by entry; null entries in the response are
    	// skipped.
    	if(cachedResult != null) {
	    	while(iterator.hasNext()) {
	    		TimeLineResult.TimeLineItem newItem = iterator.next();
	    		if(newItem != null) {
		        	TimeLineResult.TimeLineItem cachedItem = cachedResult.get(newItem.timeline_id);
		        	if (cachedItem != null) {
			        	// With an unchanged update time, the stored column is kept and only each
			        	// matching comic's order and praise count are copied over, matched by
			        	// comic id. The nested loops compare every new comic with every stored
			        	// one.
			        	if(newItem.update_time == cachedItem.update_time) {
			        		if(newItem.comi_list != null && cachedItem.comi_list != null) {
			        			for(TimeLineResult.TimeLineComiItem newComicItem:newItem.comi_list) {
			        				for(TimeLineResult.TimeLineComiItem cachedComicItem:cachedItem.comi_list) {
			        					if(newComicItem.comic_id == cachedComicItem.comic_id) {
			        						cachedComicItem.comic_order = newComicItem.comic_order;
			        						cachedComicItem.praise_count = newComicItem.praise_count;
			        					}
			        				}
			        			}
			        			continue;
			        		} else if(newItem.comi_list != null) {
			        			// A stored column with no comic list adopts the new list when the
			        			// update times match.
			        			cachedItem.comi_list = newItem.comi_list;
			        		}
			        		continue;
			        	}
		        	}
		        	// A new column, or one whose update time changed, replaces the stored copy.
		        	cachedResult.put(newItem.timeline_id, newItem);
	    		}
	    	}
    	}
        
    	if(cachedResult == null) {
    		ComiDB.saveTimeLineList(result.timeline_list);
    	} else {
    		// The whole merged map is saved, including columns the server did not resend.
    		ComiDB.saveTimeLineList(cachedResult.values());
    	}
    	
        boolean fillComplete = false;
        Collection<TimeLineResult.TimeLineItem> timelineList = null;
        // Reads the database again so the delivered list matches what was stored. When that read
        // gives null, the raw response list is used instead.
        cachedResult = ComiDB.getTimeLineList();
        if(cachedResult != null) {
        	timelineList = cachedResult.values();
        } else {
        	timelineList = result.timeline_list;
        }
        fillComplete = fillTimeLineItems(timelineList, updatedItems);

        if (fillComplete)
            sendEventWithExtra(499, 502);
        else
            sendEventWithExtra(498, result.mStatusCode);
    }

    @Override
    protected final void onEvent(ComiTaskEvent event) {
        if (listener != null) {
            if (499 == event.type) {
                if (event.extra == 501) {
                    listener.onTimeLineLoaded(cachedItems);
                } else if (event.extra == 502) {
                    listener.onTimeLineLoaded(updatedItems);
                } else if (event.extra == 503) {
				}
            } else if (498 == event.type) {
                listener.onFailure();
            }
        }
    }

    public static interface GetTimeLineTaskListener {
        void onTimeLineLoaded(ArrayList<TimeLineTask.TimeLineItem> timeLineItems);

        void onFailure();
    }

    /**
     * Sorted only by timelineValue; compareTo casts its argument, so comparing with any other type
     * throws ClassCastException.
     */
    public static class TimeLineItem implements Comparable {
        public long updateTime;
        public String name;
        public int timelineValue;
        public ArrayList<BriefComiItem> comiList;

        @Override
        public int compareTo(Object o) {
            TimeLineTask.TimeLineItem otherItem = (TimeLineTask.TimeLineItem) o;
            if (this.timelineValue < otherItem.timelineValue)
                return -1;
            else if (this.timelineValue > otherItem.timelineValue)
                return 1;
            return 0;
        }
    }
}
