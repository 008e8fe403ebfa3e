// Stand-in for Xiaomi push's MiPushClient (its service cannot be reached here): this is no MIUI device, so a(ctx)
// answers false; registering and setting an alias reach nothing, so there is no registration id and no alias.
// Obfuscated names: a(ctx) = shouldUseMIUIPush, a(ctx, appId, appKey) = registerPush, a(ctx, alias) = setAlias,
// f(ctx) = getRegId, b(ctx) = getAllAlias.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static boolean a(Context context) {
        return false;
    }

    public static void a(Context context, String appId, String appKey) {
    }

    public static void a(Context context, String alias) {
    }

    public static String f(Context context) {
        return null;
    }

    public static List<String> b(Context context) {
        return new ArrayList<>();
    }
}
