/*
 * Shows one recharge product and lets the user choose among up to three payment channels, then
 * creates an order and hands it to the matching payment SDK. The constructor hides each channel
 * that AppInfo disables and counts the ones left. onClick records the chosen channel in payType
 * when a row is tapped. On confirm it starts RechargePayTask with the card id, the account
 * password and a channel string. The task answers through payTaskCallback, which dismisses the
 * dialog, reports the order to listener and launches the SDK. The SDK's own listener then reports
 * start, success or cancel.
 */
package com.fentera.comi.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.RechargePayTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.third.AlipayHelper;
import com.fentera.third.QQPayHelper;
import com.fentera.third.QQPayListener;
import com.fentera.third.WeChatPayHelper;
import com.fentera.third.WeChatPayListener;

/*
充值对话框
 */
public class RechargeSelectDialog extends BaseDialog {

    /**
     * Receives order and SDK outcomes. payOption uses the same codes as payType (0 WeChat, 1
     * Alipay, 2 QQ). productCode is the card id, or null when cardInfo is null.
     */
    public interface Listener {
        /**
         * 充值结果
         */
        void onPayResult(int payResult, String payCode);

        /**
         * 充值开始
         */
        void onPayStart(String productCode);

        /**
         * 取消充值
         */
        void onPayCancel(String productCode);

        /**
         * 用户选择的充值方式
         */
        void onPayOption(int payOption, String productCode);
    }

    /**
     * Public and read at each event, so it can be assigned after construction. While it is null,
     * every result is dropped without notice.
     */
    public Listener listener;

    /**
     * Used only to launch the Alipay SDK, which runs after the dialog has already been dismissed.
     */
    private Activity activity;

    @BindView(R.id.recharge_dlg_tv_prices)
    TextView mTvPrices;
    @BindView(R.id.recharge_dlg_tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.recharge_dlg_tv_confirm_btn)
    TextView mTvBtn;
    @BindView(R.id.recharge_dlg_iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.recharge_dlg_iv_weichat_selected)
    ImageView mIvWechatSelected;
    @BindView(R.id.recharge_dlg_iv_alipay_selected)
    ImageView mIvAlipaySelected;
    @BindView(R.id.recharge_dlg_iv_qqpay_selected)
    ImageView mIvQQPaySelected;
    @BindView(R.id.recharge_dlg_layout_qqpay)
    RelativeLayout mLayoutQQPay;
    @BindView(R.id.recharge_dlg_layout_alipay)
    RelativeLayout mLayoutAlipay;
    @BindView(R.id.recharge_dlg_layout_wechat)
    RelativeLayout mLayoutWechatPay;
    @BindView(R.id.recharge_dlg_tv_no_support)
    TextView mTxtNoSupport;

    private RechargeCardInfo cardInfo;

    /**
     * Starts at 2 (QQ Pay) even when QQ Pay is turned off in AppInfo, so confirming without
     * tapping a row still goes down the QQ branch.
     */
    private int payType = 2;    // 0表示微信支付 1表示支付宝支付 2表示qq支付
    /**
     * Number of pay rows left visible after the AppInfo checks; 0 turns the confirm button into
     * a plain close.
     */
    private int supportedPayCount = 3;

    public RechargeSelectDialog(Activity context, RechargeCardInfo cardInfo) {
        super(context, R.style.ComiDialog_Tip);

        this.cardInfo = cardInfo;
        this.activity = context;

        setContentView(R.layout.dialog_recharge_select);
        ButterKnife.bind(this);

        // A null cardInfo leaves the name and price labels as the layout defines them.
        if (this.cardInfo != null) {
            mTvProductName.setText(this.cardInfo.name);
            // The price is formatted through the currency_price_unit format string, not shown raw.
            mTvPrices.setText(context.getString(R.string.currency_price_unit, cardInfo.price));
        }

        // Example: with only alipayEnabled false, the count goes from 3 to 2, and only the WeChat
        // and QQ rows stay visible.
        supportedPayCount = 3;
        if (!AppInfo.wechatPayEnabled) {
            mLayoutWechatPay.setVisibility(View.GONE);
            supportedPayCount--;
        }
        if (!AppInfo.qqPayEnabled) {
            mLayoutQQPay.setVisibility(View.GONE);
            supportedPayCount--;
        }
        if (!AppInfo.alipayEnabled) {
            mLayoutAlipay.setVisibility(View.GONE);
            supportedPayCount--;
        }
        // When all three flags are off, the no-support notice appears and the button reads
        // confirm. onClick then treats the button as a plain close.
        if (supportedPayCount == 0) {
            mTxtNoSupport.setVisibility(View.VISIBLE);
            mTvBtn.setText(R.string.confirm);
        }
    }

    @OnClick({ R.id.recharge_dlg_tv_confirm_btn, R.id.recharge_dlg_layout_qqpay, R.id.recharge_dlg_layout_wechat, R.id.recharge_dlg_layout_alipay })
    public void onClick(View v) {
        if (v.getId() == R.id.recharge_dlg_tv_confirm_btn) {
            if (supportedPayCount == 0) {
                // 没有支持支付方式.直接关闭对话框
                dismiss();
                return;
            }

            // Clears the label, disables the button and shows the spinner so a second tap cannot
            // start a second order. Nothing here restores the button, because the outcome
            // callbacks dismiss the dialog instead.
            mTvBtn.setText(null);
            mTvBtn.setEnabled(false);
            mTvBtn.setBackgroundColor(getContext().getResources().getColor(R.color.common_color_pink));
            mIvLoading.setVisibility(View.VISIBLE);

            // When ComiAccount has no account info, the password stays null and is passed to
            // startPay as null.
            String ccPassword = null;
            ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
            if (accountInfo != null) {
                ccPassword = accountInfo.ccpwd;
            }

            // Any payType other than 1 or 2 falls to the WeChat branch, so the value 0 is never
            // tested directly.
            if (payType == 1) {
                // The channel is logged before the app checks below, so a tap that those checks
                // abort is still counted.
                Analytics.logPayChannel("alipay");
                RechargePayTask.startPay(this.cardInfo.card_id, ccPassword, "alipay", payTaskCallback);
            } else if (payType == 2) {
                Analytics.logPayChannel("qq");
                // These checks run before any order is created. A missing QQ app, or one that
                // cannot pay, closes the dialog with a toast and starts no task.
                if (!QQPayHelper.isInstalled()) {
                    dismiss();
                    ComiToast.show(R.string.qq_not_installed);
                    return;
                }
                if (!QQPayHelper.isPaySupported()) {
                    dismiss();
                    ComiToast.show(R.string.qq_not_support_pay);
                    return;
                }

                RechargePayTask.startPay(this.cardInfo.card_id, ccPassword, "qqpay", payTaskCallback);
            } else {
                Analytics.logPayChannel("wechat");

                // Only installation is checked for WeChat; there is no separate pay-support check
                // as there is for QQ.
                if (WeChatPayHelper.isInstalled()) {
                    RechargePayTask.startPay(this.cardInfo.card_id, ccPassword, "wechat", payTaskCallback);
                } else {
                    dismiss();
                    ComiToast.show(R.string.weixin_not_installed);
                }
            }
        } else if (v.getId() == R.id.recharge_dlg_layout_wechat) {
            // Tapping a row only moves the check mark and sets payType; nothing is ordered until
            // confirm is tapped.
            mIvWechatSelected.setVisibility(View.VISIBLE);
            mIvAlipaySelected.setVisibility(View.INVISIBLE);
            mIvQQPaySelected.setVisibility(View.INVISIBLE);

            payType = 0;
        } else if (v.getId() == R.id.recharge_dlg_layout_alipay) {
            mIvWechatSelected.setVisibility(View.INVISIBLE);
            mIvAlipaySelected.setVisibility(View.VISIBLE);
            mIvQQPaySelected.setVisibility(View.INVISIBLE);

            payType = 1;
        } else if (v.getId() == R.id.recharge_dlg_layout_qqpay) {
            mIvWechatSelected.setVisibility(View.INVISIBLE);
            mIvAlipaySelected.setVisibility(View.INVISIBLE);
            mIvQQPaySelected.setVisibility(View.VISIBLE);

            payType = 2;
        }
    }

    /**
     * 充值下单回调
     */
    private RechargePayTask.RechargePayCallback payTaskCallback = new RechargePayTask.RechargePayCallback() {
        @Override
        public void onQueryFinished(boolean success) {

        }

        @Override
        public void onPayError(int errCode) {
            // Dismisses first, then passes the task's error code straight through with no pay
            // code.
            dismiss();

            if (listener != null) {
                listener.onPayResult(errCode, null);
            }
        }

        @Override
        public void onAlipayInfo(String payCode, RechargePayTask.AlipayInfo alipayInfo) {
            // Reports 0 with the pay code before launching the SDK, so the listener sees the order
            // as created even if the user backs out in the SDK. The SDK's outcome arrives later
            // through alipayListener.
            dismiss();

            if (listener != null) {
                listener.onPayResult(0, payCode);
            }

            AlipayHelper.pay(activity, alipayInfo.payinfo, alipayListener);
        }

        @Override
        public void onQQPayInfo(String payCode, RechargePayTask.QQPayInfo info) {
            dismiss();

            if (listener != null) {
                listener.onPayResult(0, payCode);
            }

            // The helper's listener is replaced on each order so that events go to this dialog's
            // listener.
            QQPayHelper.setPayListener(qqPayListener);
            QQPayHelper.pay(payCode, info.tokenId, info.pubAcc, info.pubAccHint, info.nonce, info.bargainorId, info.timeStamp, info.sig);
        }

        @Override
        public void onWeChatPayInfo(String payCode, RechargePayTask.WeChatPayInfo weChatPayInfo) {
            dismiss();

            if (listener != null) {
                listener.onPayResult(0, payCode);
            }

            // As with QQ, the listener is set before pay is called so the helper has somewhere to
            // send the SDK's events.
            WeChatPayHelper.setPayListener(wechatPayListener);
            WeChatPayHelper.pay(weChatPayInfo.prepayid,
                    weChatPayInfo.partnerid,
                    weChatPayInfo.noncestr,
                    weChatPayInfo.timestamp,
                    weChatPayInfo.sign);
        }
    };

    /**
     * Maps QQ SDK events onto Listener. Success reports option 2, which matches payType for QQ.
     */
    private QQPayListener qqPayListener = new QQPayListener() {
        @Override
        public void onStart() {
            if (listener != null) {
                listener.onPayStart(cardInfo != null ? cardInfo.card_id : null);
            }
        }

        @Override
        public void onSuccess() {
            if (listener != null) {
                listener.onPayOption(2, cardInfo != null ? cardInfo.card_id : null);
            }
        }

        @Override
        public void onError() {
            // Every SDK error is reported as onPayCancel with no error code, so the listener
            // cannot tell a failure from a cancel.
            if (listener != null) {
                listener.onPayCancel(cardInfo != null ? cardInfo.card_id : null);
            }
        }
    };

    /**
     * 支付宝支付状态监听
     */
    private AlipayHelper.PayListener alipayListener = new AlipayHelper.PayListener() {
        @Override
        public void onStart() {
            if (listener != null) {
                listener.onPayStart(cardInfo != null ? cardInfo.card_id : null);
            }
        }

        @Override
        public void onError() {
            if (listener != null) {
                listener.onPayCancel(cardInfo != null ? cardInfo.card_id : null);
            }
        }

        @Override
        public void onSuccess() {
            // Option 1 matches the Alipay value of payType.
            if (listener != null) {
                listener.onPayOption(1, cardInfo != null ? cardInfo.card_id : null);
            }
        }
    };

    /**
     * 微信支付状态监听
     */
    private WeChatPayListener wechatPayListener = new WeChatPayListener() {
        @Override
        public void onStart() {
            if (listener != null) {
                listener.onPayStart(cardInfo != null ? cardInfo.card_id : null);
            }
        }

        @Override
        public void onSuccess() {
            if (listener != null) {
                // Option 0 matches the WeChat value of payType, which is also the fallback branch
                // in onClick.
                listener.onPayOption(0, cardInfo != null ? cardInfo.card_id : null);
            }
        }

        @Override
        public void onError() {
            if (listener != null) {
                listener.onPayCancel(cardInfo != null ? cardInfo.card_id : null);
            }
        }
    };
}
