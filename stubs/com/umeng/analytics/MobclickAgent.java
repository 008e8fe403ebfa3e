// Stand-in for Umeng analytics' MobclickAgent (its service cannot be reached here): events and page sessions are
// taken and not sent anywhere. start(ctx) starts the agent; onEventValue(ctx, id, value) is an event with a value
// (without the real SDK's attribute map).
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void start(Context context) {
    }

    /**
     * Drops the event; Umeng's agent records it for upload.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void onEventValue(Context context, String eventId, int value) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
