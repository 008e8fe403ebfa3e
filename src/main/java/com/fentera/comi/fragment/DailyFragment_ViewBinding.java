/*
 * ButterKnife binding for DailyFragment: assigns its view pager, tab indicator and message icon,
 * and routes taps on the icon to the fragment's handleClick. The click wiring happens in the
 * constructor, so it is active as soon as the binding is created.
 */
package com.fentera.comi.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DailyFragment_ViewBinding implements Unbinder {
    private DailyFragment target;

    private View iconMsgView;

    public DailyFragment_ViewBinding(final DailyFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.daily_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mViewTab = Utils.findRequiredViewAsType(source, R.id.daily_tab, "field 'mViewTab'", MagicIndicator.class);
        View view;
        // A single view fills the mIvMsg field after an ImageView type check and also receives the
        // click listener. The message string names both uses.
        view = Utils.findRequiredView(source, R.id.daily_icon_msg, "field 'mIvMsg' and method 'handleClick'");
        target.mIvMsg = Utils.castView(view, R.id.daily_icon_msg, "field 'mIvMsg'", ImageView.class);
        // The icon view is kept in a field so the binding holds a reference to the view it
        // attached the listener to.
        iconMsgView = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so handleClick receives the
        // tapped view once per accepted click.
        iconMsgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
    }
}
