// Replacement for MagicIndicator's tab navigator CommonNavigator: a row of title tabs linked to a ViewPager;
// the selected page's title takes the selected colour, a tab click selects its page. notifyDataSetChanged() re-reads the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.lucode.hackware.magicindicator.OnTitleTabClickListener;

public class CommonNavigator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    private final PagerAdapter adapter;
    private final List<String> titles;
    private final int normalColor;
    private final int selectedColor;
    private final OnTitleTabClickListener listener;
    private int tabHeight = LayoutParams.MATCH_PARENT;
    private int margin;

    /**
     * The library's constructor takes only a Context, with titles from a CommonNavigatorAdapter;
     * this one takes the pager, titles, colours and listener.
     */
    public CommonNavigator(Context context, ViewPager pager, PagerAdapter adapter, List<String> titles, int normalColor,
               int selectedColor, OnTitleTabClickListener listener) {
        super(context);
        this.pager = pager;
        this.adapter = adapter;
        this.titles = titles;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.listener = listener;
        setGravity(Gravity.CENTER_VERTICAL);
        // Follows the pager itself; the library needs ViewPagerHelper.bind to pass page changes
        // on.
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setTabSize(int tabHeight, int margin) {
        this.tabHeight = tabHeight;
        this.margin = margin;
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the current titles. */
    public void notifyDataSetChanged() {
        removeAllViews();
        int count = adapter != null ? adapter.getCount() : titles.size();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter != null ? adapter.getPageTitle(i) : titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = pager.getCurrentItem();
                    if (listener != null) {
                        listener.onTabClick(current, index);
                        if (current == index) {
                            listener.onTabReselected(index);
                        }
                    }
                    pager.setCurrentItem(index);
                }
            });
            LayoutParams params = new LayoutParams(0, tabHeight, 1f);
            params.setMargins(0, margin, 0, margin);
            addView(tab, params);
        }
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
        }
    }

    /**
     * Empty here, so colours change only on selection; the library moves its indicator while
     * scrolling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
