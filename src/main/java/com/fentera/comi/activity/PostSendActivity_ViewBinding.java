/*
 * Binds PostSendActivity's title bar, two edit texts, length label, photo chooser and three icons
 * by id, and sends clicks on five views to its handleClick. Three of those views are also fields,
 * so each is looked up once and then cast. The photo and theme views are wired for clicks only.
 * The five clickable views are kept here so unbind can remove their listeners after clearing the
 * eight fields.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PhotoChoiceView;

public class PostSendActivity_ViewBinding implements Unbinder {
  private PostSendActivity target;

  /**
   * Kept only for unbind: the activity's fields are cleared there, but the listeners stay attached
   * to these views until removed.
   */
  private View viewWeiboIcon;

  private View viewWeiboCheck;

  private View viewCamera;

  private View viewPhoto;

  private View viewTheme;

  public PostSendActivity_ViewBinding(final PostSendActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.post_send_titlebar, "field 'mTitleBar'", ComiTitleBar.class);
    target.mEditTextTitle = Utils.findRequiredViewAsType(source, R.id.post_send_edittext_title, "field 'mEditTextTitle'", EditText.class);
    target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.post_send_edittext_content, "field 'mEditTextContent'", EditText.class);
    target.mTxtLength = Utils.findRequiredViewAsType(source, R.id.post_send_txt_lenght, "field 'mTxtLength'", TextView.class);
    // The description names both uses, so a missing id reports the field and the click method
    // together.
    view = Utils.findRequiredView(source, R.id.post_send_weibo_icon, "field 'mWeiboIcon' and method 'handleClick'");
    // castView checks the type of the view already found instead of searching the layout again.
    target.mWeiboIcon = Utils.castView(view, R.id.post_send_weibo_icon, "field 'mWeiboIcon'", ImageView.class);
    viewWeiboIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_send_weibo_icon_check, "field 'mWeiboCheck' and method 'handleClick'");
    target.mWeiboCheck = Utils.castView(view, R.id.post_send_weibo_icon_check, "field 'mWeiboCheck'", ImageView.class);
    viewWeiboCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.mPhotoChoiceView = Utils.findRequiredViewAsType(source, R.id.post_send_photos, "field 'mPhotoChoiceView'", PhotoChoiceView.class);
    view = Utils.findRequiredView(source, R.id.post_send_camera, "field 'mSendIconCamera' and method 'handleClick'");
    target.mSendIconCamera = Utils.castView(view, R.id.post_send_camera, "field 'mSendIconCamera'", ImageView.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // No activity field is bound for this view; it is used here only as a click source.
    view = Utils.findRequiredView(source, R.id.post_send_photo, "method 'handleClick'");
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_send_theme, "method 'handleClick'");
    viewTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        // All five views share handleClick, which has to tell them apart by view id.
        target.handleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PostSendActivity target = this.target;
    // A repeated unbind throws here instead of calling setOnClickListener on the view fields
    // below, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEditTextTitle = null;
    target.mEditTextContent = null;
    target.mTxtLength = null;
    target.mWeiboIcon = null;
    target.mWeiboCheck = null;
    target.mPhotoChoiceView = null;
    target.mSendIconCamera = null;

    viewWeiboIcon.setOnClickListener(null);
    viewWeiboIcon = null;
    viewWeiboCheck.setOnClickListener(null);
    viewWeiboCheck = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewTheme.setOnClickListener(null);
    viewTheme = null;
  }
}
