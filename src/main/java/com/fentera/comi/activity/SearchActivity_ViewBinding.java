/*
 * Binds SearchActivity's views from a root view onto its fields and sends clicks on four views to
 * its handleClick method; unbind reverses both. The close layout is stored in a field and also
 * handles clicks. The category search, title bar back and title bar search views have only click
 * handlers, so they are held here alone, in the private view fields that unbind uses to detach the
 * listeners. unbind may run only once.
 */
package com.fentera.comi.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.search.SearchHotWordsLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewSearchClose;

  private View viewCategorySearch;

  private View viewTitlebarBack;

  private View viewTitlebarSearch;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.mScrollSearchBefore = Utils.findRequiredViewAsType(source, R.id.scrollview_search_before, "field 'mScrollSearchBefore'", ScrollView.class);
    // The two title views use findRequiredView with no type argument, so their fields receive a
    // plain View and no cast check is made.
    target.mLayoutHotTitle = Utils.findRequiredView(source, R.id.search_hot_title_tv, "field 'mLayoutHotTitle'");
    target.mLayoutHistoryTitle = Utils.findRequiredView(source, R.id.search_history_title_tv, "field 'mLayoutHistoryTitle'");
    target.mLayoutHot = Utils.findRequiredViewAsType(source, R.id.layout_search_hot, "field 'mLayoutHot'", SearchHotWordsLayout.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_search_history, "field 'mLayoutHistory'", LinearLayout.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.listview_searchresult, "field 'mSearchListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.search_emptyview, "field 'mEmptyView'", EmptyView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.search_error, "field 'mErrorView'", ErrorView.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditSearch'", EditText.class);
    View view;
    // mLayoutClose, viewSearchClose and the listener all refer to the same view.
    view = Utils.findRequiredView(source, R.id.category_search_close_layout, "field 'mLayoutClose' and method 'handleClick'");
    target.mLayoutClose = view;
    viewSearchClose = view;
    // Debouncing filters rapid repeat taps, so a quick double tap reaches handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.search_loading, "field 'mLoadingView'", LoadingView.class);
    // From here on the views have no activity field, and handleClick receives only the tapped view
    // to tell the four sources apart.
    view = Utils.findRequiredView(source, R.id.category_layout_search, "method 'handleClick'");
    viewCategorySearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_titlebar_back, "method 'handleClick'");
    viewTitlebarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_titlebar_search, "method 'handleClick'");
    viewTitlebarSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind throws at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollSearchBefore = null;
    target.mLayoutHotTitle = null;
    target.mLayoutHistoryTitle = null;
    target.mLayoutHot = null;
    target.mLayoutHistory = null;
    target.mSearchListView = null;
    target.mEmptyView = null;
    target.mErrorView = null;
    target.mEditSearch = null;
    target.mLayoutClose = null;
    target.mLoadingView = null;

    // The listeners are removed through this object's own view references, so nulling mLayoutClose
    // above does not stop the close view's listener from being detached.
    viewSearchClose.setOnClickListener(null);
    viewSearchClose = null;
    viewCategorySearch.setOnClickListener(null);
    viewCategorySearch = null;
    viewTitlebarBack.setOnClickListener(null);
    viewTitlebarBack = null;
    viewTitlebarSearch.setOnClickListener(null);
    viewTitlebarSearch = null;
  }
}
