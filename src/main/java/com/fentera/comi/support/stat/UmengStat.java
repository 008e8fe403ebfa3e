package com.fentera.comi.support.stat;

import android.app.Activity;
import android.content.Context;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.toolbox.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengStat {
    private static Context appContext = null;

    static {
        appContext = ComiApplication.context;
        if (!AppInfo.isStatDisabled()) {
            MobclickAgent.updateOnlineConfig(appContext);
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
            MobclickAgent.onEventValue(appContext, eventID, null, value);
        }
    }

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
}
