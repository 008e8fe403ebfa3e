/*
 * Binds the single inner layout of a PlaceHolder by id and nulls it on unbind; a second unbind
 * throws.
 */
package com.fentera.comi.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class PlaceHolder_ViewBinding implements Unbinder {
  private PlaceHolder target;

  public PlaceHolder_ViewBinding(PlaceHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or not a LinearLayout; the quoted text only feeds that error.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.list_place_holder_layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlaceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
