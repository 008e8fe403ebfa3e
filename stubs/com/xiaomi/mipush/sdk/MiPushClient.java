// Stand-in for Xiaomi push's MiPushClient (its service cannot be reached here): this is no MIUI device, so
// shouldUseMIUIPush answers false; registering and setting an alias reach nothing, so there is no registration id and
// no alias. setAlias takes no category (the real SDK's third argument).
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias) {
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }
}
