/*
 * Binds HomePageFragment's pull-to-refresh list, loading view and error view from a root view and
 * clears them again. The Finder looks each one up by its id and labels a missing required view
 * with the quoted field name in its error.
 */
package com.fentera.comi.fragment;

import butterknife.ButterKnife;

import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.PullRefreshComiListView;

public class HomePageFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, HomePageFragment target, Object source)
    {
        target.refreshListView = ((PullRefreshComiListView)finder.findRequiredView(source, 2131231139, "field 'mPullRefreshListView'"));
        target.loadingView = ((LoadingView)finder.findRequiredView(source, 2131231141, "field 'mLoadingView'"));
        target.errorView = ((ErrorView)finder.findRequiredView(source, 2131231140, "field 'mErrorView'"));
    }

    /**
     * Clearing the fields lets the old view hierarchy be released once the view is destroyed.
     */
    public static void reset(HomePageFragment target)
    {
        target.refreshListView = null;
        target.loadingView = null;
        target.errorView = null;
    }
}
