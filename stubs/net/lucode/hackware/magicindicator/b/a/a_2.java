// Replacement for MagicIndicator's tab navigator (obfuscated as b.a.a_2): a row of title tabs linked to a ViewPager;
// the selected page's title takes the selected colour, a tab click selects its page. b() re-reads the titles.
package net.lucode.hackware.magicindicator.b.a;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.lucode.hackware.magicindicator.c_2;

public class a_2 extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    private final PagerAdapter adapter;
    private final List<String> titles;
    private final int normalColor;
    private final int selectedColor;
    private final c_2 listener;
    private int tabHeight = LayoutParams.MATCH_PARENT;
    private int margin;

    public a_2(Context context, ViewPager pager, PagerAdapter adapter, List<String> titles, int normalColor,
               int selectedColor, c_2 listener) {
        super(context);
        this.pager = pager;
        this.adapter = adapter;
        this.titles = titles;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.listener = listener;
        setGravity(Gravity.CENTER_VERTICAL);
        pager.addOnPageChangeListener(this);
        b();
    }

    public void setTabSize(int tabHeight, int margin) {
        this.tabHeight = tabHeight;
        this.margin = margin;
        b();
    }

    /** Rebuilds the tabs from the current titles. */
    public void b() {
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
                        listener.a(current, index);
                        if (current == index) {
                            listener.a(index);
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
