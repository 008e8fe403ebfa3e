// Stand-in for the vendor's QQ pay helper (the QQ app and service cannot be reached here): it counts as installed and
// able to pay, and a payment starts and answers unpaid (onError); only a test's own setNextPayPaid(true) makes the
// next payment answer paid.
package com.fentera.third;

import android.os.Handler;
import android.os.Looper;

public final class QQPayHelper {
    private static QQPayListener listener;
    private static boolean nextPayPaid;

    private QQPayHelper() {
    }

    /** For tests only: whether the next payment answers paid. */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    public static boolean isInstalled() {
        return true;
    }

    public static boolean isPaySupported() {
        return true;
    }

    public static void setPayListener(QQPayListener payListener) {
        listener = payListener;
    }

    public static void pay(String payCode, String tokenId, String pubAcc, String pubAccHint, String nonce,
                           String bargainorId, long timeStamp, String sig) {
        final QQPayListener target = listener;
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
