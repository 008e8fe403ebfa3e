/*
 * Looks up VerticalChoiceDialog's three row layouts, labels and icons by id in a source view and
 * assigns them to the dialog's fields. A click on any row is sent to handleClick. The row views
 * are also held here so that unbind can remove their click listeners. unbind nulls every bound
 * field and throws if it is called a second time.
 */
package com.fentera.comi.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class VerticalChoiceDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as released.
   */
  private VerticalChoiceDialog target;

  private View viewChoice1;

  private View viewChoice2;

  private View viewChoice3;

  /**
   * Utils raises an error when an id is missing from source or the view has the wrong type, and
   * the message names the field involved.
   */
  public VerticalChoiceDialog_ViewBinding(VerticalChoiceDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_v_choice_1, "field 'mLayoutChoice1' and method 'handleClick'");
    target.mLayoutChoice1 = Utils.castView(view, R.id.dialog_v_choice_1, "field 'mLayoutChoice1'", RelativeLayout.class);
    viewChoice1 = view;
    // All three rows share handleClick, which tells them apart by view id. Debouncing filters out
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_v_choice_2, "field 'mLayoutChoice2' and method 'handleClick'");
    target.mLayoutChoice2 = Utils.castView(view, R.id.dialog_v_choice_2, "field 'mLayoutChoice2'", RelativeLayout.class);
    viewChoice2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_v_choice_3, "field 'mLayoutChoice3' and method 'handleClick'");
    target.mLayoutChoice3 = Utils.castView(view, R.id.dialog_v_choice_3, "field 'mLayoutChoice3'", RelativeLayout.class);
    viewChoice3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // Labels and icons are bound without click handlers, so only a tap on the row layout itself
    // reaches handleClick.
    target.mTxtChoice1 = Utils.findRequiredViewAsType(source, R.id.dialog_v_choice_txt_1, "field 'mTxtChoice1'", TextView.class);
    target.mTxtChoice2 = Utils.findRequiredViewAsType(source, R.id.dialog_v_choice_txt_2, "field 'mTxtChoice2'", TextView.class);
    target.mTxtChoice3 = Utils.findRequiredViewAsType(source, R.id.dialog_v_choice_txt_3, "field 'mTxtChoice3'", TextView.class);
    target.mImgChoice1 = Utils.findRequiredViewAsType(source, R.id.dialog_v_choice_img_1, "field 'mImgChoice1'", ImageView.class);
    target.mImgChoice2 = Utils.findRequiredViewAsType(source, R.id.dialog_v_choice_img_2, "field 'mImgChoice2'", ImageView.class);
    target.mImgChoice3 = Utils.findRequiredViewAsType(source, R.id.dialog_v_choice_img_3, "field 'mImgChoice3'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerticalChoiceDialog target = this.target;
    // Fails fast on a second unbind instead of calling methods on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutChoice1 = null;
    target.mLayoutChoice2 = null;
    target.mLayoutChoice3 = null;
    target.mTxtChoice1 = null;
    target.mTxtChoice2 = null;
    target.mTxtChoice3 = null;
    target.mImgChoice1 = null;
    target.mImgChoice2 = null;
    target.mImgChoice3 = null;

    // Removing the listeners stops the row views from holding handlers that reference the dialog.
    viewChoice1.setOnClickListener(null);
    viewChoice1 = null;
    viewChoice2.setOnClickListener(null);
    viewChoice2 = null;
    viewChoice3.setOnClickListener(null);
    viewChoice3 = null;
  }
}
