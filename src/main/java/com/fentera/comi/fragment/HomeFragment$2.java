package com.fentera.comi.fragment;

/**
 * Selects the page for a type index later, once the view exists; if the pager or adapter is gone
 * when it runs, it does nothing.
 */
public final class HomeFragment$2 implements Runnable {
    final HomeFragment target;
    final int position;

    public HomeFragment$2(HomeFragment fragment, int i) {
        this.target = fragment;
        this.position = i;
    }

    @Override
    public final void run() {
        if (this.target.mViewPager != null && this.target.pagerAdapter != null) {
            // position is a type index and is mapped through the adapter, not used as a raw pager
            // position.
            this.target.mViewPager.setCurrentItem(this.target.pagerAdapter.getPosition(this.position));
        }
    }
}
