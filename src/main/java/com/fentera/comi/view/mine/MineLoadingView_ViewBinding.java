/*
 * Fills MineLoadingView's one bound ImageView from the inflated layout, and clears it on unbind; a
 * second unbind throws.
 */
package com.fentera.comi.view.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class MineLoadingView_ViewBinding implements Unbinder {
  private MineLoadingView target;

  public MineLoadingView_ViewBinding(MineLoadingView target, View source) {
    this.target = target;

    target.mIvLoadTip = Utils.findRequiredViewAsType(source, R.id.iv_loading_ani_tip, "field 'mIvLoadTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    MineLoadingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLoadTip = null;
  }
}
