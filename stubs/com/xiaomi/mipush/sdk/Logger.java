// Stand-in for Xiaomi push's Logger: a(ctx, logger) sets the logger (the stand-in logs nothing).
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private Logger() {
    }

    public static void a(Context context, LoggerInterface logger) {
    }
}
