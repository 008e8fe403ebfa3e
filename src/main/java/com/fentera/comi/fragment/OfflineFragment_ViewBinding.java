/*
 * Fills the fragment's recycler view and loading view fields from an inflated layout when
 * constructed, and unbind clears them again. The binding can be unbound only once.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.LoadingView;

public class OfflineFragment_ViewBinding implements Unbinder {
  private OfflineFragment target;

  public OfflineFragment_ViewBinding(OfflineFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is missing from the
    // source layout or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.offline_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.offline_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    OfflineFragment target = this.target;
    // A second unbind call throws, because the first has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
