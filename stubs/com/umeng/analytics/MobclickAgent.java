// Stand-in for Umeng analytics' MobclickAgent (its service cannot be reached here): events and page sessions are
// taken and not sent anywhere. Obfuscated names: c(ctx) = start, a(ctx, id, value) = onEvent with a value,
// a(activity) = onResume, b(activity) = onPause.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void c(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void a(Context context, String eventId, int value) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
