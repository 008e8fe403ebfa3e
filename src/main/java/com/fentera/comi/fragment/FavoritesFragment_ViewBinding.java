/*
 * Binds the fragment's two required views by id when ButterKnife.bind runs, putting the
 * RecyclerView into mRecyclerView and the LoadingView into mLoadingView; binding fails if either
 * view is missing or of another type.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.fentera.comi.R;
import com.fentera.comi.view.LoadingView;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favorites_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favorites_loading, "field 'mLoadingView'", LoadingView.class);
  }
}
