/*
 * Looks up RechargeSelectDialog's views by id in a source view and assigns them to the dialog's
 * fields. Clicks on the confirm button and on the three channel rows go to onClick. Each clickable
 * view is also kept in a field here so that unbind can detach its listener. unbind clears every
 * bound field on the target and these view references, and a second call throws.
 */
package com.fentera.comi.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

public class RechargeSelectDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been released.
   */
  private RechargeSelectDialog target;

  private View viewConfirmBtn;

  private View viewAlipay;

  private View viewQQPay;

  private View viewWechat;

  /**
   * Each findRequired call makes Utils raise an error when the id is missing from source or has
   * the wrong type. The description string names the field and method in that error.
   */
  public RechargeSelectDialog_ViewBinding(RechargeSelectDialog target, View source) {
    this.target = target;

    View view;
    target.mTvPrices = Utils.findRequiredViewAsType(source, R.id.recharge_dlg_tv_prices, "field 'mTvPrices'", TextView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.recharge_dlg_tv_product_name, "field 'mTvProductName'", TextView.class);
    // The confirm button is looked up once and serves both as mTvBtn and as the click source.
    view = Utils.findRequiredView(source, R.id.recharge_dlg_tv_confirm_btn, "field 'mTvBtn' and method 'onClick'");
    target.mTvBtn = Utils.castView(view, R.id.recharge_dlg_tv_confirm_btn, "field 'mTvBtn'", TextView.class);
    viewConfirmBtn = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onClick, which
    // backs up the button disabling in the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.recharge_dlg_iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mIvWechatSelected = Utils.findRequiredViewAsType(source, R.id.recharge_dlg_iv_weichat_selected, "field 'mIvWechatSelected'", ImageView.class);
    target.mIvAlipaySelected = Utils.findRequiredViewAsType(source, R.id.recharge_dlg_iv_alipay_selected, "field 'mIvAlipaySelected'", ImageView.class);
    target.mIvQQPaySelected = Utils.findRequiredViewAsType(source, R.id.recharge_dlg_iv_qqpay_selected, "field 'mIvQQPaySelected'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.recharge_dlg_layout_qqpay, "field 'mLayoutQQPay' and method 'onClick'");
    target.mLayoutQQPay = Utils.castView(view, R.id.recharge_dlg_layout_qqpay, "field 'mLayoutQQPay'", RelativeLayout.class);
    viewQQPay = view;
    // All four views share one handler; onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_dlg_layout_alipay, "field 'mLayoutAlipay' and method 'onClick'");
    target.mLayoutAlipay = Utils.castView(view, R.id.recharge_dlg_layout_alipay, "field 'mLayoutAlipay'", RelativeLayout.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_dlg_layout_wechat, "field 'mLayoutWechatPay' and method 'onClick'");
    target.mLayoutWechatPay = Utils.castView(view, R.id.recharge_dlg_layout_wechat, "field 'mLayoutWechatPay'", RelativeLayout.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxtNoSupport = Utils.findRequiredViewAsType(source, R.id.recharge_dlg_tv_no_support, "field 'mTxtNoSupport'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeSelectDialog target = this.target;
    // The target reference doubles as the released flag, so calling unbind twice fails here
    // instead of hitting null views later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to its views after unbinding.
    target.mTvPrices = null;
    target.mTvProductName = null;
    target.mTvBtn = null;
    target.mIvLoading = null;
    target.mIvWechatSelected = null;
    target.mIvAlipaySelected = null;
    target.mIvQQPaySelected = null;
    target.mLayoutQQPay = null;
    target.mLayoutAlipay = null;
    target.mLayoutWechatPay = null;
    target.mTxtNoSupport = null;

    // Listeners are removed so the views stop holding handlers that reference the dialog.
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewQQPay.setOnClickListener(null);
    viewQQPay = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
  }
}
