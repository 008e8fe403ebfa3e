// Stand-in for the vendor's WeChat pay helper (the WeChat app and service cannot be reached here): it counts as
// installed, and a payment starts and answers unpaid (onError); only a test's own setNextPayPaid(true) makes the next
// payment answer paid.
package com.fentera.third;

import android.os.Handler;
import android.os.Looper;

public final class WeChatPayHelper {
    private static WeChatPayListener listener;
    private static boolean nextPayPaid;

    private WeChatPayHelper() {
    }

    /** For tests only: whether the next payment answers paid. */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    public static boolean isInstalled() {
        return true;
    }

    public static void setPayListener(WeChatPayListener payListener) {
        listener = payListener;
    }

    public static void pay(String prepayId, String partnerId, String nonceStr, String timestamp, String sign) {
        final WeChatPayListener target = listener;
        final boolean paid = nextPayPaid;
        nextPayPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onStart();
                    if (paid) {
                        target.onSuccess();
                    } else {
                        target.onError();
                    }
                }
            }
        });
    }
}
