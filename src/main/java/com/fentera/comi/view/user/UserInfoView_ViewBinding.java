/*
 * Binds UserInfoView's left text, right text and divider fields, and sends debounced clicks on the
 * right text to handleClick. The right text is both a field and the click source, so it is looked
 * up once, cast to TextView, and kept in contentView for unbind. unbind nulls every field,
 * detaches the listener, and throws if called twice.
 */
package com.fentera.comi.view.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class UserInfoView_ViewBinding implements Unbinder {
  private UserInfoView target;

  private View contentView;

  public UserInfoView_ViewBinding(final UserInfoView target, View source) {
    this.target = target;

    target.mTxtLeft = Utils.findRequiredViewAsType(source, R.id.author_info_txt_left, "field 'mTxtLeft'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.author_info_txt_right, "field 'mTxtRight' and method 'handleClick'");
    target.mTxtRight = Utils.castView(view, R.id.author_info_txt_right, "field 'mTxtRight'", TextView.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    // The divider is bound as a plain View, with no type cast.
    target.mImgLine = Utils.findRequiredView(source, R.id.author_info_line, "field 'mImgLine'");
  }

  @Override
  public void unbind() {
    UserInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtLeft = null;
    target.mTxtRight = null;
    target.mImgLine = null;

    contentView.setOnClickListener(null);
    contentView = null;
  }
}
