/*
 * Static helpers for third-party ad monitoring: a once-only init flag, extraction of a value from
 * a tracking URL by regex, and a check that a URL matches the monitor named in an SDKmonitor
 * string.
 */
package com.zalnera.videoplayer.Vast;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.videoplayer.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VastAdMonitor {
    private static boolean initialized = false;

    /**
     * The static flag limits the log call to the first invocation per process.
     */
    public static void initAdMaster(Context applicationContext) {
        if (!initialized) {
            LogUtils.error("initAdMaster");
            initialized = true;
        }
    }

    public static String matchMonitorLink(String clickTrackingUrl, String sdkMonitor){
        if (TextUtils.isEmpty(sdkMonitor))
            return null;
        // Each |-separated part is a regex that needs a capture group; the first part that matches
        // returns group 1. For example, id=(\d+) on ...?id=42 gives 42.
        String[] expressions = sdkMonitor.split("\\|");
        for (String expression : expressions) {
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(clickTrackingUrl);
            if (matcher.find()){
                String mactchStr = matcher.group(1);
                return mactchStr;
            }
        }

        return null;
    }

    public static boolean sendMonitorReq(Context context, String clickTrackingUrl, String sdkMonitor, boolean muliwai) {
        if (TextUtils.isEmpty(sdkMonitor))
            return false;
        // A null URL counts as handled. Otherwise the result depends only on substring checks of
        // both strings.
        if (clickTrackingUrl == null)
            return true;
        LogUtils.error("sendMonitorReq: clickTrackingUrl=" + clickTrackingUrl + ", sdkMonitor=" + sdkMonitor);

        if (sdkMonitor.contains("admaster")) {
            if (clickTrackingUrl.contains("admaster") || clickTrackingUrl.contains("miaozhen"))
                return true;
            return false;
        }
        else if (sdkMonitor.contains("miaozhen")) {
            if (clickTrackingUrl.contains("miaozhen")) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static void unitAdMaster() {
        LogUtils.error("unitAdMaster");
    }
}
