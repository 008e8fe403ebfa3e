/*
 * Connects a SettingFragment to its inflated settings layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also attaches click listeners
 * that forward every tap to the fragment's single onClick(View), so the fragment tells rows apart
 * by the clicked view's id. Clickable views are also kept in this object's own fields so unbind()
 * can detach their listeners. unbind() may run only once; afterwards the fragment holds none of
 * these views.
 */
package com.fentera.comi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.UserAvatarView;

/**
 * Holds the fragment only between construction and unbind(); a null target marks the bindings as
 * cleared.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Each view field below exists so unbind() can remove the listener set on it. Five of the rows
   * have no fragment field at all: clean cache, clean read, use legacy, read level and score. For
   * those rows this field is the only reference kept.
   */
  private View viewLogout;

  private View viewLogin;

  private View viewCacheDir;

  private View viewCheckUpdate;

  private View viewVideoLevel;

  private View viewFeedback;

  private View viewAbout;

  private View viewCleanCache;

  private View viewSafety;

  private View viewCleanRead;

  private View viewUseLegacy;

  private View viewReadLevel;

  private View viewScore;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.set_layout_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mIvUpdateNewTip = Utils.findRequiredViewAsType(source, R.id.update_new_tip, "field 'mIvUpdateNewTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.set_item_logout, "field 'mViewLogout' and method 'onClick'");
    target.mViewLogout = view;
    viewLogout = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has processed the current one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.mTxtLogin = Utils.findRequiredViewAsType(source, R.id.txt_set_login, "field 'mTxtLogin'", TextView.class);
    target.mImgLogin = Utils.findRequiredViewAsType(source, R.id.iv_set_icon_login, "field 'mImgLogin'", UserAvatarView.class);
    // The login and logout rows forward to the same onClick; the fragment decides which action
    // applies from the view id.
    view = Utils.findRequiredView(source, R.id.set_item_login, "field 'mViewLogin' and method 'onClick'");
    target.mViewLogin = view;
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.mTvCacheDir = Utils.findRequiredViewAsType(source, R.id.tv_cachedir, "field 'mTvCacheDir'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_item_cache_dir, "field 'mLayoutCacheDir' and method 'onClick'");
    target.mLayoutCacheDir = view;
    viewCacheDir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.mLineCacheDir = Utils.findRequiredView(source, R.id.line_set_item_cachedir, "field 'mLineCacheDir'");
    target.mLineUpdate = Utils.findRequiredView(source, R.id.line_set_item_check_update, "field 'mLineUpdate'");
    view = Utils.findRequiredView(source, R.id.set_item_check_update, "field 'mLayoutUpdate' and method 'onClick'");
    // The untyped reference is kept for the listener while the field gets a RelativeLayout;
    // castView throws if the view with this id has another class.
    target.mLayoutUpdate = Utils.castView(view, R.id.set_item_check_update, "field 'mLayoutUpdate'", RelativeLayout.class);
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.mLineVideoLevel = Utils.findRequiredView(source, R.id.set_line_video_level, "field 'mLineVideoLevel'");
    view = Utils.findRequiredView(source, R.id.set_item_video_level, "field 'mLayoutVideoLevel' and method 'onClick'");
    target.mLayoutVideoLevel = view;
    viewVideoLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_item_feedback, "field 'mLayoutFeedback' and method 'onClick'");
    target.mLayoutFeedback = Utils.castView(view, R.id.set_item_feedback, "field 'mLayoutFeedback'", RelativeLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.mLineFeedback = Utils.findRequiredView(source, R.id.set_item_line_feedback, "field 'mLineFeedback'");
    view = Utils.findRequiredView(source, R.id.set_item_about, "field 'mLayoutAbout' and method 'onClick'");
    target.mLayoutAbout = Utils.castView(view, R.id.set_item_about, "field 'mLayoutAbout'", RelativeLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.mLineAbout = Utils.findRequiredView(source, R.id.set_item_about_line, "field 'mLineAbout'");
    view = Utils.findRequiredView(source, R.id.set_item_safety, "field 'mLayoutSafety' and method 'onClick'");
    target.mLayoutSafety = Utils.castView(view, R.id.set_item_safety, "field 'mLayoutSafety'", RelativeLayout.class);
    viewSafety = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // No fragment field matches this row, so only its click is wired and the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.set_item_clean_cache, "method 'onClick'");
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_item_clean_read, "method 'onClick'");
    viewCleanRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_item_use_legacy, "method 'onClick'");
    viewUseLegacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_item_read_level, "method 'onClick'");
    viewReadLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_item_score, "method 'onClick'");
    viewScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws here, because target is cleared just below before anything else
    // happens.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view hierarchy be released while the fragment
    // itself lives on.
    target.mLayoutContent = null;
    target.mTvCacheSize = null;
    target.mIvUpdateNewTip = null;
    target.mViewLogout = null;
    target.mTxtLogin = null;
    target.mImgLogin = null;
    target.mViewLogin = null;
    target.mTvCacheDir = null;
    target.mLayoutCacheDir = null;
    target.mLineCacheDir = null;
    target.mLineUpdate = null;
    target.mLayoutUpdate = null;
    target.mLineVideoLevel = null;
    target.mLayoutVideoLevel = null;
    target.mLayoutFeedback = null;
    target.mLineFeedback = null;
    target.mLayoutAbout = null;
    target.mLineAbout = null;
    target.mLayoutSafety = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reach the fragment; every click field ends up null.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewCacheDir.setOnClickListener(null);
    viewCacheDir = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewVideoLevel.setOnClickListener(null);
    viewVideoLevel = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewSafety.setOnClickListener(null);
    viewSafety = null;
    viewCleanRead.setOnClickListener(null);
    viewCleanRead = null;
    viewUseLegacy.setOnClickListener(null);
    viewUseLegacy = null;
    viewReadLevel.setOnClickListener(null);
    viewReadLevel = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
  }
}
