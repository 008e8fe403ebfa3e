/*
 * Binds seven child views of a BottomBar by resource id into its fields and clears them on unbind;
 * the constructor does every lookup at once, and unbind may run only once.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class BottomBar_ViewBinding implements Unbinder {
  private BottomBar target;

  public BottomBar_ViewBinding(BottomBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // string only names the field in that error message.
    target.mLayoutHomePage = Utils.findRequiredViewAsType(source, R.id.layout_bottom_homepage, "field 'mLayoutHomePage'", BottomBarItemLayout.class);
    target.mLayoutBookCase = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bookcase, "field 'mLayoutBookCase'", BottomBarItemLayout.class);
    target.mLayoutMine = Utils.findRequiredViewAsType(source, R.id.layout_bottom_mine, "field 'mLayoutMine'", BottomBarItemLayout.class);
    target.mLayoutDaily = Utils.findRequiredViewAsType(source, R.id.layout_bottom_daily, "field 'mLayoutDaily'", BottomBarItemLayout.class);
    target.mImgMine = Utils.findRequiredViewAsType(source, R.id.bottombar_item_img_mine, "field 'mImgMine'", ImageView.class);
    target.mImgBookcase = Utils.findRequiredViewAsType(source, R.id.bottombar_item_img_bookcase, "field 'mImgBookcase'", ImageView.class);
    target.mImgDaily = Utils.findRequiredViewAsType(source, R.id.bottombar_item_img_daily, "field 'mImgDaily'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomBar target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the target so it no longer holds them after
    // unbinding.
    target.mLayoutHomePage = null;
    target.mLayoutBookCase = null;
    target.mLayoutMine = null;
    target.mLayoutDaily = null;
    target.mImgMine = null;
    target.mImgBookcase = null;
    target.mImgDaily = null;
  }
}
