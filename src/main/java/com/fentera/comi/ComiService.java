/*
 * Sticky service whose only work on every start is to call ComiPushManager.initPush, so repeated
 * starts simply repeat that setup.
 */
package com.fentera.comi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fentera.comi.support.push.ComiPushManager;

/**
 * Background service started by MainActivity and by the keep-alive alarm (ComiPushReceiver); each
 * start (re)initialises the push channel.
 */
public class ComiService extends Service {

    public static void start() {
        ComiApplication.context.startService(new Intent(ComiApplication.context, ComiService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ComiPushManager.initPush();
        // START_STICKY asks the system to restart the service after it is killed; the intent may
        // then be null, which is fine because it is never read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service startable but not bindable.
        return null;
    }
}
