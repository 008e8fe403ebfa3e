/*
 * Hosts a PPTVSdk instance inside an Android service and forwards most calls to it, so bound
 * clients reach playback, account, DLNA and HTTP server features through one object. Nothing
 * reaches the SDK until init creates it, and before that, forwarding commands do nothing while
 * queries return fixed defaults (0, false, null, an empty string, or -1 for play state). Clients
 * bind, receive a PPTVSdkBinder, and call getService() to reach this object. A
 * ConnectivityReceiver registered in onCreate feeds network changes to the handler until onDestroy
 * unregisters it.
 */
package com.zalnera.sdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ImageView;

import com.zalnera.account.AccountListener;
import com.zalnera.dlna.DLNASdkMTFileInfo;
import com.zalnera.dlna.OnDMCListener;
import com.zalnera.dlna.OnDMPListener;
import com.zalnera.dlna.OnDMRListener;
import com.zalnera.dlna.OnDMTListener;
import com.zalnera.download.OnDownloadListener;
import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVVideoView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PPTVSdkService extends Service {
	/**
	 * Stays null until init runs; the forwarding methods check it so that calls made earlier do
	 * nothing instead of throwing.
	 */
	PPTVSdk sdk = null;
	/**
	 * Written by ConnectivityReceiver with the Context of each broadcast it receives, and null
	 * until the first one arrives.
	 */
	Context context = null;

	/**
	 * Target of the messages ConnectivityReceiver posts for each network change; built with a
	 * reference to this service.
	 */
	Handler handler = new ConnectivityHandler(this);
	/**
	 * Created along with the service, but only registered between the call in onCreate and the
	 * unregistration in onDestroy.
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);

	public PPTVSdkService() {
	}

	public void Account_getUserInfo(String link, String sdkauth) {
		if (sdk != null) {
			sdk.Account_getUserInfo(link, sdkauth);
		}
	}

	public void Account_getUserScore(String link, String sdkauth) {
		if (sdk != null) {
			sdk.Account_getUserScore(link, sdkauth);
		}
	}

	/**
	 * Dropped if init has not run yet, so the listener would never be registered; init must be
	 * called first.
	 */
	public void Account_init(Context context, AccountListener listener) {
		if (sdk != null) {
			sdk.Account_init(context, listener);
		}
	}

	public void Account_login(String userName, String password) {
		if (sdk != null) {
			sdk.Account_login(userName, password);
		}
	}

	public void Account_queryUserName(String phone) {
		if (sdk != null) {
			sdk.Account_queryUserName(phone);
		}
	}

	public void Account_register(String phone, String pw, String authcode) {
		if (sdk != null) {
			sdk.Account_register(phone, pw, authcode);
		}
	}

	public void Account_sendAuthCode(String phone) {
		if (sdk != null) {
			sdk.Account_sendAuthCode(phone);
		}
	}

	public void DisableUpload(boolean disable) {
		if (sdk != null) {
			sdk.DisableUpload(disable);
		}
	}

	public void DMC_ChangeFt(String deviceName, Integer curFt) {
		if (sdk != null) {
			sdk.DMC_ChangeFt(deviceName, curFt);
		}
	}

	public String DMC_GetDeviceCapabilities(String device) {
		// Returns null when no SDK exists.
		return (sdk != null) ? sdk.DMC_GetDeviceCapabilities(device) : null;
	}

	public long DMC_GetDuration(String device) {
		return (sdk != null) ? sdk.DMC_GetDuration(device) : 0;
	}

	public String DMC_GetMediaUri(String device) {
		return (sdk != null) ? sdk.DMC_GetMediaUri(device) : null;
	}

	public boolean DMC_GetMute(String device) {
		return (sdk != null) ? sdk.DMC_GetMute(device) : false;
	}

	public long DMC_GetPosition(String device) {
		return (sdk != null) ? sdk.DMC_GetPosition(device) : 0;
	}

	public String DMC_GetProtocols(String demo) {
		return (sdk != null) ? sdk.DMC_GetProtocols(demo) : null;
	}

	/**
	 * Falls back to an empty string rather than null, as DMS_GetVirtualPathUrl and
	 * getServerFileUrl do, while the other string getters return null.
	 */
	public String DMC_GetTransportState(String device) {
		return (sdk != null) ? sdk.DMC_GetTransportState(device) : "";
	}

	public long DMC_GetVolume(String device) {
		return (sdk != null) ? sdk.DMC_GetVolume(device) : 0;
	}

	public void DMC_Pause(String device) {
		if (sdk != null) {
			sdk.DMC_Pause(device);
		}
	}

	public void DMC_Play(String device) {
		if (sdk != null) {
			sdk.DMC_Play(device);
		}
	}

	public void DMC_Seek(String device, long time) {
		if (sdk != null) {
			sdk.DMC_Seek(device, time);
		}
	}

	public void DMC_SetMute(String device, boolean bMute) {
		if (sdk != null) {
			sdk.DMC_SetMute(device, bMute);
		}
	}

	public void DMC_SetURI(String device, String mediaUri) {
		if (sdk != null) {
			sdk.DMC_SetURI(device, mediaUri);
		}
	}

	public void DMC_SetVolume(String device, long volume) {
		if (sdk != null) {
			sdk.DMC_SetVolume(device, volume);
		}
	}

	public void DMC_Stop(String device) {
		if (sdk != null) {
			sdk.DMC_Stop(device);
		}
	}

	/**
	 * Returns false when no SDK exists, so callers cannot tell that case from a false result of
	 * the SDK's own browse.
	 */
	public boolean DMP_Browse(String device, String objectId,
			long startIndex, long requestCount, boolean metaData) {
		return (sdk != null) ? sdk.DMP_Browse(device, objectId, startIndex, requestCount, metaData) : false;
	}

	public void DMR_Pause() {
		if (sdk != null) {
			sdk.DMR_Pause();
		}
	}

	public void DMR_Play() {
		if (sdk != null) {
			sdk.DMR_Play();
		}
	}

	public void DMR_Seek(long seekTime) {
		if (sdk != null) {
			sdk.DMR_Seek(seekTime);
		}
	}

	public void DMR_SetMute(boolean mute) {
		if (sdk != null) {
			sdk.DMR_SetMute(mute);
		}
	}

	public void DMR_SetTotalTime(long time) {
		if (sdk != null) {
			sdk.DMR_SetTotalTime(time);
		}
	}

	public void DMR_SetVolume(long value) {
		if (sdk != null) {
			sdk.DMR_SetVolume(value);
		}
	}

	public void DMR_Stop() {
		if (sdk != null) {
			sdk.DMR_Stop();
		}
	}

	public void DMS_AddVirtualPath(String path) {
		if (sdk != null) {
			sdk.DMS_AddVirtualPath(path);
		}
	}

	public String DMS_GetVirtualPathUrl(String path) {
		return (sdk != null) ? sdk.DMS_GetVirtualPathUrl(path) : "";
	}

	public void DMS_RemoveVirtualPath(String path) {
		if (sdk != null) {
			sdk.DMS_RemoveVirtualPath(path);
		}
	}

	public void DMT_AddTransportFile(String device, String filePath,
			String thumbnailPath, String source, String fileName,
			boolean isVideo) {
		if (sdk != null) {
			sdk.DMT_AddTransportFile(device, filePath, thumbnailPath, source,
					fileName, isVideo);
		}
	}

	public void DMT_Connect(String device) {
		if (sdk != null) {
			sdk.DMT_Connect(device);
		}
	}

	public void DMT_DisConnect(String device) {
		if (sdk != null) {
			sdk.DMT_DisConnect(device);
		}
	}

	public DLNASdkMTFileInfo DMT_GetTransportFileInfo(String device,
			String path) {
		return (sdk != null) ? sdk.DMT_GetTransportFileInfo(device, path) : null;
	}

	public void DMT_RemoveTransportFile(String device, String filePath) {
		if (sdk != null) {
			sdk.DMT_RemoveTransportFile(device, filePath);
		}
	}

	public void DMT_UpdateTransportInfo(String device, DLNASdkMTFileInfo info) {
		if (sdk != null) {
			sdk.DMT_UpdateTransportInfo(device, info);
		}
	}

	public void ResumeOrPause(boolean resume) {
		if (sdk != null) {
			sdk.ResumeOrPause(resume);
		}
	}

	public void autoSkip(boolean auto) {
		if (sdk != null) {
			sdk.autoSkip(auto);
		}
	}

	public void changeFt(Integer ft) {
		if (sdk != null) {
			sdk.changeFt(ft);
		}
	}

	public void changeScaleType(Integer type) {
		if (sdk != null) {
			sdk.changeScaleType(type);
		}
	}

	public long getAbsTime() {
		return (sdk != null) ? sdk.getAbsTime() : 0;
	}

	/**
	 * Uses a boxed Integer so the no-SDK case can return null; unboxing the result into an int
	 * before init throws NullPointerException.
	 */
	public Integer getCurrentFt() {
		return (sdk != null) ? sdk.getCurrentFt() : null;
	}

	public Integer getCurrentScaleType() {
		return (sdk != null) ? sdk.getCurrentScaleType() : null;
	}

	public long getDuration() {
		return (sdk != null) ? sdk.getDuration() : 0;
	}

	/**
	 * Returns null, not an empty list, when no SDK exists, so callers must check before iterating.
	 */
	public List<Integer> getFtList() {
		return (sdk != null) ? sdk.getFtList() : null;
	}

	public OnDMCListener getOnDMCListener() {
		return (sdk != null) ? sdk.getOnDMCListener() : null;
	}

	public OnDMPListener getOnDMPListener() {
		return (sdk != null) ? sdk.getOnDMPListener() : null;
	}

	public OnDMRListener getOnDMRListener() {
		return (sdk != null) ? sdk.getOnDMRListener() : null;
	}

	public OnDMTListener getOnDMTListener() {
		return (sdk != null) ? sdk.getOnDMTListener() : null;
	}

	public OnDownloadListener getOnDownloadListener() {
		return (sdk != null) ? sdk.getOnDownloadListener() : null;
	}

	/**
	 * Returns -1 when no SDK exists yet.
	 */
	public int getPlayState() {
		return (sdk != null) ? sdk.getPlayState() : -1;
	}

	public long getRelTime() {
		return (sdk != null) ? sdk.getRelTime() : 0;
	}

	public List<Integer> getScaleTypeList() {
		return (sdk != null) ? sdk.getScaleTypeList() : null;
	}

	public String getServerFileUrl(String file) {
		return (sdk != null) ? sdk.getServerFileUrl(file) : "";
	}

	/**
	 * This is the only method that creates the SDK. A second call reuses the same instance and
	 * runs its init again with the new arguments. An UnsupportedEncodingException from the SDK's
	 * init reaches the caller after the instance has already been stored.
	 */
	public void init(Context context, String vipAppKey, String appPlatform,
			String appId) throws UnsupportedEncodingException {
		if (sdk == null) {
			sdk = new PPTVSdk();
		}
		sdk.init(context, vipAppKey, appPlatform, appId);
	}

	public void initVideoView(Context context, PPTVVideoView video,
			ImageView touchView) {
		if (sdk != null) {
			sdk.initVideoView(context, video, touchView);
		}
	}

	/**
	 * Hands out a fresh binder for each bind. The binder only wraps this instance, so clients call
	 * methods on the service object itself.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return new PPTVSdkBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Registration happens once per service instance, which pairs with the single unregister
		// in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(connectivityReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(connectivityReceiver != null) {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, and
			// catching it keeps onDestroy from failing.
			try {
				this.unregisterReceiver(connectivityReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public void pause() {
		if (sdk != null) {
			sdk.pause();
		}
	}

	/**
	 * Returns false without playing when the SDK is missing or context is null; otherwise it
	 * returns the result of the SDK's play.
	 */
	public boolean play(Context context, String url) {
		boolean ret = false;
		if(sdk != null && context != null) {
			// If no video view is attached, a ServiceStreamingListener bound to this service is
			// registered before playing. If a view exists, the SDK's current streaming listener is
			// left as it is.
			if(sdk.getVideoView() == null) {
				sdk.setOnStreamingListener(new ServiceStreamingListener(this));
			}
			ret = sdk.play(context, url);
		}
		return ret;
	}

	public void playAdDetail() {
		if (sdk != null) {
			sdk.playAdDetail();
		}
	}

	public void refreshDLNADeviceList() {
		if (sdk != null) {
			sdk.refreshDLNADeviceList();
		}
	}

	public void removeDownloadTask(String videoId,
			boolean deleteAllDownloadFiles) {

	}

	public void replay() {
		if (sdk != null) {
			sdk.replay();
		}
	}

	public void resume() {
		if (sdk != null) {
			sdk.resume();
		}
	}

	public void seek(int howmuch) {
		if (sdk != null) {
			sdk.seek(howmuch);
		}
	}

	/**
	 * Ignored when init has not run, so the listener is lost rather than kept for later.
	 */
	public void setOnDMCListener(OnDMCListener onDMCListener) {
		if (sdk != null) {
			sdk.setOnDMCListener(onDMCListener);
		}
	}

	public void setOnDMPListener(OnDMPListener onDMPListener) {
		if (sdk != null) {
			sdk.setOnDMPListener(onDMPListener);
		}
	}

	public void setOnDMRListener(OnDMRListener onDMRListener) {
		if (sdk != null) {
			sdk.setOnDMRListener(onDMRListener);
		}
	}

	public void setOnDMTListener(OnDMTListener onDMTListener) {
		if (sdk != null) {
			sdk.setOnDMTListener(onDMTListener);
		}
	}

	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		if (sdk != null) {
			sdk.setOnDownloadListener(onDownloadListener);
		}
	}

	public void setOnPlayerStatusListener(BasePlayerStatusListener pl) {
		if (sdk != null) {
			sdk.setOnPlayerStatusListener(pl);
		}
	}

	/**
	 * Holds the listener given to setOnStreamingListener, or null until one is set; this class
	 * never passes it to the SDK.
	 */
	OnStreamingListener streamingListener = null;
	
	/**
	 * Works before init, unlike the other listener setters, because it only stores the listener
	 * here.
	 */
	public void setOnStreamingListener(OnStreamingListener listener) {
		streamingListener = listener;
	}

	public void skipAd() {
		if (sdk != null) {
			sdk.skipAd();
		}
	}

	public void startDownloadTask(String videoId) {

	}

	public void startHttpServer(int port) {
		if (sdk != null) {
			sdk.startHttpServer(port);
		}
	}

	public void stop(boolean stop) {
		if (sdk != null) {
			sdk.stop(stop);
		}
	}

	public void stopDownloadTask(String videoId) {

	}

	public void stopHttpServer() {
		if (sdk != null) {
			sdk.stopHttpServer();
		}
	}

	public void unInitVideoView() {
		if (sdk != null) {
			sdk.unInitVideoView();
		}
	}

	/**
	 * Forwards teardown to the SDK but keeps the sdk reference, so later calls still reach the
	 * same instance.
	 */
	public void unit() {
		if (sdk != null) {
			sdk.unit();
		}
	}

	/**
	 * Local binder returned from onBind; getService gives bound clients this service instance.
	 */
	public static class PPTVSdkBinder extends Binder {
		
		final PPTVSdkService service;

		public PPTVSdkBinder(PPTVSdkService service) {
			this.service = service;
		}
		
		public PPTVSdkService getService() {
			return this.service;
		}
		
	}

}
