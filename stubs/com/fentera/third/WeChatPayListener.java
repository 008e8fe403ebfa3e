// Stand-in for the vendor's WeChatPay pay listener (see WeChatPayHelper): start, then success or error.
package com.fentera.third;

public interface WeChatPayListener {
    void onStart();

    void onSuccess();

    void onError();
}
