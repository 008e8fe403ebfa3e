/*
 * Binds the off and on image views of a SwitchButton by id and nulls both on unbind, which may run
 * only once.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class SwitchButton_ViewBinding implements Unbinder {
  private SwitchButton target;

  public SwitchButton_ViewBinding(SwitchButton target, View source) {
    this.target = target;

    // Either lookup throws if the id is missing or not an ImageView; the quoted text is used only
    // in that message.
    target.mIvOff = Utils.findRequiredViewAsType(source, R.id.iv_switch_off, "field 'mIvOff'", ImageView.class);
    target.mIvOn = Utils.findRequiredViewAsType(source, R.id.iv_switch_on, "field 'mIvOn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SwitchButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvOff = null;
    target.mIvOn = null;
  }
}
