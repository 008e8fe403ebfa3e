// Stand-in for Xiaomi push's Logger: setLogger(ctx, logger) sets the logger (the stand-in logs nothing).
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {
    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
