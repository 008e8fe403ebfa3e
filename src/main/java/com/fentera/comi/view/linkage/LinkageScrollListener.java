/*
 * Header and page override only what they use.
 */
package com.fentera.comi.view.linkage;

/**
 * Link between a scrolling tab page and the header above it: the page reports its scroll offset and
 * asks the header to hide; the header tells whether it is showing, scrolling or refreshing. All
 * callbacks are no-ops, so a listener overrides only what it needs.
 */
public class LinkageScrollListener {
    public void onScrollOffset(int offset) {
    }

    public void onScrollOffsetChanged(int offset) {
    }

    public void onOffsetChanged(int offset) {
    }

    /**
     * Gives 0 by default, so a listener that does not track scrolling reports the top.
     */
    public int getScrollOffset() {
        return 0;
    }

    public void onScrollOverLimit() {
    }

    public void onLongScrollUp() {
    }

    public void onReset() {
    }

    public void hide() {
    }

    public void hideHeader() {
    }

    /**
     * The state queries default to false, meaning the header counts as not showing, not scrolling
     * and not refreshing.
     */
    public boolean isShowing() {
        return false;
    }

    public boolean isScrolling() {
        return false;
    }

    public boolean isRefreshing() {
        return false;
    }

    /**
     * Defaults to true, so linked scrolling stays on unless a listener turns it off.
     */
    public boolean canLinkageScroll() {
        return true;
    }
}
