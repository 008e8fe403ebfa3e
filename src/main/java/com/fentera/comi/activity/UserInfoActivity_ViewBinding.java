/*
 * Connects views found under a root view to fields of UserInfoActivity and routes their clicks to
 * it, in the form ButterKnife uses for its binding classes. The constructor looks up each id,
 * stores the typed views in the activity's fields, and attaches a debouncing click listener to
 * eleven views. Every one of those listeners forwards to the activity's single handleClick method.
 * The views that carry listeners are kept in private fields so unbind can detach them. unbind must
 * run after the constructor and only once, and it leaves the activity's bound fields null.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.UserAvatarView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * This field and the ten below keep each view that received a click listener, so unbind can
   * remove the listener; all are null after unbind.
   */
  private View viewNickNameTxt;

  private View viewCommit;

  private View viewDescEdit;

  private View viewDescCount;

  private View viewNickNameLayout;

  private View viewNickNamePen;

  private View viewAvatarLayout;

  private View viewGenderLayout;

  private View viewBirthdayLayout;

  private View viewDescLayout;

  private View viewShowSubscribeLayout;

  /**
   * source is the root searched for every id; the lookups throw IllegalStateException when an id
   * is absent or the view has another type, and the quoted text names the field or method in that
   * message, so a layout missing any of these ids fails here rather than later.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.user_info_titlebar, "field 'mTitleBar'", ComiTitleBar.class);
    // A view that is both a field and a click target is looked up untyped first and then cast for
    // the field, so the same View object gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.user_info_nickname_txt, "field 'mTxtNickName' and method 'handleClick'");
    target.mTxtNickName = Utils.castView(view, R.id.user_info_nickname_txt, "field 'mTxtNickName'", EditText.class);
    viewNickNameTxt = view;
    // Every listener passes the clicked view to handleClick, so handleClick must tell the views
    // apart by id; DebouncingOnClickListener ignores further debounced clicks until the main
    // thread re-enables them, so a quick double tap calls handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_avatar_icon, "field 'mAvatar'", UserAvatarView.class);
    view = Utils.findRequiredView(source, R.id.user_info_commit, "field 'mLayoutCommit' and method 'handleClick'");
    target.mLayoutCommit = Utils.castView(view, R.id.user_info_commit, "field 'mLayoutCommit'", RelativeLayout.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.mTxtCommit = Utils.findRequiredViewAsType(source, R.id.user_info_commit_txt, "field 'mTxtCommit'", TextView.class);
    target.mProgressCommit = Utils.findRequiredViewAsType(source, R.id.user_info_commit_progress, "field 'mProgressCommit'", ProgressBar.class);
    target.mTxtBirthday = Utils.findRequiredViewAsType(source, R.id.user_info_birthday_state, "field 'mTxtBirthday'", TextView.class);
    target.mTxtGender = Utils.findRequiredViewAsType(source, R.id.user_info_gender_state, "field 'mTxtGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_desc_edit, "field 'mTxtDesc' and method 'handleClick'");
    target.mTxtDesc = Utils.castView(view, R.id.user_info_desc_edit, "field 'mTxtDesc'", EditText.class);
    viewDescEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_desc_count, "field 'mTxtDescCount' and method 'handleClick'");
    target.mTxtDescCount = Utils.castView(view, R.id.user_info_desc_count, "field 'mTxtDescCount'", TextView.class);
    viewDescCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.mImgShowSubscribe = Utils.findRequiredViewAsType(source, R.id.user_info_show_subscribe_selector, "field 'mImgShowSubscribe'", ImageView.class);
    // From here on the views only receive clicks and get no field in the activity, so no cast is
    // done and the description names only the method.
    view = Utils.findRequiredView(source, R.id.user_info_nickname_layout, "method 'handleClick'");
    viewNickNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_nickname_pen, "method 'handleClick'");
    viewNickNamePen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_avatar_layout, "method 'handleClick'");
    viewAvatarLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_gender_layout, "method 'handleClick'");
    viewGenderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_birthday_layout, "method 'handleClick'");
    viewBirthdayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_desc_layout, "method 'handleClick'");
    viewDescLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_show_subscribe_layout, "method 'handleClick'");
    viewShowSubscribeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled; nulling first makes a
    // repeated unbind throw at the check instead of failing on the already cleared view fields.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the views be collected while the activity lives on; any use
    // of these fields after unbind sees null.
    target.mTitleBar = null;
    target.mTxtNickName = null;
    target.mAvatar = null;
    target.mLayoutCommit = null;
    target.mTxtCommit = null;
    target.mProgressCommit = null;
    target.mTxtBirthday = null;
    target.mTxtGender = null;
    target.mTxtDesc = null;
    target.mTxtDescCount = null;
    target.mImgShowSubscribe = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped; the
    // views are non-null here because the constructor either set all eleven or threw.
    viewNickNameTxt.setOnClickListener(null);
    viewNickNameTxt = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewDescEdit.setOnClickListener(null);
    viewDescEdit = null;
    viewDescCount.setOnClickListener(null);
    viewDescCount = null;
    viewNickNameLayout.setOnClickListener(null);
    viewNickNameLayout = null;
    viewNickNamePen.setOnClickListener(null);
    viewNickNamePen = null;
    viewAvatarLayout.setOnClickListener(null);
    viewAvatarLayout = null;
    viewGenderLayout.setOnClickListener(null);
    viewGenderLayout = null;
    viewBirthdayLayout.setOnClickListener(null);
    viewBirthdayLayout = null;
    viewDescLayout.setOnClickListener(null);
    viewDescLayout = null;
    viewShowSubscribeLayout.setOnClickListener(null);
    viewShowSubscribeLayout = null;
  }
}
