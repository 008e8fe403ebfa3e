// Stand-in for the vendor's third-party SDK holder: the stand-ins hold nothing to release but their pay listeners.
package com.fentera.third;

public final class ThirdPartySdk {
    private ThirdPartySdk() {
    }

    public static void release() {
        WeChatPayHelper.setPayListener(null);
        QQPayHelper.setPayListener(null);
    }
}
