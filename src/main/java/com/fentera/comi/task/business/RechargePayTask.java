/*
 * Either creates a recharge order or polls the status of an existing one, depending on which
 * static entry point built the task. startPay posts a signed pay body and keeps the parsed result
 * and its ret code. onEvent then passes the order to the WeChat, Alipay or QQ callback, depending
 * on which payment block is present, or calls onPayError. queryRecharge polls the query URL for up
 * to 25 seconds, waiting on a shared lock between tries, until the server reports the finished
 * status. cancelQuery finds the polling task by its key, marks it cancelled, drops its callback
 * and wakes the waiting loop.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.support.account.ComiAccount;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.ComiNativeUtils;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

public final class RechargePayTask extends ComiTaskBase {

    private static final int TASK_MODE_PAY = 1;
    private static final int TASK_MODE_QUERY = 2;

    /**
     * Stays 0 unless a factory method sets it; with 0, doWork matches no case and sends no event.
     */
    private int                 taskMode        = 0;

    private String              cardId          = null;
    private String              password        = null;
    private String              payType         = null;

    /**
     * Set only when one payment block in a ret-0 response is complete.
     */
    private String              payRechargeId   = null;
    private RechargePayResult   payResult       = null;
    /**
     * Holds the server's ret whenever a result was parsed, otherwise 0, so onPayError can receive
     * 0 after a network failure.
     */
    private int                 payRet          = 0;

    /**
     * Input for query mode; in pay mode it is also set when a qqpay block arrives without a
     * tokenId.
     */
    private String              rechargeId      = null;

    /**
     * cancelQuery may set this to null, and onEvent then reports nothing.
     */
    private RechargePayCallback callback        = null;

    /**
     * The query loop waits on this monitor and cancelQuery notifies it, so a cancelled poll ends
     * without sleeping out its delay.
     */
    private final Object        lock            = new Object();
    /**
     * Written by the query loop and read by onEvent to build the onQueryFinished result.
     */
    private boolean paid = false;

    /**
     * Sets no key, so cancelQuery can find only tasks started by queryRecharge.
     */
    public static void startPay(String cardId, String password, String payType, RechargePayCallback callback) {
        RechargePayTask task = new RechargePayTask();
        task.taskMode   = TASK_MODE_PAY;
        task.callback   = callback;
        task.cardId     = cardId;
        task.password   = password;
        task.payType    = payType;
        ComiTaskExecutor.getInstance().submit(task);
    }

    public static void queryRecharge(String rechargeId, String password, RechargePayCallback callback) {
        RechargePayTask task = new RechargePayTask();
        task.taskMode       = TASK_MODE_QUERY;
        task.callback       = callback;
        task.rechargeId     = rechargeId;
        task.password       = password;
        // The prefix must match the one cancelQuery builds, or cancelling cannot find this task.
        task.key      = "RechargePayTaskQuery:" + rechargeId;
        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * Does nothing if no task with that key is found.
     */
    public static void cancelQuery(String rechargeId) {
        ComiTaskBase task = ComiTaskExecutor.getInstance().findByKey("RechargePayTaskQuery:" + rechargeId);
        if (null != task && task instanceof RechargePayTask) {
            // The flag is part of the polling loop's condition, so the loop stops at its next
            // check.
            task.cancelled = true;
            task.cancel();
            ((RechargePayTask) task).callback = null;
            // notifyAll must be called while holding the lock's monitor, otherwise Java throws
            // IllegalMonitorStateException.
            synchronized (((RechargePayTask) task).lock) {
                ((RechargePayTask) task).lock.notifyAll();
            }
        }
    }

    @Override
    protected final void doWork() {
        switch (taskMode) {
            case TASK_MODE_PAY:
                String strUrl = Configs.getRechargePayUrl();

                RechargePayBody payBody = new RechargePayBody();
                payBody.ccpwd = password;
                payBody.card_id = cardId;
                payBody.pay_type = payType;
                // Converts milliseconds to whole seconds, e.g. 12345678 ms gives 12345; ct is also
                // an input to the native signature in getBody.
                payBody.ct = System.currentTimeMillis() / 1000;
                ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(strUrl, RechargePayResult.class);
                builder.method = 1;
                builder.body = payBody;
                ProtocolRequest request = builder.build();

                Response response;
                try {
                    response = performVolley(request);
                } catch (VolleyError volleyError) {
                    volleyError.printStackTrace();
                    // A network error is handled like an empty response: payResult stays null and
                    // payRet stays 0, so onEvent reports onPayError(0).
                    response = null;
                }

                payRet = 0;

                if (null != response && null != response.result && ((RechargePayResult)response.result).ret == 0) {

                    // Accepts the result if any one channel is complete: WeChat needs prepayid,
                    // partnerid and noncestr; Alipay needs payinfo; QQ needs tokenId.
                    if ((null != ((RechargePayResult)response.result).wechat &&
                         !TextTool.isEmpty(((RechargePayResult)response.result).wechat.prepayid) &&
                         !TextTool.isEmpty(((RechargePayResult)response.result).wechat.partnerid) &&
                         !TextTool.isEmpty(((RechargePayResult)response.result).wechat.noncestr))
                            ||
                        (null != ((RechargePayResult)response.result).alipay &&
                         !TextTool.isEmpty(((RechargePayResult)response.result).alipay.payinfo))
                            ||
                        (null != ((RechargePayResult)response.result).qqpay && !TextTool.isEmpty(((RechargePayResult)response.result).qqpay.tokenId))
                        ) {
                        payRechargeId = ((RechargePayResult)response.result).recharge_id;
                        payResult = (RechargePayResult)response.result;
                    } else if (null != ((RechargePayResult)response.result).qqpay) {
                        rechargeId = ((RechargePayResult)response.result).recharge_id;
                        payResult = (RechargePayResult)response.result;
                    }
                }

                // Records the ret even when it is non-zero, so onPayError receives the server's
                // own code.
                if (null != response && null != response.result) {
                    payRet = ((RechargePayResult)response.result).ret;
                }
                sendEventWithExtra(499, 499);
                break;

            case TASK_MODE_QUERY:
                // strUrl, builder, request and response were declared in the pay case and are
                // reused here, because a switch body is one scope; each is reassigned before use.
                strUrl = Configs.getRechargeQueryUrl();
                RechargeQueryBody queryBody = new RechargeQueryBody();
                queryBody.ccpwd = password;
                queryBody.recharge_id = rechargeId;

                builder = new ProtocolRequest.Builder<>(strUrl, RechargeQueryResult.class);
                builder.method = 1;
                builder.body = queryBody;
                request = builder.build();
                long checkTime = System.currentTimeMillis();

                int retryCount = 0;
                // Stops when the 25-second window from checkTime ends or when cancelQuery sets
                // cancelled.
                while ((System.currentTimeMillis() - checkTime <= 25000) && !cancelled ) {
                    try {
                        response = performVolley(request);
                    } catch (VolleyError volleyError) {
                        volleyError.printStackTrace();
                        response = null;
                    }

                    // Only ret 0 together with status STATUS_FINISHED counts as paid; any other
                    // status keeps polling.
                    if ( (null != response) &&
                            (null != response.result) &&
                            ((RechargeQueryResult)response.result).ret == 0 &&
                            ((RechargeQueryResult)response.result).status == RechargeQueryResult.STATUS_FINISHED) {
                        paid = true;
                        break;
                    }

                    // Avoids a final wait once the window is already used up.
                    if (System.currentTimeMillis() - checkTime >= 25000) {
                        break;
                    }

                    synchronized (lock) {
                        // wait 1.5s after the first attempt, then n seconds after the n-th retry, at most 8s
                        long delay = retryCount * 1000;
                        // On the first pass retryCount is 0, so the wait becomes 1500 ms; later
                        // waits are 1000, 2000, 3000 ms and so on.
                        if (0 == delay) {
                            delay = 1500;
                        }
                        // From the ninth retry on, e.g. 9 × 1000 = 9000, the wait is capped at
                        // 8000 ms.
                        if (delay >= 8000) {
                            delay = 8000;
                        }
                        try {
                            // Returns early when cancelQuery calls notifyAll, so the loop
                            // re-checks cancelled right away.
                            lock.wait(delay);
                        } catch (InterruptedException e) {
                            // An interrupt ends only this wait; the loop keeps polling until the
                            // time limit or cancellation stops it.
                            e.printStackTrace();
                        }
                        retryCount++;
                    }
                }
                // Reached after success, timeout or cancellation; paid is true only after success.
                sendEventWithExtra(499, 499);
                break;
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent taskResult) {
        if (null != callback) {
            if (taskMode == TASK_MODE_PAY) {
                // Example: ret 0 with only an Alipay block whose payinfo is empty leaves payResult
                // null, so this calls onPayError(0).
                if ( payRet != 0 || null == payResult || TextTool.isEmpty(payResult.recharge_id)) {
                    callback.onPayError(payRet);
                } else {
                    // Blocks are checked in the order WeChat, Alipay, QQ, and the first non-null
                    // block decides the callback.
                    if (null != payResult.wechat) {
                        callback.onWeChatPayInfo(payResult.recharge_id, payResult.wechat);
                    } else if (null != payResult.alipay) {
                        callback.onAlipayInfo(payResult.recharge_id, payResult.alipay);
                    } else if (null != payResult.qqpay) {
                        callback.onQQPayInfo(payResult.recharge_id, payResult.qqpay);
                    } else {
                        callback.onPayError(payRet);
                    }
                }
            } else if (taskMode == TASK_MODE_QUERY) {
                // Reports false after a timeout as well as after a status that never reached
                // finished.
                callback.onQueryFinished(paid);
            }
        }
    }

    //region Interface
    public interface RechargePayCallback {
        /**
         * 生成微信充值订单返回
         * @param rechargeId recharge_id
         * @param weChatPayInfo weChatPayInfo
         */
        void onWeChatPayInfo(String rechargeId, WeChatPayInfo weChatPayInfo);

        /***
         * 生成支付宝充值订单返回
         * @param rechargeId recharge_id
         * @param alipayInfo alipayInfo
         */
        void onAlipayInfo(String rechargeId, AlipayInfo alipayInfo);

        /***
         * 生成QQ充值订单返回
         * @param rechargeId recharge_id
         * @param qqPayInfo qqPayInfo
         */
        void onQQPayInfo(String rechargeId, QQPayInfo qqPayInfo);

        /***
         *
         * @param errCode errCode
         */
        void onPayError(int errCode);

        /**
         * 查询充值订单完成
         * @param paid 已完成 true 其他 false
         */
        void onQueryFinished(boolean paid);
    }
    //endregion

    //region Result
    public static class RechargePayResult extends ProtocolResult {
        public int ret;
        public String   msg;
        /**
         * Passed to every order callback, and an empty value turns the result into onPayError.
         */
        public String recharge_id;
        public WeChatPayInfo wechat;
        public AlipayInfo alipay;
        public QQPayInfo qqpay;
    }

    public static class RechargeQueryResult extends ProtocolResult {
        /**
         * The only status value that ends polling with paid set to true.
         */
        public static final int STATUS_FINISHED = 1;

        public int      ret;
        public String   msg;
        public String wealth_balance;
        public int status;
    }
    //endregion

    //region body
    public static class RechargePayBody extends ProtocolBody {
        /**
         * Read from the account when the body is constructed, and used as the first input to the
         * native signature.
         */
        public String ccid = ComiAccount.getCcid();
        public static final String PAY_TYPE_WECHAT = "wechat";
        public static final String PAY_TYPE_ALIPAY = "alipay";
        public static final String PAY_TYPE_QQ     = "qqpay";

        public String card_id;
        String pay_type;
        public String ccpwd;
        public long ct;

        @Override
        public byte[] getBody() {
            // The native signature covers ccid, password, card id, version code, device id and ct;
            // pay_type is not among its inputs. The whole body is then serialized as JSON.
            sign = ComiNativeUtils.signRechargePay(ccid, ccpwd, card_id, version_code, device_id, ct);
            return ComiParser.toJsonBytes(this);
        }
    }

    public static class RechargeQueryBody extends ProtocolBody {
        public String recharge_id;
        public String ccpwd;

        @Override
        public byte[] getBody() {
            // Signs by taking the MD5 of the base signature with a fixed suffix appended.
            sign = TextTool.md5(getBaseSign() + ";sign_salt_placeholder");
            return ComiParser.toJsonBytes(this);
        }
    }
    //endregion

    //region inner
    public static class WeChatPayInfo implements IUnProguardComi {
        /**
         * startPay accepts this block only if prepayid, partnerid and noncestr are all non-empty.
         */
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String sign;
        public String timestamp;
    }

    public static class AlipayInfo implements IUnProguardComi {
        public String payinfo;
    }

    public static class QQPayInfo implements IUnProguardComi {
        public String pubAcc;
        public String pubAccHint;
        /**
         * The only field checked when deciding whether the QQ block is complete.
         */
        public String tokenId;
        public String sig;
        public String nonce;
        public long  timeStamp;
        public String bargainorId;
    }
    //endregion
}
