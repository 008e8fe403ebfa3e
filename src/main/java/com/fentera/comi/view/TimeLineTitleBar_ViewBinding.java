/*
 * Binds the item container and the left and right scroll hint images of a TimeLineTitleBar by id,
 * and nulls them on unbind.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class TimeLineTitleBar_ViewBinding implements Unbinder {
  private TimeLineTitleBar target;

  public TimeLineTitleBar_ViewBinding(TimeLineTitleBar target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is absent or the
    // view has another class.
    target.mLayoutItemContainer = Utils.findRequiredViewAsType(source, R.id.layout_item_container, "field 'mLayoutItemContainer'", LinearLayout.class);
    target.mImgNotiLeft = Utils.findRequiredViewAsType(source, R.id.timeline_titlebar_scroll_noti_left, "field 'mImgNotiLeft'", ImageView.class);
    target.mImgNotiRight = Utils.findRequiredViewAsType(source, R.id.timeline_titlebar_scroll_noti_right, "field 'mImgNotiRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    TimeLineTitleBar target = this.target;
    // Unbinding twice throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutItemContainer = null;
    target.mImgNotiLeft = null;
    target.mImgNotiRight = null;
  }
}
