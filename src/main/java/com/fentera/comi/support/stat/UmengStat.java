/*
 * Gateway to the Umeng analytics SDK. It captures the application context once, when the class is
 * first loaded, and starts the SDK then if statistics are enabled. Every report method checks the
 * stat switch again at call time. The report and reportEvent overloads and onResume/onPause only
 * forward to the older onEvent and activity hooks.
 */
package com.fentera.comi.support.stat;

import android.app.Activity;
import android.content.Context;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.toolbox.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengStat {
    /**
     * Set only in the static block. If ComiApplication.context is still null at that point, every
     * event method does nothing for the life of the process.
     */
    private static Context appContext = null;

    static {
        appContext = ComiApplication.context;
        if (!AppInfo.isStatDisabled()) {
            MobclickAgent.start(appContext);
        }
    }

    static void onEvent(String eventID, Map<String, String> parms) {

        if (appContext == null) return;

        if (!AppInfo.isStatDisabled()) {
            MobclickAgent.onEvent(appContext, eventID, parms);
        }
    }

    static void onEventValue(String eventID, int value) {

        if (appContext == null) return;

        if (!AppInfo.isStatDisabled()) {
            MobclickAgent.onEventValue(appContext, eventID, value);
        }
    }

    /**
     * Unlike the event methods, this does not check appContext, because the activity itself is
     * passed to the SDK.
     */
    public static void onActivityResume(Activity activity) {
        if (!AppInfo.isStatDisabled()) {
            MobclickAgent.onResume(activity);
        }
    }

    public static void onActivityPause(Activity activity) {
        if (!AppInfo.isStatDisabled()) {
            MobclickAgent.onPause(activity);
        }
    }

    // the newer classes' StatReporter calls

    public static void report(String eventID, Map<String, String> parms) {
        onEvent(eventID, parms);
    }

    /** An event with a counted value (a duration, a count). */
    public static void report(String eventID, Map<String, String> parms, int value) {
        if (appContext == null) return;

        if (!AppInfo.isStatDisabled()) {
            MobclickAgent.onEvent(appContext, eventID, parms);
            // The attributes and the value go out as two separate SDK calls under the same event
            // id; for example, report("x", p, 30) records one onEvent and one onEventValue of 30.
            MobclickAgent.onEventValue(appContext, eventID, value);
        }
    }

    public static void reportEvent(String eventID, Map<String, String> parms) {
        onEvent(eventID, parms);
    }

    public static void reportEvent(String eventID, Map<String, String> parms, int value) {
        report(eventID, parms, value);
    }

    public static void onResume(Activity activity) {
        onActivityResume(activity);
    }

    public static void onPause(Activity activity) {
        onActivityPause(activity);
    }
}
