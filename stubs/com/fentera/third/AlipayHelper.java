// Stand-in for the vendor's Alipay helper (the Alipay app and service cannot be reached here): a payment starts and
// answers unpaid (onError); only a test's own setNextPayPaid(true) makes the next payment answer paid.
package com.fentera.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AlipayHelper {
    public interface PayListener {
        void onStart();

        void onError();

        void onSuccess();
    }

    private static boolean nextPayPaid;

    private AlipayHelper() {
    }

    /** For tests only: whether the next payment answers paid. */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    public static void pay(Activity activity, String payInfo, final PayListener listener) {
        final boolean paid = nextPayPaid;
        nextPayPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                    if (paid) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                }
            }
        });
    }
}
