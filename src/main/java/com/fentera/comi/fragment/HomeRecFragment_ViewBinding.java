/*
 * Fills HomeRecFragment's list, loading, error and pull-refresh fields from the inflated view.
 * Every lookup is required, so a missing id or a view of the wrong class throws at bind time.
 * unbind nulls those four fields so the fragment does not keep its views after it is torn down.
 * Because target is nulled first, a second unbind call does nothing.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.PullRefreshView;

public class HomeRecFragment_ViewBinding implements Unbinder {
    private HomeRecFragment target;

    public HomeRecFragment_ViewBinding(HomeRecFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.homepage_listview, "field 'mRecyclerView'",
                RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.homepage_loading, "field 'mLoadingView'",
                LoadingView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.homepage_error, "field 'mErrorView'", ErrorView.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.homepage_refreshview, "field 'mRefreshView'",
                PullRefreshView.class);
    }

    public void unbind() {
        HomeRecFragment target = this.target;
        if (target != null) {
            // Cleared before the fields so a repeat unbind skips all the work.
            this.target = null;
            target.mRecyclerView = null;
            target.mLoadingView = null;
            target.mErrorView = null;
            target.mRefreshView = null;
        }
    }
}
