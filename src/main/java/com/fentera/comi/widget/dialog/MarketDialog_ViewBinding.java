/*
 * Binds the rating dialog's views. It stores the title image on the dialog and sends clicks on the
 * like, dislike and ignore buttons to the dialog's onClick through debouncing listeners. The
 * constructor throws if any of the four ids is missing.
 */
package com.fentera.comi.widget.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class MarketDialog_ViewBinding implements Unbinder {
  private MarketDialog target;

  private View viewLike;

  private View viewDislike;

  private View viewIgnore;

  public MarketDialog_ViewBinding(MarketDialog target, View source) {
    this.target = target;

    View view;
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.dialog_market_title, "field 'mImgTitle'", ImageView.class);
    // The three buttons are not stored on the dialog. They are kept only in this object's fields,
    // and the dialog tells them apart by the View it receives in onClick.
    view = Utils.findRequiredView(source, R.id.dialog_market_like, "method 'onClick'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_market_dislike, "method 'onClick'");
    viewDislike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_market_ignore, "method 'onClick'");
    viewIgnore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
