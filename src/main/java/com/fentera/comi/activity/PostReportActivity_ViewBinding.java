/*
 * Binds PostReportActivity's six check-mark images and title bar by id, and sends clicks on the
 * six reason rows to its onClick through debouncing listeners. The row views are kept in fields
 * only so that unbind can remove their listeners after it nulls the activity's fields. unbind may
 * run only once.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiTitleBar;

public class PostReportActivity_ViewBinding implements Unbinder {
  private PostReportActivity target;

  /**
   * The row views are stored here because the activity has no fields for them, and unbind needs
   * them to remove the click listeners.
   */
  private View viewSex;

  private View viewRumor;

  private View viewMarket;

  private View viewShare;

  private View viewInsult;

  private View viewTort;

  public PostReportActivity_ViewBinding(final PostReportActivity target, View source) {
    this.target = target;

    // One local is reused for each row: the row is found, saved in its field, and then given a
    // listener.
    View view;
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_post_report_check_sex, "field 'mIvSex'", ImageView.class);
    target.mIvRumor = Utils.findRequiredViewAsType(source, R.id.iv_post_report_check_rumor, "field 'mIvRumor'", ImageView.class);
    target.mIvMarket = Utils.findRequiredViewAsType(source, R.id.iv_post_report_check_market, "field 'mIvMarket'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_post_report_check_share, "field 'mIvShare'", ImageView.class);
    target.mIvInsult = Utils.findRequiredViewAsType(source, R.id.iv_post_report_check_insult, "field 'mIvInsult'", ImageView.class);
    target.mIvTort = Utils.findRequiredViewAsType(source, R.id.iv_post_report_check_tort, "field 'mIvTort'", ImageView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.post_report_title, "field 'mTitleBar'", ComiTitleBar.class);
    // The description string appears in the exception thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.layout_post_report_sex, "method 'onClick'");
    viewSex = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        // All six rows call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_post_report_rumor, "method 'onClick'");
    viewRumor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_post_report_market, "method 'onClick'");
    viewMarket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_post_report_share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_post_report_insult, "method 'onClick'");
    viewInsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_post_report_tort, "method 'onClick'");
    viewTort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PostReportActivity target = this.target;
    // Guards against a second call, which would otherwise reach the row fields after they were set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSex = null;
    target.mIvRumor = null;
    target.mIvMarket = null;
    target.mIvShare = null;
    target.mIvInsult = null;
    target.mIvTort = null;
    target.mTitleBar = null;

    // Removing the listeners drops the references they hold to the activity.
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewRumor.setOnClickListener(null);
    viewRumor = null;
    viewMarket.setOnClickListener(null);
    viewMarket = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewInsult.setOnClickListener(null);
    viewInsult = null;
    viewTort.setOnClickListener(null);
    viewTort = null;
  }
}
