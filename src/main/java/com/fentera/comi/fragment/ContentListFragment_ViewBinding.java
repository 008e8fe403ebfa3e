/*
 * ButterKnife binding for ContentListFragment: looks up its root layout, recycler view, error,
 * loading and pull-refresh views by id in the inflated layout and assigns them to the fragment's
 * fields.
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

public class ContentListFragment_ViewBinding implements Unbinder {
  private ContentListFragment target;

  public ContentListFragment_ViewBinding(ContentListFragment target, View source) {
    this.target = target;

    // The root is kept as a plain View with no type check. The other four are cast to the class
    // named in each call.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.comic_list_fragment_layout_root, "field 'mLayoutRoot'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comic_list_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.comic_list_errorview, "field 'mErrorView'", ErrorView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.comic_list_loadingview, "field 'mLoadingView'", LoadingView.class);
    // Any of these ids missing from the layout stops the binding with an exception instead of
    // leaving a null field.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.comic_list_refreshview, "field 'mRefreshView'", PullRefreshView.class);
  }
}
