/*
 * Binds the bookcase fragment's views from its inflated layout to its fields and wires four
 * clickable views (close, delete, select all and search) to the fragment's one handleClick method.
 * Each lookup is for a required view, so a layout without any of these ids fails during
 * construction with a message naming the field or method.
 */
package com.fentera.comi.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookCaseFragment_ViewBinding implements Unbinder {
    private BookCaseFragment target;
    /**
     * Hold the four views that were given click listeners, one per bound button.
     */
    private View selectAllView;
    private View searchView;
    private View closeView;
    private View deleteView;

    public BookCaseFragment_ViewBinding(final BookCaseFragment target, View source) {
        this.target = target;
        target.mViewTab = Utils.findRequiredViewAsType(source, R.id.bookcase_tab, "field 'mViewTab'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.bookcase_viewpager, "field 'mViewPager'", ViewPager.class);
        // The view is fetched once so it can both be cast into the field and receive the listener.
        View viewS = Utils.findRequiredView(source, R.id.bookcase_close, "field 'mImgClose' and method 'handleClick'");
        target.mImgClose = Utils.castView(viewS, R.id.bookcase_close, "field 'mImgClose'", ImageView.class);
        this.closeView = viewS;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; every
        // handler forwards the clicked view, so handleClick tells the buttons apart by that view.
        viewS.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.handleClick(view);
            }
        });
        target.mBtnAreaBackground = Utils.findRequiredView(source, R.id.bookcase_btn_area_bg, "field 'mBtnAreaBackground'");
        target.mBtnAreaLine = Utils.findRequiredView(source, R.id.bookcase_btn_area_line, "field 'mBtnAreaLine'");
        target.mLayoutBtnArea = Utils.findRequiredViewAsType(source, R.id.bookcase_btn_area, "field 'mLayoutBtnArea'", LinearLayout.class);
        viewS = Utils.findRequiredView(source, R.id.bookcase_btn_delete, "field 'mBtnDelete' and method 'handleClick'");
        target.mBtnDelete = Utils.castView(viewS, R.id.bookcase_btn_delete, "field 'mBtnDelete'", TextView.class);
        this.deleteView = viewS;
        viewS.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.handleClick(view);
            }
        });
        viewS = Utils.findRequiredView(source, R.id.bookcase_btn_select_all, "field 'mBtnSelect' and method 'handleClick'");
        target.mBtnSelect = Utils.castView(viewS, R.id.bookcase_btn_select_all, "field 'mBtnSelect'", TextView.class);
        this.selectAllView = viewS;
        viewS.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.handleClick(view);
            }
        });
        // Only the click is bound here; unlike the other three, this view is not assigned to a
        // fragment field.
        viewS = Utils.findRequiredView(source, R.id.bookcase_search, "method 'handleClick'");
        this.searchView = viewS;
        viewS.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.handleClick(view);
            }
        });
    }

}
