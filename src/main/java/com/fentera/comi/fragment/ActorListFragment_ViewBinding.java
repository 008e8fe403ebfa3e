/*
 * View binding that ButterKnife.bind uses for ActorListFragment: it finds detailspage_actor_list
 * in source and stores it in mRecyclerView, failing if that view is missing or not a RecyclerView.
 */
package com.fentera.comi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.fentera.comi.R;

public class ActorListFragment_ViewBinding implements Unbinder {
  private ActorListFragment target;

  public ActorListFragment_ViewBinding(ActorListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.detailspage_actor_list, "field 'mRecyclerView'", RecyclerView.class);
  }
}
