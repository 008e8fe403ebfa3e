package com.fentera.comi.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

/**
 * Binds the dialog's text views and radio buttons and sends taps on both buttons and both storage
 * rows to target.onClick.
 */
public class SettingFragment$OfflineSdcardDialog_ViewBinding implements Unbinder {
  private SettingFragment.OfflineSdcardDialog target;

  private View viewBtnLeft;

  private View viewBtnRight;

  private View viewSlaveLayout;

  private View viewPrimaryLayout;

  public SettingFragment$OfflineSdcardDialog_ViewBinding(SettingFragment.OfflineSdcardDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once when a view id is missing from the layout, so the layout must
    // contain every id used here.
    target.mTvPrimaryDir = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_primary_dir, "field 'mTvPrimaryDir'", TextView.class);
    target.mTvPrimarySdcard = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_primary_title, "field 'mTvPrimarySdcard'", TextView.class);
    target.mTvSlaveTitle = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_slave_title, "field 'mTvSlaveTitle'", TextView.class);
    target.mTvSlaveDir = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_slave_dir, "field 'mTvSlaveDir'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_btn_left, "field 'mTvBtnLeft' and method 'onClick'");
    target.mTvBtnLeft = Utils.castView(view, R.id.tv_confirm_btn_left, "field 'mTvBtnLeft'", TextView.class);
    viewBtnLeft = view;
    // DebouncingOnClickListener drops rapid repeat taps, so the confirm button cannot start two
    // moves from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_btn_right, "field 'mTvBtnRight' and method 'onClick'");
    target.mTvBtnRight = Utils.castView(view, R.id.tv_confirm_btn_right, "field 'mTvBtnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRbSlave = Utils.findRequiredViewAsType(source, R.id.rb_slave_sdcard, "field 'mRbSlave'", RadioButton.class);
    target.mRbPrimary = Utils.findRequiredViewAsType(source, R.id.rb_primary_sdcard, "field 'mRbPrimary'", RadioButton.class);
    // The row layouts are kept only for their click listeners and have no field in the dialog;
    // tapping anywhere on a row selects that storage.
    view = Utils.findRequiredView(source, R.id.layout_sdcard_slave, "method 'onClick'");
    viewSlaveLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sdcard_primary, "method 'onClick'");
    viewPrimaryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
