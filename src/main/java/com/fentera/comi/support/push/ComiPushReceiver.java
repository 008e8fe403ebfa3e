/*
 * On every keep-alive alarm broadcast set by ComiPushManager.scheduleKeepAlive, starts
 * ComiService.
 */
package com.fentera.comi.support.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentera.comi.ComiService;

// 保活
public class ComiPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("onReceive intent = ").append(intent);
        ComiService.start();
    }
}
