// Stand-in for Umeng feedback's log helper: d(tag, message) logs at debug level.
package com.umeng.fb.util;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
