// Replacement for the one member of the app's fork of PagerSlidingTabStrip that the served library
// (com.astuetz:pagerslidingtabstrip:1.0.1) lacks: OnTabClickListener. It is the served strip, whose tab clicks also
// tell the listener which tab was clicked (the selected one included) before the pager moves to it.
package com.astuetz.fork;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private ViewPager pager;
    private OnTabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        listenToTabs();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
        listenToTabs();
    }

    private void listenToTabs() {
        LinearLayout tabs = (LinearLayout) getChildAt(0);
        for (int i = 0; tabs != null && pager != null && i < tabs.getChildCount(); i++) {
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    }
                    pager.setCurrentItem(position);
                }
            });
        }
    }
}
