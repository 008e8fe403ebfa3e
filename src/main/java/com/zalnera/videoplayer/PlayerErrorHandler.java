/*
 * Routes player errors through a Handler: onError wraps the codes in message 1, and
 * handlePlayerError either posts message 3 two seconds later as a retry or passes the error on.
 * The choice depends on network availability and on retryCount, which persists across calls;
 * uninit clears videoView so later errors are passed on.
 */
package com.zalnera.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.NetworkUtils;

public class PlayerErrorHandler {
	
	PPTVVideoView videoView;
	
	public PlayerErrorHandler(Context context,PPTVVideoView videoView){
		this.context = context;
		this.videoView = videoView;
	}
	
	public static final int CHECK_REQUEST = 9001;
	public static final int CHECK_RESULT = 9002;
	int counterA = 0;
	int counterB = 0;
	int retryCount = 0;
	public static final String EXTRA_MESSAGE = "title";

	Context context;

	/**
	 * Posts message 3 after two seconds only while no network is available; with a connection it
	 * does nothing.
	 */
	final void scheduleNetworkRetry() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Message msg = handler.obtainMessage(3);
			handler.sendMessageDelayed(msg, 2000L);
		}
	}

	Handler handler = new PlayerErrorMessageHandler(this);

	// Returns true when the error is taken care of here (a network retry is scheduled),
	// false when it should be passed on.
	static boolean handlePlayerError(PlayerErrorHandler errorHandler, int what, int extra) {
		if (errorHandler.videoView == null) {
			return false;
		}
		LogUtils.debug("what=" + what + ";extra=" + extra);
		if (!NetworkUtils.isNetworkAvailable(errorHandler.context)) {
			// An error while offline resets the count, so the first error after the network
			// returns is retried.
			errorHandler.retryCount = 0;
			Message message = errorHandler.handler.obtainMessage(3);
			errorHandler.handler.sendMessageDelayed(message, 2000L);
			return true;
		}
		errorHandler.retryCount++;
		LogUtils.debug("playErrorRetryCount:" + errorHandler.retryCount);
		// Alternates per error: counts 1 and 3 are retried, while 2 and 4 are passed on.
		if (errorHandler.retryCount % 2 == 0) {
			return false;
		}
		// Post message 3 so the handled error is retried.
		Message retry = errorHandler.handler.obtainMessage(3);
		errorHandler.handler.sendMessageDelayed(retry, 2000L);
		return true;
	}

	public void onError(int errCode, int extra, int what) {
		Message message = handler.obtainMessage(1);
		message.arg1 = errCode;
		message.arg2 = extra;
		// The int in what is boxed into obj, while arg1 and arg2 carry errCode and extra.
		message.obj = what;

		handler.sendMessage(message);
	}

	public void uninit() {
		videoView = null;
	}

}
