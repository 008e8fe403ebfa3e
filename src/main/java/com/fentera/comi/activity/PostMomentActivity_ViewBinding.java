/*
 * Copies five views from the inflated layout into PostMomentActivity's fields by id, checking each
 * view's type, and clears them again on unbind.
 */
package com.fentera.comi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;

public class PostMomentActivity_ViewBinding implements Unbinder {
  private PostMomentActivity target;

  public PostMomentActivity_ViewBinding(PostMomentActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the description
    // string names the field in the exception.
    target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.post_moment_title, "field 'mComiTitleBar'", ComiTitleBar.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.post_moment_error, "field 'mErrorView'", ErrorView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.post_moment_loading, "field 'mLoadingView'", LoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_moment_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.post_moment_empty, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    PostMomentActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mComiTitleBar = null;
    target.mErrorView = null;
    target.mLoadingView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
