/*
 * Fills WealthDetailActivity's seven view fields from the inflated layout by resource id, checking
 * each view's class. A missing id or a wrong view type raises an exception that names the field.
 * The activity's layout must therefore declare all seven ids before onCreate touches the fields.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;

/**
 * Butterknife view binding for the wealth detail activity.
 */

public class WealthDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity that received the views, kept by this binding.
     */
    private WealthDetailActivity target;

    public WealthDetailActivity_ViewBinding(WealthDetailActivity target, View source) {
        this.target = target;

        // Fields are assigned in this order, so a failing lookup leaves every later field unset.
        target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.wealth_detail_title, "field 'mComiTitleBar'", ComiTitleBar.class);
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
        target.mLvWealthDetail = Utils.findRequiredViewAsType(source, R.id.lv_wealth_detail, "field 'mLvWealthDetail'", ListView.class);
        target.mLvRewardDetail = Utils.findRequiredViewAsType(source, R.id.lv_reward_detail, "field 'mLvRewardDetail'", ListView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.wealth_detail_error, "field 'mErrorView'", ErrorView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.wealth_detail_loading, "field 'mLoadingView'", LoadingView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.wealth_detail_emptyview, "field 'mEmptyView'", EmptyView.class);
    }
}
