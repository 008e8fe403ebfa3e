/*
 * Binds HomeFragment's tab strip, pager and shadow views and routes clicks on the search view to
 * handleClick. findRequiredViewAsType and findRequiredView throw if an id is missing or the view
 * has the wrong type. DebouncingOnClickListener ignores a second click that comes before the first
 * click is dispatched. unbind clears those fields and the click listener, and a second call does
 * nothing because target is already null.
 */
package com.fentera.comi.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBarShadow;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View homeSearchView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;
        target.mViewTab = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'mViewTab'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mShadow = Utils.findRequiredViewAsType(source, R.id.home_shadow, "field 'mShadow'", ComiTitleBarShadow.class);
        View view = Utils.findRequiredView(source, R.id.home_search, "method 'handleClick'");
        this.homeSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.handleClick(clickedView);
            }
        });
    }

    public void unbind() {
        HomeFragment target = this.target;
        if (target != null) {
            // Nulling target first makes any repeat unbind call a no-op.
            this.target = null;
            target.mViewTab = null;
            target.mViewPager = null;
            target.mShadow = null;
            this.homeSearchView.setOnClickListener(null);
            this.homeSearchView = null;
        }
    }
}
