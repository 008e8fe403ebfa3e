// Stand-in for the vendor's QQPay pay listener (see QQPayHelper): start, then success or error.
package com.fentera.third;

public interface QQPayListener {
    void onStart();

    void onSuccess();

    void onError();
}
