/*
 * Shows a timeline screen: a background task loads a list of timeline items, which become tab
 * titles and one page fragment per item in a ViewPager, while the screen switches among loading,
 * error and content views. onResume reports the stat info once, then calls fetchTimeLineData,
 * whose callback writes titles, count and a grown fragment cache straight into the adapter and
 * then notifies the pager. Through a StaticHandler, message 114 is sent ten seconds after content
 * appears or after a page state change, and it starts the title bar animation unless the bar is
 * scrolling. The needRefresh flag stops a resume from reloading data that has already arrived.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.fragment.BaseFragment;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.TimeLinePageFragment;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.TimeLineTask;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TimeLineTitleBar;
import com.fentera.comi.widget.ComiTitleBar;

import java.util.ArrayList;

public class TimeLineActivity extends BaseActivity {
    @BindView(R.id.titlebar_timeline)
    ComiTitleBar mComiTitleBar;
    @BindView(R.id.tab_timeline)
    TimeLineTitleBar mTimeLineTitleBar;
    @BindView(R.id.vp_timeline)
    ViewPager mViewPager;
    @BindView(R.id.timeline_loading)
    LoadingView mLoadingView;
    @BindView(R.id.timeline_error)
    ErrorView mErrorView;

    /**
     * Created in onCreate before any data exists, so the pager starts empty.
     */
    private TimeLinePagerAdapter pagerAdapter;
    /**
     * Null until the first successful load; the adapter reads it to hand each page its item.
     */
    private ArrayList<TimeLineTask.TimeLineItem> timeLineList;

    /**
     * Fallback titles, indexed by an item's timelineValue minus one when the item has no name; for
     * example, timelineValue 3 picks R.string.three.
     */
    private final int titleResIds[] = {R.string.one, R.string.two, R.string.three,
            R.string.four, R.string.five, R.string.six, R.string.seven};

    /**
     * Ignores every message except 114, and starts the title bar animation only while the user is
     * not scrolling it.
     */
    private StaticHandler.StaticHandlerListener handlerCallback = new StaticHandler.StaticHandlerListener() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what != 114) {
                return;
            }
            if (!mTimeLineTitleBar.scrolling) {
                mTimeLineTitleBar.startAnimation();
            }
        }
    };

    /**
     * The load callback assigns this adapter's count, titles and fragment cache directly; count
     * stays 0 until the first load, so no page is shown before data arrives.
     */
    private final class TimeLinePagerAdapter extends ComiFragmentPagerAdapter {
        /**
         * 构造函数
         * @param fm
         * @param type 当前是星期几
         */
        public TimeLinePagerAdapter(FragmentManager fm, int type) {
            super(fm);
            this.type = type;
        }

        /** 更新各页面的数据 */
        public final void updatePageData() {
            // Only pages already created get new data here; pages not built yet receive their item
            // when getItem creates them, and the size check keeps count from running past the
            // list.
            for (int i = 0; i < count; i++) {
                BaseFragment fragment = fragmentCache.get(i);
                if (fragment != null && i < timeLineList.size()) {
                    ((TimeLinePageFragment)fragment).setData(
                            timeLineList.get(i));
                }
            }
        }

        @Override
        public final int getCount() {
            return count;
        }

        @Override
        public final Fragment getItem(int position) {
            // Fragments are built lazily and kept by position, so each page instance is reused; a
            // missing cache or a position at or beyond count gives null.
            if (fragmentCache != null && position < count) {
                BaseFragment fragment = fragmentCache.get(position);
                if (fragment == null) {
                    // The page number is one-based; the second argument is the weekday passed to
                    // the constructor.
                    fragment = TimeLinePageFragment.newInstance(position + 1, type);
                    if (timeLineList != null && position < timeLineList.size()) {
                        ((TimeLinePageFragment)fragment).setData(
                                timeLineList.get(position));
                    }
                    fragmentCache.put(position, fragment);
                }
                return fragment;
            }
            return null;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // titles must be set whenever count is above zero, which holds because the load
            // callback assigns both together.
            return titles[position];
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        private ComiFragmentCacher fragmentCache;
        private int type               = 0;
        private String[] titles;
        int count                      = 0;
    }

    /**
     * Restarts the ten-second countdown to the title bar animation, dropping any pending 114
     * message and stopping the animation first so that an earlier timer cannot fire.
     */
    private void scheduleNotiAnimation() {
        if (mViewPager.getVisibility() != View.VISIBLE) {
            // not timeline page, maybe stay in error page or loading page
            return;
        }
        handler.removeMessages(114);
        mTimeLineTitleBar.stopAnimation();
        if (!mTimeLineTitleBar.scrolling) {
            // Nothing is scheduled while scrolling; the next page state change calls this method
            // again.
            handler.sendEmptyMessageDelayed(114, 10000L);
        }
    }

    private StaticHandler handler    = new StaticHandler(handlerCallback);
    //指明需要更新数据,onResume时根据此做判断
    private boolean needRefresh       = true;
    /**
     * Makes sure the stat info is reported only on the first onResume of this activity instance.
     */
    private boolean statReported      = false;
    private StatInfo statInfo         = null;

    /**
     * 抓取页面数据并布局
     * @param showLoading 是否显示loading过程
     */
    private void fetchTimeLineData(boolean showLoading) {
        new StringBuilder("fetchTimeLineData nedpatedata: ").append(needRefresh);
        // A fetch goes ahead only when a refresh was asked for or the loading view is still
        // showing; once a fetch starts, needRefresh is false, so later resumes skip it.
        if (!needRefresh && mLoadingView.getVisibility() != View.VISIBLE) {
            return;
        }
        needRefresh = false;
        if (showLoading) {
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.INVISIBLE);
        }

        // Cancels any earlier task with the same key, so only the latest request delivers its
        // result.
        ComiTaskExecutor.getInstance().cancelByKey("TimeLineActivity");
        ComiTaskBase task = new TimeLineTask(new TimeLineTask.GetTimeLineTaskListener() {
            @Override
            public final void onTimeLineLoaded(final ArrayList<TimeLineTask.TimeLineItem> _timelineList) {
                // A null list leaves the current views unchanged, and isFinishing keeps a closing
                // activity's views from being touched.
                if (_timelineList == null || isFinishing()) {
                    new StringBuilder("onGetTimeLineFinish : cancel , timelineList = ").append(_timelineList);
                    return;
                }
                // The page count before this update, compared below to decide whether to jump to
                // today's page.
                final int i_pre = pagerAdapter.getCount();
                String[] titles = new String[_timelineList.size()];
                for(int i = 0; i < titles.length; ++i) {
                    TimeLineTask.TimeLineItem item = _timelineList.get(i);
                    titles[i] = item.name;
                    // Named items keep their name; an unnamed item within the first seven
                    // positions takes its fallback string from titleResIds by timelineValue.
                    if (TextTool.isEmpty(item.name) && i < titleResIds.length
                            && item.timelineValue - 1 < titleResIds.length) {
                        titles[i] = getResources().getString(titleResIds[item.timelineValue - 1]);
                    }
                }
                mTimeLineTitleBar.setTitleItems(titles);

                timeLineList         = _timelineList;
                pagerAdapter.titles  = titles;
                pagerAdapter.count   = titles.length;
                if (pagerAdapter.fragmentCache == null) {
                    pagerAdapter.fragmentCache = new ComiFragmentCacher(pagerAdapter.count);
                }
                // 缓存不足时扩容，保留已有的页面
                if (pagerAdapter.fragmentCache.size() < pagerAdapter.count) {
                    // For example, a cache of 5 with count 7 gives extra 2 and a new 7-slot array,
                    // with slots 0 to 4 copied and slots 5 and 6 null for getItem to fill; the
                    // cache never shrinks when count drops.
                    ComiFragmentCacher cache = pagerAdapter.fragmentCache;
                    int extra = pagerAdapter.count - pagerAdapter.fragmentCache.size();
                    BaseFragment[] oldFragments = cache.fragments;
                    int oldSize = cache.size();
                    cache.fragments = new BaseFragment[extra + oldSize];
                    if (oldFragments != null) {
                        System.arraycopy(oldFragments, 0, cache.fragments, 0, oldSize);
                    }
                }
                if (timeLineList != null) {
                    pagerAdapter.updatePageData();
                    // Makes the pager re-read count and titles after they were replaced above.
                    pagerAdapter.notifyDataSetChanged();
                }
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                // Schedules the first title bar animation ten seconds after content appears.
                handler.sendEmptyMessageDelayed(114, 10000L);
                if (i_pre == 0 || i_pre != titles.length) {
                    // 新加载的时候跳转到相应的页面
                    int i_destIndex = TimeTool.getCurrentWeekday() - 1;
                    mViewPager.setCurrentItem(i_destIndex, true);
                }
            }

            @Override
            public final void onFailure() {
                if (isFinishing()) {
                    return;
                }
                // The error view, with its retry listener, replaces both loading and content.
                mErrorView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mViewPager.setVisibility(View.INVISIBLE);
            }
        });
        // This key is what the cancelByKey call above matches on the next fetch.
        task.key = "TimeLineActivity";
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_line);
        ButterKnife.bind(this);

        // Comes from the launching intent and is reported once in onResume.
        statInfo    = Intents.getStatInfo(getIntent());
        statReported = false;

        mComiTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public final void onTitleBarBackClick() {
                finish();
            }
        };
        pagerAdapter         = new TimeLinePagerAdapter(getSupportFragmentManager(), TimeTool.getCurrentWeekday());
        mViewPager.setAdapter(pagerAdapter);
        mTimeLineTitleBar.setViewPager(mViewPager);
        mErrorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
            @Override
            public final void onRetryClick() {
                // Forces the fetch past the needRefresh check, and passing true switches to the
                // loading view while it runs.
                needRefresh = true;
                fetchTimeLineData(true);
            }
        });
        mTimeLineTitleBar.setOnPageChangeListener(new TimeLineTitleBar.OnPageChangeListener() {
            @Override
            public final void onPageStateChanged() {
                // Each page state change restarts the animation countdown.
                scheduleNotiAnimation();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!statReported) {
            statReported = true;
            Analytics.reportStatInfo(this.statInfo);
        }
        // With showLoading false the current views stay in place; the fetch itself is skipped
        // unless a refresh is pending or loading is still showing.
        fetchTimeLineData(false);
        scheduleNotiAnimation();
    }
}
