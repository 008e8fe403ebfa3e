package com.fentera.comi.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

/**
 * Binds the duty row views; both click listeners forward to DutyItemHolder.onClick.
 */
public class DutyListAdapter$DutyItemHolder_ViewBinding implements Unbinder {
  private DutyListAdapter.DutyItemHolder target;

  private View btnActionView;

  private View rootLayoutView;

  public DutyListAdapter$DutyItemHolder_ViewBinding(final DutyListAdapter.DutyItemHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTvDutyTitle = Utils.findRequiredViewAsType(source, R.id.dutyitem_tv_title, "field 'mTvDutyTitle'", TextView.class);
    target.mTvDutySubtitle = Utils.findRequiredViewAsType(source, R.id.dutyitem_tv_subtitle, "field 'mTvDutySubtitle'", TextView.class);
    target.mTvDutyAward = Utils.findRequiredViewAsType(source, R.id.dutyitem_tv_award, "field 'mTvDutyAward'", TextView.class);
    // The button id serves as both a field and a click source, so the view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.dutyitem_tv_btn_action, "field 'mTvDutyBtn' and method 'onClick'");
    target.mTvDutyBtn = Utils.castView(view, R.id.dutyitem_tv_btn_action, "field 'mTvDutyBtn'", TextView.class);
    btnActionView = view;
    // The debouncing listener drops rapid repeat clicks across views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressBarAction = Utils.findRequiredViewAsType(source, R.id.dutyitem_action_loading, "field 'mProgressBarAction'", ProgressBar.class);
    target.mLayoutAction = Utils.findRequiredView(source, R.id.dutyitem_layout_action, "field 'mLayoutAction'");
    target.mIvBtnMsgTip = Utils.findRequiredViewAsType(source, R.id.dutyitem_tv_btn_msgtip, "field 'mIvBtnMsgTip'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.dutyitem_icon, "field 'mIvIcon'", ComiImageView.class);
    // The root layout is bound only for clicks; no field holds it.
    view = Utils.findRequiredView(source, R.id.layout_duty_root, "method 'onClick'");
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DutyListAdapter.DutyItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDutyTitle = null;
    target.mTvDutySubtitle = null;
    target.mTvDutyAward = null;
    target.mTvDutyBtn = null;
    target.mProgressBarAction = null;
    target.mLayoutAction = null;
    target.mIvBtnMsgTip = null;
    target.mIvIcon = null;

    btnActionView.setOnClickListener(null);
    btnActionView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
