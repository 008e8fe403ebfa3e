/*
 * Binds the list page's title bar, list, loading view and error view to ListPageActivity fields by
 * resource id, with findRequiredView throwing if any is missing, and nulls them in reset. No click
 * listeners are attached here; the activity wires its own.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;

public class ListPageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ListPageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131230881, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) view;
        view = finder.findRequiredView(source, 2131230882, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, 2131230884, "field 'mLoadingView'");
        target.mLoadingView = (LoadingView) view;
        view = finder.findRequiredView(source, 2131230883, "field 'mErrorView'");
        target.mErrorView = (ErrorView) view;
    }

    public static void reset(ListPageActivity target) {
        target.mTitleBar = null;
        target.mListView = null;
        target.mLoadingView = null;
        target.mErrorView = null;
    }
}
