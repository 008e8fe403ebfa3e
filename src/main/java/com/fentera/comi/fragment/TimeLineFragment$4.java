package com.fentera.comi.fragment;

import android.view.View;

import com.fentera.comi.task.business.TimeLineTask;
import com.fentera.comi.task.business.TimeLineTask.TimeLineItem;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;

class TimeLineFragment$4 implements TimeLineTask.GetTimeLineTaskListener
{
    final TimeLineFragment fragment;

    TimeLineFragment$4 (TimeLineFragment fragment)
    {
        super ();
        this.fragment = fragment;
    }

    @Override
    public final void onFailure()
    {
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.viewPager.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onTimeLineLoaded(ArrayList<TimeLineTask.TimeLineItem> itemsList)
    {
        // 显示时间轴
        if (null != itemsList) {
            int oldDayCount = this.fragment.pagerAdapter.count;
    
            String[] updateTitles = new String[itemsList.size()];
    
            for (int i = 0; i < updateTitles.length; ++i) {
                TimeLineTask.TimeLineItem item = itemsList.get(i);
                updateTitles[i] = item.name;
                // An empty name falls back to a weekday string indexed by timelineValue - 1, e.g.
                // value 3 gives titleResIds[2]; the check only bounds the top, so a value of 0 or
                // less is not guarded.
                if (TextTool.isEmpty(item.name) && (i < this.fragment.titleResIds.length) && (item.timelineValue - 1 < this.fragment.titleResIds.length)) {
                    updateTitles[i] = this.fragment.getResources().getString(this.fragment.titleResIds[item.timelineValue - 1]);
                }
            }
    
            this.fragment.titleBar.setTitleItems(updateTitles);
    
            this.fragment.timeLineItems = itemsList;
    
            // Titles must be set before updateItems, because it sizes the page cache from the new
            // count.
            this.fragment.pagerAdapter.setTimeLineTitles(updateTitles);
            this.fragment.pagerAdapter.updateItems();
    
            this.fragment.errorView.setVisibility(View.GONE);
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.viewPager.setVisibility(View.VISIBLE);
    
            // 延时启动标题动画
            this.fragment.handler.sendEmptyMessageDelayed(TimeLineFragment.MSG_TITLE_ANIMATION, 10000L);
    
            // 如果加载了不同的数据，切换到当前天
            if (0 == oldDayCount || oldDayCount != updateTitles.length) {
                int currentDayIdx = DeviceInfo.getWeekDay() - 1;
                // Jumps to today's page with a smooth scroll.
                this.fragment.viewPager.setCurrentItem(currentDayIdx, true);
            }
        }
    }
}
