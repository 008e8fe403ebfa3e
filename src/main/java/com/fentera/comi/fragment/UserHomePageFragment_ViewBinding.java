/*
 * Fills UserHomePageFragment's list, empty, error and loading views from the inflated layout. It
 * throws if any id is missing or has the wrong class. unbind() nulls those fields again, so the
 * fragment stops holding the old views.
 */
package com.fentera.comi.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;

public class UserHomePageFragment_ViewBinding implements Unbinder {
  private UserHomePageFragment target;

  public UserHomePageFragment_ViewBinding(UserHomePageFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.user_page_list, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.user_page_empty, "field 'mEmptyView'", EmptyView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.user_page_error, "field 'mErrorView'", ErrorView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.user_page_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    UserHomePageFragment target = this.target;
    // target is cleared first, so any later unbind() fails here instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
    target.mErrorView = null;
    target.mLoadingView = null;
  }
}
