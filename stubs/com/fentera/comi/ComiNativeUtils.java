// Stand-in for the native library that signs purchase, recharge and game-center reports (it cannot be had here):
// it signs nothing, every signature is empty.
package com.fentera.comi;

public final class ComiNativeUtils {
    private ComiNativeUtils() {
    }

    public static String signBuyProduct(String ccid, String cctoken, String osVersion, String osType, String deviceId,
                                        String productKey, String channel) {
        return "";
    }

    public static String signRechargePay(String ccid, String ccpwd, String cardId, int versionCode, String deviceId,
                                         long ct) {
        return "";
    }

    public static String signGameCenterReport(String ccid, String cctoken, String packageName, String action,
                                              String deviceId, long ct) {
        return "";
    }
}
