/*
 * Binds the views of VideoLevelSetActivity by id and sends clicks on its six level items to the
 * activity's onClick. The constructor fills seven activity fields, the title bar and six selection
 * marks. It also attaches a debouncing listener to each item view and keeps the item views in its
 * own fields. unbind later clears the activity fields and removes those listeners; it must run
 * after the constructor and only once.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class VideoLevelSetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what makes a second unbind throw.
   */
  private VideoLevelSetActivity target;

  /**
   * This field and the five below hold the item views that received listeners, so unbind can
   * detach them.
   */
  private View viewStand2G;

  private View viewHigh2G;

  private View viewSuper2G;

  private View viewStandWifi;

  private View viewHighWifi;

  private View viewSuperWifi;

  /**
   * If any id is missing from source, or a view is not of the requested type, the lookup throws
   * IllegalStateException with the quoted description, so the layout must contain all thirteen
   * ids.
   */
  public VideoLevelSetActivity_ViewBinding(final VideoLevelSetActivity target, View source) {
    this.target = target;

    View view;
    target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.video_set_title, "field 'mComiTitleBar'", ComiTitleBar.class);
    // Each field gets the view of the id listed beside it, and this pairing decides which mark
    // refreshLevelSelection shows; for example, 2G level 1 shows the view with id
    // video_level_iv_sel_high_2g.
    target.mIvSelFluent2G = Utils.findRequiredViewAsType(source, R.id.video_level_iv_sel_stand_2g, "field 'mIvSelFluent2G'", ImageView.class);
    target.mIvSelStandard2G = Utils.findRequiredViewAsType(source, R.id.video_level_iv_sel_high_2g, "field 'mIvSelStandard2G'", ImageView.class);
    target.mIvSelHigh2G = Utils.findRequiredViewAsType(source, R.id.video_level_iv_sel_super_2g, "field 'mIvSelHigh2G'", ImageView.class);
    target.mIvSelFluentWifi = Utils.findRequiredViewAsType(source, R.id.video_level_iv_sel_stand_wifi, "field 'mIvSelFluentWifi'", ImageView.class);
    target.mIvSelStandardWifi = Utils.findRequiredViewAsType(source, R.id.video_level_iv_sel_high_wifi, "field 'mIvSelStandardWifi'", ImageView.class);
    target.mIvSelHighWifi = Utils.findRequiredViewAsType(source, R.id.video_level_iv_sel_super_wifi, "field 'mIvSelHighWifi'", ImageView.class);
    // Item views are only click targets, so they are looked up without a type and are not stored
    // in the activity.
    view = Utils.findRequiredView(source, R.id.video_level_item_stand_2g, "method 'onClick'");
    viewStand2G = view;
    // All six listeners call the same onClick, which tells the items apart by the view's id;
    // debouncing ignores another click that arrives before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_level_item_high_2g, "method 'onClick'");
    viewHigh2G = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_level_item_super_2g, "method 'onClick'");
    viewSuper2G = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_level_item_stand_wifi, "method 'onClick'");
    viewStandWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_level_item_high_wifi, "method 'onClick'");
    viewHighWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_level_item_super_wifi, "method 'onClick'");
    viewSuperWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoLevelSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before the clearing below means a repeated call fails at the check above rather than
    // on the already nulled view fields.
    this.target = null;

    target.mComiTitleBar = null;
    target.mIvSelFluent2G = null;
    target.mIvSelStandard2G = null;
    target.mIvSelHigh2G = null;
    target.mIvSelFluentWifi = null;
    target.mIvSelStandardWifi = null;
    target.mIvSelHighWifi = null;

    // Removing each listener drops its reference to the activity; these views are non-null here
    // because the constructor either set all six or threw.
    viewStand2G.setOnClickListener(null);
    viewStand2G = null;
    viewHigh2G.setOnClickListener(null);
    viewHigh2G = null;
    viewSuper2G.setOnClickListener(null);
    viewSuper2G = null;
    viewStandWifi.setOnClickListener(null);
    viewStandWifi = null;
    viewHighWifi.setOnClickListener(null);
    viewHighWifi = null;
    viewSuperWifi.setOnClickListener(null);
    viewSuperWifi = null;
  }
}
