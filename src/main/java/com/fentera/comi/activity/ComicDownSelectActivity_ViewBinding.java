/*
 * Binds ComicDownSelectActivity's annotated fields to views found under a given root and sends
 * clicks on four of those views to the activity's onClick. The constructor looks up each view by
 * id, and Utils fails when a view is missing or has the wrong type. It keeps the clickable views
 * so that unbind can detach their listeners. unbind clears the fields and listeners once, and
 * later calls return early.
 */
package com.fentera.comi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;

public class ComicDownSelectActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which turns any second unbind into a
     * no-op.
     */
    private ComicDownSelectActivity mTarget;

    /**
     * Views that carry click listeners, kept only so unbind can remove those listeners.
     */
    private View mOrderView;
    private View mStartDownView;
    private View mSelectAllView;
    private View mLayoutTopView;

    public ComicDownSelectActivity_ViewBinding(final ComicDownSelectActivity target, View source) {
        mTarget = target;

        // Holder reused for each view that is both a field and a click target.
        View view;
        target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.down_select_title, "field 'mComiTitleBar'", ComiTitleBar.class);
        target.mEpSelListRecycler = Utils.findRequiredViewAsType(source, R.id.comic_down_select_list, "field 'mEpSelListRecycler'", RecyclerView.class);
        target.mTvSelectTip = Utils.findRequiredViewAsType(source, R.id.tv_down_select_msgtip, "field 'mTvSelectTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_down_select_order, "field 'mTvDownOrder' and method 'onClick'");
        target.mTvDownOrder = Utils.castView(view, R.id.tv_down_select_order, "field 'mTvDownOrder'", TextView.class);
        mOrderView = view;
        // DebouncingOnClickListener ignores a click that follows too soon after one it has just
        // handled, so a quick double tap does not run onClick twice.
        mOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_down_select_startdown, "field 'mTvStartDown' and method 'onClick'");
        target.mTvStartDown = Utils.castView(view, R.id.tv_down_select_startdown, "field 'mTvStartDown'", TextView.class);
        mStartDownView = view;
        mStartDownView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_down_select_all, "field 'mTvSelectAll' and method 'onClick'");
        target.mTvSelectAll = Utils.castView(view, R.id.tv_down_select_all, "field 'mTvSelectAll'", TextView.class);
        mSelectAllView = view;
        mSelectAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.comicdown_select_error, "field 'mErrorView'", ErrorView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.comicdown_select_loading, "field 'mLoadingView'", LoadingView.class);
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_down_select_bottom, "field 'mLayoutBottom'");
        // The top layout is both a plain View field and a click target, so it is stored in two
        // places at once.
        mLayoutTopView = target.mLayoutTop = Utils.findRequiredView(source, R.id.layout_down_select_top, "field 'mLayoutTop' and method 'onClick'");
        mLayoutTopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mProgressDownSize = Utils.findRequiredViewAsType(source, R.id.progress_down_size_percent, "field 'mProgressDownSize'", ProgressBar.class);
        target.mTxtDownSize = Utils.findRequiredViewAsType(source, R.id.tv_down_size_percent, "field 'mTxtDownSize'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is taken and cleared first, so a repeated unbind stops at the null check.
        ComicDownSelectActivity target = mTarget;
        if (target == null) {
            return;
        }
        mTarget = null;

        target.mComiTitleBar = null;
        target.mEpSelListRecycler = null;
        target.mTvSelectTip = null;
        target.mTvDownOrder = null;
        target.mTvStartDown = null;
        target.mTvSelectAll = null;
        target.mErrorView = null;
        target.mLoadingView = null;
        target.mLayoutBottom = null;
        target.mLayoutTop = null;
        target.mProgressDownSize = null;
        target.mTxtDownSize = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        mOrderView.setOnClickListener(null);
        mOrderView = null;
        mStartDownView.setOnClickListener(null);
        mStartDownView = null;
        mSelectAllView.setOnClickListener(null);
        mSelectAllView = null;
        mLayoutTopView.setOnClickListener(null);
        mLayoutTopView = null;
    }
}
