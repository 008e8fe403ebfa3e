/*
 * Puts SettingActivity's title bar, found by id in a root view, into its mComiTitleBar field, and
 * nulls it again in unbind, which throws if the bindings were already cleared.
 */
package com.fentera.comi.activity;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ComiTitleBar.
    target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.setting_title, "field 'mComiTitleBar'", ComiTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mComiTitleBar = null;
  }
}
