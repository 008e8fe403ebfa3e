/*
 * Shows a rank screen whose tabs are fetched through RanksTask and shown as ContentListFragment
 * pages in a ViewPager, with a MagicIndicator tab strip above them. onCreate shows the loading
 * view and starts loadRanks. On code 499 the callback replaces the ranks list, resets the
 * adapter's fragment cache and builds the tabs; on any other code the error view appears only
 * while no ranks are held, and its retry reloads. The ranksLoading flag keeps at most one request
 * in flight. Each page reports its scroll offset to offsetListener, which stores it per tab so the
 * title bar shadow can follow the shown tab.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.fragment.ContentListFragment;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.task.business.RanksTask;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.widget.ComiTitleBarShadow;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.TitleTabHelper;

public class RankActivity extends BaseActivity {

    // UI
    @BindView(R.id.rank_back)
    ImageView    mIvRankBack;
    @BindView(R.id.rank_tab)
    MagicIndicator mViewTab;
    @BindView(R.id.rank_viewpager)
    ViewPager    mViewPager;
    @BindView(R.id.rank_errorview)
    ErrorView    mErrorView;
    @BindView(R.id.rank_loadingview)
    LoadingView  mLoadingView;
    @BindView(R.id.rank_titlebar_shadow)
    ComiTitleBarShadow mShadow;

    /** 加载偏移量的回调 */
    private final LinkageScrollListener offsetListener = new LinkageScrollListener() {
        @Override
        public final void onOffsetChanged(final int offset) {
            // The guard skips callbacks that arrive while mViewPager is null, as it is before
            // binding or after unbinding. The offset is stored under the pager's current item,
            // that is, whichever tab is showing when the callback arrives.
            if (mViewPager != null) {
                int tabIndex = mViewPager.getCurrentItem();
                tabVisibility.put(tabIndex, offset);
                // Any offset below zero shows the shadow, and zero or above hides it: -12 shows
                // it, 0 hides it.
                mShadow.setVisibility(offset < 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * statReported limits the rank show report in onResume to one per activity instance. statInfo
     * comes from the launching intent and may be null.
     */
    private boolean      statReported = false;
    private StatInfo     statInfo     = null;

    /**
     * ranksLoading is true while a RanksTask request is pending, and ranksCallback resets it
     * whatever the outcome.
     */
    private boolean      ranksLoading = false;
    /**
     * ranks holds the last result that came with code 499. Its size sets getCount and the cache
     * size, and its emptiness decides whether a failed load shows the error view.
     */
    private final List<RanksTask.RankInfo> ranks = new ArrayList<>();
    /**
     * A tab with no stored offset reads as 0 from SparseIntArray, so its shadow stays hidden.
     */
    private final SparseIntArray tabVisibility = new SparseIntArray(); // tab position => 偏移量
    private RankPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_rank);

        // Binding must come before showLoading and the listener setup below, because both use the
        // bound views.
        ButterKnife.bind(this);

        // init views
        this.showLoading();
        this.statInfo = Intents.getStatInfo(this.getIntent());
        this.statReported = false;
        this.pagerAdapter = new RankPagerAdapter(this.getSupportFragmentManager());
        this.mViewPager.setAdapter(this.pagerAdapter);
        // The adapter also listens for page changes so onPageSelected can restore each tab's
        // shadow state.
        this.mViewPager.addOnPageChangeListener(this.pagerAdapter);
        this.mIvRankBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                RankActivity.this.finish();
            }
        });
        this.mErrorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
            @Override
            public void onRetryClick() {
                // Retry shows the loading view first; loadRanks then does nothing if a request is
                // still pending.
                RankActivity.this.showLoading();
                RankActivity.this.loadRanks();
            }
        });

        // update content
        this.loadRanks();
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

        // 处理上报
        if (!this.statReported) {
            this.statReported = true;
            com.fentera.comi.support.stat.Analytics.reportRankShow(this.statInfo != null ? this.statInfo.stat_from_name : null);
        }
    }

    // ==================================== 页码管理

    private final class RankPagerAdapter extends ComiFragmentPagerAdapter {
        public RankPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void onPageSelected(final int position) {
            super.onPageSelected(position);
            // Uses the offset last stored for the newly selected tab: a tab that stored -30 shows
            // the shadow, and a tab never scrolled reads 0 and hides it.
            if (RankActivity.this.mShadow != null) {
                RankActivity.this.mShadow.setVisibility(RankActivity.this.tabVisibility.get(position) < 0
                        ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public final Fragment getItem(final int position) {
            // The cache is created on first use, sized to the current ranks count; a successful
            // load later replaces it through initFragmentCache.
            if (this.fragmentCache == null) {
                this.initFragmentCache(RankActivity.this.ranks.size());
            }
            ContentListFragment fragment = null;
            // A position at or beyond the cache size skips the lookup and gets a new fragment.
            if (position < this.fragmentCache.size()) {
                fragment = (ContentListFragment) this.fragmentCache.get(position);
            }
            if (fragment == null) {
                // A new page takes list_type and order_type from the rank at this position and
                // reports its offsets to offsetListener.
                fragment = ContentListFragment.newInstance(0, 8,
                        RankActivity.this.ranks.get(position).list_type,
                        RankActivity.this.ranks.get(position).order_type,
                        0L, null, false, RankActivity.this.offsetListener);
                fragment.statInfo = new StatInfo("ranklist", "\u6392\u884c\u699c");
                // Caching by position lets later getItem calls for the same tab reuse this
                // fragment until the cache is replaced.
                this.fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        public final void initFragmentCache(final int size) {
            // Replacing the cache drops every fragment held for the previous ranks.
            this.fragmentCache = new ComiFragmentCacher(size);
        }

        @Override
        public final int getCount()
        {
            return RankActivity.this.ranks.size();
        }

        @Override
        public final CharSequence getPageTitle(final int position)
        {
            // Positions outside the ranks list fall back to the base class title.
            if (position >= 0 && position < RankActivity.this.ranks.size()) {
                return RankActivity.this.ranks.get(position).rank_name;
            }
            return super.getPageTitle(position);
        }
    }

    private RanksTask.RanksListener ranksCallback = new RanksTask.RanksListener() {
        @Override
        public void onRanksLoaded(final int code, final List<RanksTask.RankInfo> ranks) {
            // Results that arrive while the activity is finishing are ignored, but ranksLoading is
            // still reset below.
            if (!RankActivity.this.isFinishing()) {
                if (code == 499) {
                    RankActivity.this.ranks.clear();
                    // The incoming entries are copied into the existing ranks list, which the
                    // adapter reads for counts, titles and page arguments.
                    RankActivity.this.ranks.addAll(ranks);
                    // 更新adapter
                    if (RankActivity.this.pagerAdapter != null) {
                        // The cache is rebuilt at the new size before notifyDataSetChanged, so
                        // getItem creates fresh fragments for the new tab set.
                        RankActivity.this.pagerAdapter.initFragmentCache(RankActivity.this.ranks.size());
                        RankActivity.this.pagerAdapter.notifyDataSetChanged();
                    }
                    List<String> rankTitles = new ArrayList<>();
                    for (RanksTask.RankInfo rankInfo : RankActivity.this.ranks) {
                        rankTitles.add(rankInfo.rank_name);
                    }
                    // Titles follow the order of ranks, so each tab matches the pager page at the
                    // same index.
                    TitleTabHelper.setUp(
                            RankActivity.this.getBaseContext(),
                            rankTitles,
                            RankActivity.this.mViewTab,
                            RankActivity.this.mViewPager,
                            RankActivity.this.getResources().getColor(R.color.banner_txtcolor_normal),
                            RankActivity.this.getResources().getColor(R.color.banner_txtcolor_clip),
                            ThemeManager.getInstance().getColor(R.color.common_background_white_alpha),
                            RankActivity.this.getResources().getDimension(R.dimen.tab_inner_height),
                            RankActivity.this.getResources().getDimension(R.dimen.tab_margin_vertical));

                    RankActivity.this.mViewPager.setVisibility(View.VISIBLE);
                    RankActivity.this.mErrorView.setVisibility(View.GONE);
                    RankActivity.this.mLoadingView.setVisibility(View.GONE);
                } else {
                    // A failure after an earlier success leaves the current pages on screen. For
                    // example, a failing first load shows the error view, while a later failure
                    // changes nothing.
                    if (RankActivity.this.ranks.size() == 0) {
                        RankActivity.this.mErrorView.setVisibility(View.VISIBLE);
                        RankActivity.this.mViewPager.setVisibility(View.GONE);
                        RankActivity.this.mLoadingView.setVisibility(View.GONE);
                    }
                }
            }
            // This runs last on every path, so a retry or a later loadRanks call can start a new
            // request.
            RankActivity.this.ranksLoading = false;
        }
    };

    private void loadRanks() {
        // Calls made while a request is pending are dropped, not queued.
        if (!this.ranksLoading) {
            this.ranksLoading = true;
            RanksTask.loadRanks(this.ranksCallback);
        }
    }

    private void showLoading() {
        // Only the loading view is shown; the tab strip and shadow are left as they are.
        this.mLoadingView.setVisibility(View.VISIBLE);
        this.mViewPager.setVisibility(View.GONE);
        this.mErrorView.setVisibility(View.GONE);
    }
}
