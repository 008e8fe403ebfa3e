/*
 * Creates and caches one fragment per position of pageTypes and tracks which page is selected, so
 * that only the selected page gets a visible user hint. createFragment builds a page on first use
 * and hands it every scroll listener registered so far; pages stays filled by position and backs
 * all the getters. onPageSelected reads the old page type, moves the selection through selectPage
 * (hiding the old page, showing the new one), then reports both types to pagerCallback. The
 * PagerCallback methods are defaults that forward along a chain, so a host overrides only the step
 * it needs.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.fentera.comi.R;
import com.fentera.comi.fragment.BaseFragment;
import com.fentera.comi.fragment.CategoryFragment;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.fragment.HomeRecFragment;
import com.fentera.comi.fragment.NewRecFragment;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the tab pages of the home, daily and anime screens, one page for each page type. A page
 * is the one the host put in pages, else it is made from its type on first use (type 2 the new-rec
 * feed, type 3 the categories, 4 the hot posts, 5 the community posts, type 0 the comic and type 1
 * the anime recommendations (rec types 1 and 2), any other type the recommendations of that type). It also listens
 * to the pager: a page change shows the new page, hides the old one and tells the callback.
 */
public class TabPagerAdapter extends ComiFragmentPagerAdapter {

    /** The host of the pager. */
    public interface PagerCallback {
        /**
         * The default chain runs asFragmentPage, then getFragment, then getCurrentFragment, and
         * ends in null unless the host overrides one of them.
         */
        default BaseFragment asFragmentPage() {
            return getFragment();
        }

        default BaseFragment getFragment() {
            return getCurrentFragment();
        }

        default BaseFragment getCurrentFragment() {
            return null;
        }

        /** The pager moved from the page of oldType to the page of newType (at position). */
        default void onScrollStateChanged(int position, int oldType, int newType) {
            // Forwards through onStateChanged to onTabStateChanged, which does nothing by default.
            onStateChanged(position, oldType, newType);
        }

        default void onStateChanged(int position, int oldType, int newType) {
            onTabStateChanged(position, oldType, newType);
        }

        default void onTabStateChanged(int position, int oldType, int newType) {
        }

        default void refreshTab() {
        }

        default void scrollCurrentToTop() {
        }

        default void updateTitle() {
        }
    }

    public final int[] pageTypes;
    /**
     * Keyed by position, not by page type. A host may put a page here before the pager asks for
     * it; createFragment then returns that page unchanged and gives it no listeners.
     */
    public final SparseArray<BaseFragment> pages = new SparseArray<>();
    public PagerCallback pagerCallback;
    private final Context context;
    private final boolean bottomPadding;
    private final List<LinkageScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Stays -1 until a page is selected; pages.get(-1) gives null, so hiding or showing before
     * then does nothing.
     */
    private int selected = -1;

    public TabPagerAdapter(FragmentManager fm, Context context, int[] pageTypes, boolean bottomPadding) {
        super(fm);
        this.context = context;
        this.pageTypes = pageTypes;
        this.bottomPadding = bottomPadding;
    }

    /**
     * Null is ignored, and the same listener may be added twice. Only pages created after this
     * call get the listener; pages already in pages do not.
     */
    public final void setScrollListener(LinkageScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public final void addScrollListener(LinkageScrollListener listener) {
        setScrollListener(listener);
    }

    public final void setLinkageListener(LinkageScrollListener listener) {
        setScrollListener(listener);
    }

    @Override
    public int getCount() {
        return pageTypes.length;
    }

    @Override
    protected Fragment createFragment(int position) {
        BaseFragment page = pages.get(position);
        if (page == null) {
            // Recommendation pages get bottomPadding itself; every other page gets the bar height
            // in pixels, or 0 without padding.
            int bottomBarHeight = bottomPadding ? context.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height) : 0;
            switch (pageTypes[position]) {
                case 2:
                    page = NewRecFragment.newInstance(bottomBarHeight, null);
                    break;
                case 3:
                    page = CategoryFragment.newInstance(1, bottomBarHeight);
                    break;
                case 4:
                    page = PostFragment.newInstance(0L, 0L, 0L, 0L, "hot", 0, bottomBarHeight, null, true, 0, false, null);
                    break;
                case 5:
                    page = PostFragment.newInstance(0L, 0L, 0L, 0L, "community", 0, bottomBarHeight, null, true, 0, false, null);
                    break;
                default:
                    // Types 0 and 1 become rec types 1 and 2; any other type reaching here passes
                    // through unchanged, so type 6 gives rec type 6.
                    page = HomeRecFragment.newInstance(pageTypes[position] <= 1 ? pageTypes[position] + 1 : pageTypes[position], bottomPadding);
                    break;
            }
            for (LinkageScrollListener listener : scrollListeners) {
                page.setScrollListener(listener);
            }
            // Cached, so every later call returns the same instance and the getters can reach it.
            pages.put(position, page);
        }
        return page;
    }

    /** Tab titles of the given page types. */
    public final List<String> getTitles(int[] types) {
        String[] names = context.getResources().getStringArray(R.array.tab_page_titles);
        List<String> titles = new ArrayList<>();
        for (int type : types) {
            // A type with no entry in tab_page_titles gets an empty title instead of failing.
            titles.add(type >= 0 && type < names.length ? names[type] : "");
        }
        return titles;
    }

    public final List<String> getTabTitles(int[] types) {
        return getTitles(types);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitles(new int[] { pageTypes[position] }).get(0);
    }

    /** Position of the page of that type, 0 when there is none. */
    public final int getPosition(int type) {
        for (int i = 0; i < pageTypes.length; i++) {
            if (pageTypes[i] == type) {
                return i;
            }
        }
        // A missing type also gives 0, so the caller gets the first page, the same answer as for a
        // type at position 0.
        return 0;
    }

    public final int getTabPosition(int type) {
        return getPosition(type);
    }

    public final BaseFragment getFragment(int position) {
        return pages.get(position);
    }

    public final BaseFragment getFragmentAt(int position) {
        return getFragment(position);
    }

    public final <T extends BaseFragment> T getFragment(int position, Class<T> type) {
        BaseFragment page = pages.get(position);
        // Null when there is no page at that position or the page is not of that class.
        return type.isInstance(page) ? type.cast(page) : null;
    }

    public final NewRecFragment getNewRecFragment() {
        // Scans in key order, so when several NewRecFragment pages exist, the one at the lowest
        // position is returned.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.valueAt(i) instanceof NewRecFragment) {
                return (NewRecFragment) pages.valueAt(i);
            }
        }
        return null;
    }

    public final Refreshable getRefreshable(int position) {
        BaseFragment page = pages.get(position);
        return page instanceof Refreshable ? (Refreshable) page : null;
    }

    /** Shows the page at position and hides the one shown before. */
    public final void selectPage(int position) {
        // Selecting the same position again skips the hide step and just shows the page once more.
        if (selected != position) {
            notifyPageUnselected(selected);
        }
        selected = position;
        dispatchVisible(1);
    }

    public final void notifyPageUnselected(int position) {
        BaseFragment page = pages.get(position);
        // Only a page attached to the fragment manager has its hint changed; a page not yet added
        // keeps its current hint.
        if (page != null && page.isAdded()) {
            page.setUserVisibleHint(false);
        }
    }

    /** The host became visible (visibility 1): so does its current page. */
    public final void dispatchVisible(int visibility) {
        // Works from the remembered selection, so nothing is shown before a page has been
        // selected.
        BaseFragment page = pages.get(selected);
        if (page != null && page.isAdded()) {
            page.setUserVisibleHint(true);
        }
    }

    /** The host was hidden (visibility 0): so is its current page. */
    public final void dispatchHidden(int visibility) {
        notifyPageUnselected(selected);
    }

    @Override
    public void onPageSelected(int position) {
        // Read before selectPage overwrites selected. With pageTypes {0, 1, 4}, moving from
        // position 0 to 2 reports oldType 0 and newType 4; before any selection, oldType is -1.
        int oldType = selected >= 0 && selected < pageTypes.length ? pageTypes[selected] : -1;
        selectPage(position);
        if (pagerCallback != null) {
            pagerCallback.onScrollStateChanged(position, oldType, pageTypes[position]);
        }
    }
}
