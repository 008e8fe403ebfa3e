/*
 * Each query below defaults to canPullToRefresh() and each trigger defaults to refresh(). A page
 * usually overrides only those two to answer all the aliases the host may call.
 */
package com.fentera.comi.view.linkage;

/**
 * A tab page that the host can scroll to its top, refresh, and ask whether a pull may refresh it.
 */
public interface Refreshable {
    void scrollToTop();

    default boolean canPullToRefresh() {
        return true;
    }

    /**
     * Empty by default, so startRefresh, onRefresh and scrollToTopAndRefresh refresh nothing until
     * this is overridden.
     */
    default void refresh() {
    }

    default boolean isRefreshEnabled() {
        return canPullToRefresh();
    }

    default boolean canScrollUp() {
        return canPullToRefresh();
    }

    default boolean canChildScrollUp() {
        return canPullToRefresh();
    }

    default boolean canPullRefresh() {
        return canPullToRefresh();
    }

    default boolean isRefreshable() {
        return canPullToRefresh();
    }

    default void startRefresh() {
        refresh();
    }

    default void onRefresh() {
        refresh();
    }

    default void scrollToTopAndRefresh() {
        // The page scrolls to its top before the refresh starts, so new data shows from the first
        // row.
        scrollToTop();
        refresh();
    }
}
