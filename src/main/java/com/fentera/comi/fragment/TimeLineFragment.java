/*
 * Shows a weekly timeline as paged day lists under a title bar, with loading and error views
 * standing in for the pager while data is fetched. fetchTimeLineData submits a keyed TimeLineTask,
 * and its TimeLineLoadListener builds page titles, stores the items and has the adapter push each
 * day's item into the cached TimeLinePageFragment pages before revealing the pager. A handler
 * starts the title animation ten seconds after the last reset unless the title bar is scrolling;
 * page changes and each successful load queue that message. The adapter is built in onCreate and
 * must exist before createView binds it to the pager.
 */
package com.fentera.comi.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.TimeLineTask;
import com.fentera.comi.task.business.TimeLineTask.TimeLineItem;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.StaticHandler.StaticHandlerListener;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TimeLineTitleBar;

import java.util.ArrayList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.os.Message;
import com.fentera.comi.toolbox.TextTool;

public class TimeLineFragment extends MainFragmentBase {
    // 标题动画的消息
    static final int            MSG_TITLE_ANIMATION = 114;

    public ViewPager            viewPager;
    TimeLineTitleBar            titleBar;
    LoadingView                 loadingView;
    ErrorView                   errorView;
    TimeLineFragment.TimeLineFragmentAdapter pagerAdapter;

    /**
     * Fallback titles indexed by an item's timelineValue minus one, so value 1 maps to the first
     * entry and 7 to the last; used only when a loaded item's name is empty.
     */
    final int[]                 titleResIds = new int[] { R.string.weekday_mon,     R.string.weekday_tue,      R.string.weekday_wed,
                                                          R.string.weekday_qingshu, R.string.weekday_xuanxiang,R.string.weekday_hexin, R.string.weekday_chuishi};
    /**
     * Latest loaded list, one item per page in order; null until the first successful load, and
     * the adapter skips the data hand-off while it is null.
     */
    ArrayList<TimeLineTask.TimeLineItem> timeLineItems;

    private StaticHandler.StaticHandlerListener handlerListener = new TitleAnimationHandlerListener(this);
    /**
     * Field initializers run in declaration order, so handlerListener already exists when it is
     * passed here.
     */
    StaticHandler               handler = new StaticHandler(handlerListener);

    /**
     * Loads only if the inherited visible flag is set or the loading view is still showing, then
     * clears the flag, so a later call does nothing until markVisible sets it again; a call from
     * the UI (retry) first swaps the error view for the loading view.
     */
    void fetchTimeLineData(boolean bIsUIAction) {
        new StringBuilder("fetchTimeLineData nedpatedata: ").append(visible);

        if (visible || (loadingView.getVisibility() == View.VISIBLE)) {
            visible = false;
            // 由界面触发时，先显示加载视图
            if (bIsUIAction) {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.INVISIBLE);
            }

            // 发送请求
            ComiTaskExecutor.getInstance().cancelByKey("TimeLineFragment");
            TimeLineTask task = new TimeLineTask(new TimeLineLoadListener(this));
            // Tagged with the same key the cancel above uses, so the next fetch can cancel this
            // request in turn.
            task.key = "TimeLineFragment";
            ComiTaskExecutor.getInstance().submit(task);
        }
    }

    public static TimeLineFragment newInstance() {
        TimeLineFragment fragment = new TimeLineFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Acts only while the pager is shown: drops any queued animation message and stops a running
     * one, then, unless the title bar is scrolling, queues a new start 10000 ms later.
     */
    final void restartTitleAnimation() {
        if (viewPager.getVisibility() == View.VISIBLE) {
            handler.removeMessages(MSG_TITLE_ANIMATION);
            titleBar.stopAnimation();

            if (!titleBar.scrolling) {
                handler.sendEmptyMessageDelayed(MSG_TITLE_ANIMATION, 10000);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment instance is reused the adapter is kept and only its fragment manager
        // is switched to the current child manager; the first time it is built with today's
        // weekday for its pages.
        if (null == pagerAdapter) {
            pagerAdapter = new TimeLineFragment.TimeLineFragmentAdapter(this, getChildFragmentManager(), DeviceInfo.getWeekDay());
        } else {
            pagerAdapter.setFragmentManager(getChildFragmentManager());
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // Views are injected before the adapter and listeners are attached, since all of that goes
        // through the injected fields.
        View rootView = inflater.inflate(R.layout.fragment_timeline_layout, container, false);
        ButterKnife.inject(this, rootView);
        viewPager.setAdapter(pagerAdapter);
        titleBar.setViewPager(viewPager);

        // 添加下载失败的回调
        errorView.setErrorViewListener(new RetryErrorViewListener(this));

        // 页面切换时重设标题动画
        titleBar.setOnPageChangeListener(new TitlePageChangeListener(this));

        return rootView;
    }

    @Override
    protected final void onShow() {
        // getItem returns null while the adapter has no cache or the position is past count, so
        // the list animation runs only once a page and its list exist and the visible flag is
        // clear.
        TimeLinePageFragment fragment = (TimeLinePageFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null && fragment.listView != null && !visible) {
            applyLayoutAnimation((ListView) fragment.listView.getRefreshableView());
        }
        // Passing false leaves the views as they are during the request; the loading view stays up
        // only if it was already shown.
        fetchTimeLineData(false);
        restartTitleAnimation();
    }

    @Override
    protected final void onRelease() {

    }

    @Override
    protected final void onLayoutAnimationStart() {
        // Mode 1 slides the title bar with open_next and mode 2 with open_prev; any other value
        // leaves it still.
        switch (animationMode) {
            case 1:
                titleBar.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.open_next));
                break;
            case 2:
                titleBar.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.open_prev));
                break;

            default:
                break;
        }
    }

    /**
     * One page per title: count and titles come from setTimeLineTitles and stay 0 and null until
     * the first load, so the pager shows no pages before then. Page fragments are kept in
     * fragmentCache by position and released when the pager destroys them.
     */
    static class TimeLineFragmentAdapter extends ComiFragmentPagerAdapter {
        final TimeLineFragment fragment;
        ComiFragmentCacher   fragmentCache;
        private int          currentDay = 0;
        String[]             titles;
        int                  count      = 0;

        public TimeLineFragmentAdapter(TimeLineFragment fragment, FragmentManager fm, int dayValue) {
            super(fm);
            this.fragment = fragment;
            currentDay = dayValue;
        }

        /**
         * Creates the cache on first use, passes any shortfall against count to updateSize (e.g.
         * size 0 with count 7 passes 7), then gives each cached page its item by position; pages
         * not yet built get theirs later in getItem, and pages past the item list keep their old
         * data.
         */
        public void updateItems() {
            if (null == fragmentCache) {
                fragmentCache = new ComiFragmentCacher(count);
            }

            if (fragmentCache.size() < count) {
                fragmentCache.updateSize(count - fragmentCache.size());
            }

            if (null != this.fragment.timeLineItems) {

                TimeLineFragment.TimeLineFragmentAdapter adapter = this.fragment.pagerAdapter;
                for (int i = 0; i < adapter.count; ++i) {
                    TimeLinePageFragment fragment = (TimeLinePageFragment) adapter.fragmentCache.get(i);
                    if (null == fragment) {
                        continue;
                    }

                    if (i < adapter.fragment.timeLineItems.size()) {
                        fragment.setData(adapter.fragment.timeLineItems.get(i));
                    }
                }

                // Lets the pager reread count after the titles changed.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * count follows the title array length, so titles must be set before updateItems sizes the
         * cache.
         */
        public void setTimeLineTitles(String[] titlesArray) {
            this.titles = titlesArray;
            this.count = titlesArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Freeing the cache slot makes getItem build a fresh page at this position next time.
            super.destroyItem(container, position, object);
            this.fragmentCache.releaseAt(position);
        }

        /**
         * Returns null before the first load; a new page gets day position + 1 (position 0 is day
         * 1) and the weekday captured at construction, plus the matching loaded item when there is
         * one.
         */
        @Override
        public Fragment getItem(int position) {
            ComiFragmentBase fragment = null;
            if (fragmentCache != null && position < count) {
                fragment = fragmentCache.get(position);
                if (fragment == null) {
                    fragment = TimeLinePageFragment.newInstance(position + 1/* weekday value */, currentDay);
                    if ((this.fragment.timeLineItems != null) && (position < this.fragment.timeLineItems.size())) {
                        ((TimeLinePageFragment)fragment).setData(this.fragment.timeLineItems.get(position));
                    }
                    fragmentCache.put(position, fragment);
                }

            }
            return fragment;
        }
    }

    static class TitleAnimationHandlerListener implements StaticHandler.StaticHandlerListener
    {
        final TimeLineFragment fragment;

        TitleAnimationHandlerListener (TimeLineFragment fragment)
        {
            super ();
            this.fragment = fragment;
        }

        @Override
        public final void onMessage (Message msg)
        {
            // Other codes are ignored; scrolling is checked again because the title bar may have
            // started scrolling during the ten-second delay.
            switch (msg.what) {
            case TimeLineFragment.MSG_TITLE_ANIMATION:
                if (!fragment.titleBar.scrolling) {
                    fragment.titleBar.startAnimation();
                }
                break;
            }
        }
    }

    static class RetryErrorViewListener implements ErrorView.ErrorViewListener
    {
        final TimeLineFragment fragment;

        RetryErrorViewListener (TimeLineFragment fragment)
        {
            super ();
            this.fragment = fragment;
        }

        @Override
        public final void onRetryClick()
        {
            // markVisible re-arms the flag fetchTimeLineData requires, and true shows the loading
            // view during the retry.
            fragment.markVisible();
            fragment.fetchTimeLineData(true);
        }
    }

    static class TitlePageChangeListener implements TimeLineTitleBar.OnPageChangeListener
    {
        final TimeLineFragment fragment;

        TitlePageChangeListener (TimeLineFragment fragment)
        {
            super ();
            this.fragment = fragment;
        }

        @Override
        public final void onPageStateChanged()
        {
            // Each page state change restarts the ten-second countdown.
            fragment.restartTitleAnimation();
        }
    }

    static class TimeLineLoadListener implements TimeLineTask.GetTimeLineTaskListener
    {
        final TimeLineFragment fragment;

        TimeLineLoadListener (TimeLineFragment fragment)
        {
            super ();
            this.fragment = fragment;
        }

        @Override
        public final void onFailure()
        {
            // The pager goes INVISIBLE rather than GONE, keeping its place in the layout while the
            // error view shows.
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.viewPager.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onTimeLineLoaded(ArrayList<TimeLineTask.TimeLineItem> itemsList)
        {
            // 显示时间轴
            if (null != itemsList) {
                // Page count before this load, compared below to decide whether to jump to today.
                int oldDayCount = this.fragment.pagerAdapter.count;
        
                String[] updateTitles = new String[itemsList.size()];
        
                for (int i = 0; i < updateTitles.length; ++i) {
                    TimeLineTask.TimeLineItem item = itemsList.get(i);
                    updateTitles[i] = item.name;
                    // An empty name falls back to the weekday string at timelineValue minus one,
                    // e.g. value 3 uses the third entry; only the first seven positions with a
                    // value inside the table qualify.
                    if (TextTool.isEmpty(item.name) && (i < this.fragment.titleResIds.length) && (item.timelineValue - 1 < this.fragment.titleResIds.length)) {
                        updateTitles[i] = this.fragment.getResources().getString(this.fragment.titleResIds[item.timelineValue - 1]);
                    }
                }
        
                this.fragment.titleBar.setTitleItems(updateTitles);
        
                // Stored before updateItems, which reads this list, and setTimeLineTitles runs
                // first so count already matches the new titles.
                this.fragment.timeLineItems = itemsList;
        
                this.fragment.pagerAdapter.setTimeLineTitles(updateTitles);
                this.fragment.pagerAdapter.updateItems();
        
                this.fragment.errorView.setVisibility(View.GONE);
                this.fragment.loadingView.setVisibility(View.GONE);
                this.fragment.viewPager.setVisibility(View.VISIBLE);
        
                // 延时启动标题动画
                this.fragment.handler.sendEmptyMessageDelayed(TimeLineFragment.MSG_TITLE_ANIMATION, 10000L);
        
                // 如果加载了不同的数据，切换到当前天
                if (0 == oldDayCount || oldDayCount != updateTitles.length) {
                    // Jumps only on the first load or when the number of days changed, mapping
                    // weekday 1 to page 0; with an unchanged count the user's current page is
                    // kept.
                    int currentDayIdx = DeviceInfo.getWeekDay() - 1;
                    this.fragment.viewPager.setCurrentItem(currentDayIdx, true);
                }
            }
        }
    }
}
