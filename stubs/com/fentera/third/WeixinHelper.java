// Stand-in for the vendor's WeChat helper: the WeChat stand-in (WeChatPayHelper) counts as installed.
package com.fentera.third;

public final class WeixinHelper {
    private WeixinHelper() {
    }

    public static boolean isInstalled() {
        return WeChatPayHelper.isInstalled();
    }

    public static boolean isWeixinInstalled() {
        return WeChatPayHelper.isInstalled();
    }
}
