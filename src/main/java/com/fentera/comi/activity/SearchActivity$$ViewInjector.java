/*
 * Binds the search screen's layout views to the package-private fields of SearchActivity, and
 * clears them again. inject looks up each view by resource id through the ButterKnife Finder and
 * casts it to the field's type. The quoted field description appears in the failure raised when a
 * required view is absent. reset nulls the same seven fields.
 */
package com.fentera.comi.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class SearchActivity$$ViewInjector {
  public static void inject(Finder finder, final com.fentera.comi.activity.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230944, "field 'mTitleBar'");
    target.titleBar = (com.fentera.comi.view.TitleBar) view;
    view = finder.findRequiredView(source, 2131230946, "field 'mGridView'");
    target.gridView = (android.widget.GridView) view;
    view = finder.findRequiredView(source, 2131230947, "field 'mSearchListView'");
    target.searchListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, 2131230945, "field 'mContentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, 2131230949, "field 'mErrorView'");
    target.errorView = (com.fentera.comi.view.ErrorView) view;
    view = finder.findRequiredView(source, 2131230950, "field 'mLoadingView'");
    target.loadingView = (com.fentera.comi.view.LoadingView) view;
    view = finder.findRequiredView(source, 2131230948, "field 'mEmptyView'");
    target.emptyView = (com.fentera.comi.view.EmptyView) view;
  }

  /**
   * Undoes inject by nulling each field it set, which releases the activity's references to its
   * views.
   */
  public static void reset(com.fentera.comi.activity.SearchActivity target) {
    target.titleBar = null;
    target.gridView = null;
    target.searchListView = null;
    target.contentView = null;
    target.errorView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}
