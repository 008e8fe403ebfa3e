/*
 * Shows one day of the timeline as a list of brief items whose data the pager adapter pushes in
 * through setData. The arguments fix the page's day and whether it is today, which picks the stat
 * key and label sent with a clicked item when the details screen opens. onShow and onRelease
 * switch the adapter's has-more flag on and off, and release also recycles the list's images.
 */
package com.fentera.comi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.adapter.TimeLineListAdapter;
import com.fentera.comi.data.model.BriefComiItem;
import com.fentera.comi.task.business.TimeLineTask;
import com.fentera.comi.view.PullRefreshComiListView;

/**
 * 时间轴的列表容器
 */
public class TimeLinePageFragment extends ComiFragmentBase implements AdapterView.OnItemClickListener {
    PullRefreshComiListView listView;                        // 列表视图
            /**
             * Both stay null without arguments; onCreate sets them once.
             */
            private String             updateLabel = null;
            private String             statKey     = null;
    private int                day;
    private TimeLineListAdapter adapter     = new TimeLineListAdapter();

    /**
     * day is this page's 1-based weekday and currentDay today's; onCreate compares the two.
     */
    public static TimeLinePageFragment newInstance(int day, int currentDay) {
        final TimeLinePageFragment fragment = new TimeLinePageFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("comi_day", day);
        bundle.putInt("comi_cur_day", currentDay);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
   public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.day = getArguments().getInt("comi_day");
            int currentValue = getArguments().getInt("comi_cur_day");
            // Equal values mark today's page, e.g. day 3 with currentDay 3 picks the today key and
            // label.
            if (currentValue == this.day) {
                statKey = "timeline_today";
                updateLabel = "\u4eca\u65e5\u66f4\u65b0";
            } else {
                statKey = "timeline_otherday";
                updateLabel = "\u5176\u5b83\u65e5\u66f4\u65b0";
            }
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_timeline_page_layout, container, false);
        
        // Injection precedes the listener and adapter setup below, which go through listView.
        ButterKnife.inject(this, rootView);
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(this);
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        
        ((ListView) listView.getRefreshableView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        // The adapter gets the activity as context only once the view exists.
        adapter.context = getActivity();
       
        return rootView;
    }

    /**
     * 
     * listView 点击的回调 (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
     *      int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on positions without a brief item are ignored.
        if (null != adapter && null != adapter.getBriefItem(position)) {
            BriefComiItem item = adapter.getBriefItem(position);
            Intent intent = new Intents.Builder(getActivity(), DetailsPageActivity.class)
                                       .putComiId(item.mComiId, statKey)
                                       .putLabel(0L, updateLabel)
                                       .intent;
                                                                    
            this.startActivity(intent);
        }
    }

    /**
     * Replaces the adapter's list with the day's comics and records updateTime as latestId; null
     * is ignored. The adapter exists from construction, so this works before createView, as
     * getItem relies on.
     */
    public final void setData(TimeLineTask.TimeLineItem items) {
        if (null != items) {

            adapter.items = items.comiList;
            adapter.notifyDataSetChanged();

            adapter.latestId = items.updateTime;
        }
    }

    @Override
    public final void onShow() {
        new StringBuilder("onNeedShow enter:").append(day);

        // Paging in the list is enabled while the page is shown.
        adapter.setHasMore(true);
    }

    @Override
    public final void onRelease() {
        new StringBuilder("onNeedFree enter: ").append(day);

        // Paging is turned off before the list's images are recycled.
        adapter.setHasMore(false);

        recycleImages(listView);
    }
}
