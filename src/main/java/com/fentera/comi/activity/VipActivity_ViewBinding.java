/*
 * Copies the VIP screen's views into the activity's fields when the binding is built. Each lookup
 * by resource id also checks the view's class. A missing or mismatched view raises an exception
 * whose message names the field, so the layout must hold all five ids before the activity can use
 * them.
 */
package com.fentera.comi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PullRefreshView;

/**
 * Butterknife view binding for the VIP activity.
 */

public class VipActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding filled.
     */
    private VipActivity target;

    public VipActivity_ViewBinding(VipActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_vip_titlebar, "field 'mTitleBar'", ComiTitleBar.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.activity_vip_refresh, "field 'mRefreshView'", PullRefreshView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_vip_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.activity_vip_loadingview, "field 'mLoadingView'", LoadingView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.activity_vip_errorview, "field 'mErrorView'", ErrorView.class);
    }
}
