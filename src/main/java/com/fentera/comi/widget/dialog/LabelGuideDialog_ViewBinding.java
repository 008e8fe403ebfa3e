/*
 * Connects a label-guide dialog object to the views of its inflated layout. The constructor looks
 * up each required view by id in source and stores it in a field of target. Clickable views also
 * get a debouncing listener that calls target.onClick with the clicked view. Clickable views are
 * also kept in this object's own fields, and two of them, close and refresh, are kept only here.
 */
package com.fentera.comi.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

/**
 * 性别，标签，漫画选择
 */
public class LabelGuideDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled and whose onClick receives every click bound here.
   */
  private LabelGuideDialog target;

  /**
   * References to each view that received a click listener, set once in the constructor.
   */
  private View viewTvLeft1;

  private View viewTvLeft2;

  private View viewTvLeft3;

  private View viewTvRight1;

  private View viewTvRight2;

  private View viewTvRight3;

  private View viewTvClose;

  private View viewLayoutMale;

  private View viewLayoutFemale;

  private View viewTvEnterComicool;

  private View viewTvRefresh;

  /**
   * If any id is missing from source, the helper throws partway through, and fields already
   * assigned on target stay set.
   */
  public LabelGuideDialog_ViewBinding(LabelGuideDialog target, View source) {
    this.target = target;

    View view;
    // The root is bound as a plain View with no cast and no listener.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.label_guide_root, "field 'mLayoutRoot'");
    // The description string only goes into the error message thrown when the id is not found.
    view = Utils.findRequiredView(source, R.id.label_guide_tv_left1, "field 'mTvLeft1' and method 'onClick'");
    // castView fails if the found view is not a TextView, naming the field in the message.
    target.mTvLeft1 = Utils.castView(view, R.id.label_guide_tv_left1, "field 'mTvLeft1'", TextView.class);
    viewTvLeft1 = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself on the
    // main thread, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // The second and third left items follow the same find, cast, store and listen steps as the
    // first.
    view = Utils.findRequiredView(source, R.id.label_guide_tv_left2, "field 'mTvLeft2' and method 'onClick'");
    target.mTvLeft2 = Utils.castView(view, R.id.label_guide_tv_left2, "field 'mTvLeft2'", TextView.class);
    viewTvLeft2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_guide_tv_left3, "field 'mTvLeft3' and method 'onClick'");
    target.mTvLeft3 = Utils.castView(view, R.id.label_guide_tv_left3, "field 'mTvLeft3'", TextView.class);
    viewTvLeft3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three right items repeat the left-item binding with their own ids.
    view = Utils.findRequiredView(source, R.id.label_guide_tv_right1, "field 'mTvRight1' and method 'onClick'");
    target.mTvRight1 = Utils.castView(view, R.id.label_guide_tv_right1, "field 'mTvRight1'", TextView.class);
    viewTvRight1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_guide_tv_right2, "field 'mTvRight2' and method 'onClick'");
    target.mTvRight2 = Utils.castView(view, R.id.label_guide_tv_right2, "field 'mTvRight2'", TextView.class);
    viewTvRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_guide_tv_right3, "field 'mTvRight3' and method 'onClick'");
    target.mTvRight3 = Utils.castView(view, R.id.label_guide_tv_right3, "field 'mTvRight3'", TextView.class);
    viewTvRight3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // These six images only get found and cast in one call; they take no clicks.
    target.mIvLeft1 = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_left1, "field 'mIvLeft1'", ImageView.class);
    target.mIvLeft2 = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_left2, "field 'mIvLeft2'", ImageView.class);
    target.mIvLeft3 = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_left3, "field 'mIvLeft3'", ImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_right1, "field 'mIvRight1'", ImageView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_right2, "field 'mIvRight2'", ImageView.class);
    target.mIvRight3 = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_right3, "field 'mIvRight3'", ImageView.class);
    // The gender layouts are stored as plain Views and also route their clicks to onClick.
    view = Utils.findRequiredView(source, R.id.label_guide_layout_male, "field 'mLayoutMale' and method 'onClick'");
    target.mLayoutMale = view;
    viewLayoutMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_guide_layout_female, "field 'mLayoutFeMale' and method 'onClick'");
    target.mLayoutFeMale = view;
    viewLayoutFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // Gender icons, avatars and circles are display-only image fields.
    target.mIvIconMale = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_male_icon, "field 'mIvIconMale'", ImageView.class);
    target.mIvIconFemale = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_female_icon, "field 'mIvIconFemale'", ImageView.class);
    target.mIvMaleAvatar = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_male_avatar, "field 'mIvMaleAvatar'", ImageView.class);
    target.mIvFeMaleAvatar = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_female_avatar, "field 'mIvFeMaleAvatar'", ImageView.class);
    target.mIvMaleCircle = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_male_circle, "field 'mIvMaleCircle'", ImageView.class);
    target.mIvFeMaleCircle = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_female_circle, "field 'mIvFeMaleCircle'", ImageView.class);
    // Bound as a TextView and also made clickable.
    view = Utils.findRequiredView(source, R.id.label_guide_tv_entercomicool, "field 'mTvEnterComicool' and method 'onClick'");
    target.mTvEnterComicool = Utils.castView(view, R.id.label_guide_tv_entercomicool, "field 'mTvEnterComicool'", TextView.class);
    viewTvEnterComicool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // Tip texts, the gender tip image, the comic list and the error layout are bound without
    // listeners; the error layout stays an untyped View.
    target.mTvFavTip = Utils.findRequiredViewAsType(source, R.id.label_guide_tv_favtip, "field 'mTvFavTip'", TextView.class);
    target.mTvSelectLabelTip = Utils.findRequiredViewAsType(source, R.id.label_guide_tv_selectlabel_tip, "field 'mTvSelectLabelTip'", TextView.class);
    target.mIvGenderTip = Utils.findRequiredViewAsType(source, R.id.label_guide_iv_gendertip, "field 'mIvGenderTip'", ImageView.class);
    target.mRecyclerComics = Utils.findRequiredViewAsType(source, R.id.label_guide_recycler_comics, "field 'mRecyclerComics'", RecyclerView.class);
    target.mLayoutError = Utils.findRequiredView(source, R.id.label_guide_layout_error, "field 'mLayoutError'");
    // Close is not stored on target at all; only its click is wired, so the dialog sees it only as
    // the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.label_guide_tv_close, "method 'onClick'");
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // Refresh is wired the same way as close: a listener and no field on target.
    view = Utils.findRequiredView(source, R.id.label_guide_tv_refresh, "method 'onClick'");
    viewTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
