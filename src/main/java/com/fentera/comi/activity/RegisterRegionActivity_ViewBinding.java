/*
 * Looks up RegisterRegionActivity's title bar and RecyclerView by id in a root view, stores them
 * in its fields, and clears them again in unbind; no click handlers are attached here.
 */
package com.fentera.comi.activity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class RegisterRegionActivity_ViewBinding implements Unbinder {
  private RegisterRegionActivity target;

  public RegisterRegionActivity_ViewBinding(RegisterRegionActivity target, View source) {
    this.target = target;

    target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.region_titlebar, "field 'mComiTitleBar'", ComiTitleBar.class);
    // Throws if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.region_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterRegionActivity target = this.target;
    // Clearing the target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mComiTitleBar = null;
    target.mRecyclerView = null;
  }
}
