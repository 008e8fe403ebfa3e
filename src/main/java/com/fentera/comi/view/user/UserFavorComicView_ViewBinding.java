/*
 * Binds UserFavorComicView's poster, title, praise count and favor button fields, and sends
 * debounced clicks on the content area to handleClick. The favor button is bound only as a field
 * here; the view sets its click listener itself in setUserComicInfo. unbind clears the fields and
 * detaches the content listener, and may run only once.
 */
package com.fentera.comi.view.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class UserFavorComicView_ViewBinding implements Unbinder {
  private UserFavorComicView target;

  private View contentView;

  public UserFavorComicView_ViewBinding(final UserFavorComicView target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.user_comic_poster, "field 'mImgPoster'", ComiImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.user_comic_txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtPraiseCount = Utils.findRequiredViewAsType(source, R.id.user_comic_praise_count, "field 'mTxtPraiseCount'", TextView.class);
    target.mBtnFavor = Utils.findRequiredViewAsType(source, R.id.btn_favor, "field 'mBtnFavor'", Button.class);
    // The content area is only a click source, kept in contentView so that unbind can remove its
    // listener.
    View view = Utils.findRequiredView(source, R.id.user_comic_content, "method 'handleClick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserFavorComicView target = this.target;
    // Throws on a repeat call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mTxtTitle = null;
    target.mTxtPraiseCount = null;
    target.mBtnFavor = null;

    contentView.setOnClickListener(null);
    contentView = null;
  }
}
