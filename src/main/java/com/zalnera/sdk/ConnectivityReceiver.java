/*
 * Listens for connectivity-change broadcasts and hands each non-null NetworkInfo to the owning
 * service's handler as a message, so the handling runs on that handler's thread rather than inside
 * the receiver.
 */
package com.zalnera.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.zalnera.videoplayer.utils.LogUtils;

class ConnectivityReceiver extends BroadcastReceiver {
	
	final PPTVSdkService service;

	ConnectivityReceiver(PPTVSdkService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// Every broadcast refreshes the service's context, including broadcasts for other
			// actions.
			service.context = context;
			
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				LogUtils.debug("Receiver onConnectivity");
				
				NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if(info != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = info;
					service.handler.sendMessage(msg);
				} else {
					LogUtils.debug("NetworkInfo is null");
				}
			} 
		}
	}
}
