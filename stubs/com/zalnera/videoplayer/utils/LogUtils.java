// Stand-in for the video player SDK's log helper (com.zalnera): debug and error go to the Android log.
package com.zalnera.videoplayer.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "PPTVSdk";

    private LogUtils() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
