/*
 * Hosts the home screen's tabbed ViewPager, whose child pages come from PageTypes.getPageTypes()
 * and whose tab strip is a MagicIndicator. When createPages runs before createView, up to three
 * child fragments are built early and handed to the TabPagerAdapter by index; otherwise the
 * adapter starts without them. Two scroll listeners are shared with every child: the owner passed
 * to newInstance, and an internal one that shows or hides the title bar shadow. On each page
 * switch, onScrollStateChanged saves the owner's offset for the page type being left and restores
 * the saved offset for the next one. createView registers with ThemeManager and onDestroy
 * unregisters.
 */
package com.fentera.comi.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.base.ui.theme.ThemeObserver;
import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.Intents;
import com.fentera.comi.PageTypes;
import com.fentera.comi.R;
import com.fentera.comi.activity.SearchActivity;
import com.fentera.comi.adapter.TabPagerAdapter;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.widget.ComiTitleBarShadow;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment extends BaseFragment implements ThemeObserver, TabPagerAdapter.PagerCallback {
    @BindView(R.id.home_tab)
    MagicIndicator mViewTab;

    @BindView(R.id.home_viewpager)
    public ViewPager mViewPager;

    @BindView(R.id.home_shadow)
    ComiTitleBarShadow mShadow;

    /**
     * Built in createView, so it is null until the view exists; most methods check for that and do
     * nothing.
     */
    TabPagerAdapter pagerAdapter = null;
    /**
     * Filled by createPages and copied into the adapter by createView; stays null if createPages
     * never ran.
     */
    private BaseFragment[] fragments;
    /**
     * May be null: onScrollStateChanged then skips the offset save and restore.
     */
    private LinkageScrollListener scrollListenerOwner = null;
    /**
     * One saved title bar offset per page type (0, 2 and 3), keyed by type rather than by tab
     * position.
     */
    private int savedOffsetNew = 0, savedOffsetHome = 0, savedOffsetCategory = 0;

    /**
     * The listener is only stored in a field, not in the arguments Bundle.
     */
    public static HomeFragment newInstance(LinkageScrollListener listener) {
        HomeFragment fragment = new HomeFragment();
        fragment.scrollListenerOwner = listener;
        return fragment;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.fragment_home, viewGroup, false);
        ButterKnife.bind(this, view);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext(),
                PageTypes.getPageTypes(), true);
        // Both listeners are passed to the adapter, the owner first and then the internal shadow
        // listener.
        pagerAdapter.setScrollListener(scrollListenerOwner);
        pagerAdapter.setScrollListener(scrollListener);
        pagerAdapter.pagerCallback = this;
        // Puts each prebuilt page at its tab index; a slot left null by an unknown page type is
        // put as null too.
        if (fragments != null && fragments.length > 0) {
            for (int index = 0; index < fragments.length; index++) {
                pagerAdapter.pages.put(index, fragments[index]);
            }
        }

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this.pagerAdapter);
        // The indicator background colour comes from ThemeManager so that onThemeUpdate can apply
        // it again later.
        net.lucode.hackware.magicindicator.TitleTabHelper.setUp(getHostActivity(), this.pagerAdapter.getTitles(PageTypes.getPageTypes()),
                mViewTab, mViewPager, getResources().getColor(R.color.banner_txtcolor_normal),
                getResources().getColor(R.color.banner_txtcolor_clip),
                ThemeManager.getInstance().getColor(R.color.common_background_white_alpha),
                getResources().getDimension(R.dimen.tab_inner_height), getResources()
                        .getDimension(R.dimen.tab_margin_vertical));
        ThemeManager.getInstance().register(this);

        // Opens on whichever ViewPager item the adapter maps page index 0 to.
        mViewPager.setCurrentItem(pagerAdapter.getPosition(0));
        // From API 19, the top padding equals the status bar height, so the tabs start below the
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setPadding(0, new com.readystatesoftware.systembartint.SystemBarTintManager(getHostActivity()).getConfig().getStatusBarHeight(), 0, 0);
        }
        // Reports the first visible tab to Analytics, since no page change has fired yet.
        updateTitle();
        return view;
    }

    @Override
    public final BaseFragment asFragmentPage() {
        return this;
    }

    @Override
    protected final void onPageSelected(int selectedTabIndex) {
        if (this.pagerAdapter != null && mViewPager != null) {
            // A pending refresh is passed on to the HomeRecFragment at index 0 and index 1; an
            // index that does not hold one gives null and is skipped.
            if (pendingRefresh) {
                HomeRecFragment recFragment = this.pagerAdapter.getFragment(0, HomeRecFragment.class);
                if (recFragment != null) {
                    recFragment.pendingRefresh = true;
                }
                recFragment = this.pagerAdapter.getFragment(1, HomeRecFragment.class);
                if (recFragment != null) {
                    recFragment.pendingRefresh = true;
                }
            }
            this.pagerAdapter.selectPage(selectedTabIndex);
        }
        // Cleared even when the adapter or pager is missing, so a pending refresh is dropped if
        // the view is not built yet.
        pendingRefresh = false;
    }

    @Override
    public final void onScrollStateChanged(int position, int oldPageType, int newPageType) {
        // scrollOffset stays 0, so each restored offset is tested for being negative; isShow
        // starts as 8, the value of View.GONE.
        int scrollOffset = 0, isShow = 8;
        if (scrollListenerOwner != null) {
            // Remember the title bar offset of the page being left, then restore the one of the page being shown
            switch (oldPageType) {
                case 0:
                    savedOffsetHome = scrollListenerOwner.getScrollOffset();
                    break;
                case 2:
                    savedOffsetNew = scrollListenerOwner.getScrollOffset();
                    break;
                case 3:
                    savedOffsetCategory = scrollListenerOwner.getScrollOffset();
                    break;
                default:
                    break;
            }
            // Example: leave category at owner offset -40 and open home with saved offset 0; the
            // owner gets 0 and the shadow hides. Returning to category restores -40, and since -40
            // < 0 the shadow shows. Type 2 always shows it.
            switch (newPageType) {
                case 0:
                    scrollListenerOwner.onScrollOffsetChanged(savedOffsetHome);
                    isShow = savedOffsetHome < scrollOffset ? View.VISIBLE : View.GONE;
                    this.mShadow.setVisibility(isShow);
                    break;
                case 2:
                    scrollListenerOwner.onScrollOffsetChanged(savedOffsetNew);
                    isShow = View.VISIBLE;
                    this.mShadow.setVisibility(isShow);
                    break;
                case 3:
                    scrollListenerOwner.onScrollOffsetChanged(savedOffsetCategory);
                    isShow = savedOffsetCategory < scrollOffset ? View.VISIBLE : View.GONE;
                    this.mShadow.setVisibility(isShow);
                    break;
                default:
                    break;
            }
        }
        // For any new page type other than 2, the NewRecFragment still sends its exposure report.
        if (newPageType != 2) {
            NewRecFragment fragment1 = this.pagerAdapter.getNewRecFragment();
            if (fragment1 != null) {
                fragment1.reportExposure();
            }
        }
        updateTitle();
    }

    /**
     * Shows the shadow for any negative offset (-1 shows it, 0 hides it); the null check covers
     * calls after the views are unbound.
     */
    private final LinkageScrollListener scrollListener = new LinkageScrollListener() {
        @Override
        public final void onScrollOffsetChanged(int offset) {
            if (HomeFragment.this.mShadow != null) {
                HomeFragment.this.mShadow.setVisibility(offset < 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    public final void createPages(FragmentActivity activity, LayoutInflater inflater, ViewGroup
            container, Bundle bundle) {
        // Reads the first three page types, so getPageTypes() must return at least three entries
        // or indexing fails.
        int[] pageTypes = PageTypes.getPageTypes();
        fragments = new BaseFragment[3];
        for (int i = 0; i < 3; i++) {
            BaseFragment fragment = null;
            // Page types other than 0, 2 and 3 leave that slot null in fragments.
            switch (pageTypes[i]) {
                case 0:
                    fragment = HomeRecFragment.newInstance(1, true);
                    break;
                case 2:
                    fragment = NewRecFragment.newInstance(activity.getResources()
                            .getDimensionPixelSize(R.dimen.bottom_bar_height), scrollListenerOwner);
                    break;
                case 3:
                    fragment = CategoryFragment.newInstance(1, activity.getResources()
                            .getDimensionPixelSize(R.dimen.bottom_bar_height));
                    break;
                default:
                    break;
            }

            if (fragment != null) {
                fragment.setScrollListener(scrollListenerOwner);
                fragment.setScrollListener(scrollListener);
                // Each child builds its own pages in turn, using the same activity, inflater,
                // container and bundle.
                fragment.createPages(activity, inflater, container, bundle);
                fragments[i] = fragment;
            }
        }
    }

    @Override
    protected final void onPageUnselected(int pageIndex) {
        if (this.pagerAdapter != null) {
            // The adapter is told first, then the base class does its own unselect handling.
            this.pagerAdapter.notifyPageUnselected(pageIndex);
        }
        super.onPageUnselected(pageIndex);
    }

    @Override
    public final boolean canGoBack() {
        if (pagerAdapter != null && mViewPager != null) {
            // Back handling goes to the page that is showing; with no view or no page, false lets
            // the host handle back.
            BaseFragment page = pagerAdapter.getFragmentAt(mViewPager.getCurrentItem());
            if (page != null) {
                return page.canGoBack();
            }
        }
        return false;
    }

    @OnClick({R.id.home_search})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.home_search:
                startActivity(new Intents.Builder(getHostActivity(), SearchActivity.class)
                        .withExtra(null, "首页搜索按钮").build());
                // This only triggers the NewRecFragment exposure report; it does not reload any
                // page.
                refreshCurrentPage();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when there is no adapter or no NewRecFragment page.
     */
    public final void refreshCurrentPage() {
        if (pagerAdapter == null || pagerAdapter.getNewRecFragment() == null) {
            return;
        }
        pagerAdapter.getNewRecFragment().reportExposure();
    }

    @Override
    public final void refreshTab() {
        if (pagerAdapter != null) {
            // Only a current page that the adapter returns as Refreshable is refreshed; otherwise
            // nothing happens.
            Refreshable refreshableFragment = this.pagerAdapter
                    .getRefreshable(this.mViewPager.getCurrentItem());
            if (refreshableFragment != null) {
                refreshableFragment.refresh();
            }
        }
    }

    @Override
    public final void updateTitle() {
        if (!(mViewPager == null || pagerAdapter == null)) {
            // Sends the current tab's title to Analytics as a page view; before createView this
            // does nothing.
            Analytics.reportPageView(pagerAdapter.getPageTitle(mViewPager.getCurrentItem()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in createView.
        ThemeManager.getInstance().unregister(this);
    }

    @Override
    public void onThemeUpdate() {
        if (mViewTab != null) {
            // Reapplies the themed indicator colour; skipped once the views are unbound.
            mViewTab.setPagerNavigatorColor(ThemeManager.getInstance().getColor(R.color.common_background_white_alpha));
        }
    }

    /**
     * Switches tabs later, e.g. when posted to a handler; the position is a page index that the
     * adapter maps to a pager item.
     */
    public static final class SelectPageRunnable implements Runnable {
        final HomeFragment target;
        final int position;

        public SelectPageRunnable(HomeFragment fragment, int i) {
            this.target = fragment;
            this.position = i;
        }

        @Override
        public final void run() {
            // Does nothing if the target's view or adapter is not built yet.
            if (this.target.mViewPager != null && this.target.pagerAdapter != null) {
                this.target.mViewPager.setCurrentItem(this.target.pagerAdapter.getPosition(this.position));
            }
        }
    }
}
