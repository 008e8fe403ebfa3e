/*
 * Manages a queue of VAST preroll ads. prepareAdInfo copies each ad's inline data, or its wrapper
 * plus third-party inline data, into flat fields and picks image or video mode. downloadAdMaterial
 * fetches the media, and getAvailableVastAdInfo and getNextAvailableVastAdInfo walk adInfos from
 * playIndex, falling back to an ad's backup when its file failed. countPlayTime posts the
 * remaining countdown across the queue to a handler, which setAdPause stops or restarts.
 * loadVastAdInfo must run first, since it stores the context, param and listeners the other
 * methods read.
 */
package com.zalnera.videoplayer.Vast;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import com.zalnera.sdk.BipHelper;
import com.zalnera.videoplayer.statistics.AdLocation;
import com.zalnera.videoplayer.utils.DeviceInfo;
import com.zalnera.videoplayer.utils.LogUtils;
import com.zalnera.videoplayer.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *<p> 1. set error monitor ad info  
 *<p> 2. custom handler  
 *<p> 3. countdown
 */
public class VastAdInfoManager {
	/**
	 * Ordered ad queue that playIndex indexes into; the total-time and availability scans both
	 * walk it.
	 */
	volatile ArrayList<VastAdInfo> adInfos = new ArrayList<VastAdInfo>();
	/**
	 * The ad last chosen for play, possibly a backup; setAdPause restarts its countdown and
	 * getBackupAdInfo replaces it with its backup.
	 */
	private VastAdInfo currentAdInfo = null;
	/**
	 * Index in adInfos of the ad now playing, moved by getVastAdTotalTime, getAvailableVastAdInfo
	 * and getNextAvailableVastAdInfo.
	 */
	private int playIndex = 0;
	private boolean adPause = false;
	private CountDownThread countDownThread;
	/**
	 * Shared what-code for countdown messages, so posting and cancelling always target the same
	 * queue entry.
	 */
	private final int countDownMessageWhat = 1000;
	private Handler handler;
	/**
	 * setAdPause hands this to countPlayTime as the seconds left when playback resumes.
	 */
	int currentAdLeftTime;// ad left-time

	Context context;
	AdParam adParam;
	IAdMonitorListener monitorListener;
	IAdPlayStatusListener playStatusListener;

	public VastAdInfoManager() {
		// Receives the countdown messages that countPlayTime posts.
		handler = new CountDownHandler(this);
	}

	public int getCurrentAdLeftTime(){
		return currentAdLeftTime;
	}
	/**
	 * Finds adInfo's position and sums durations from there to the end, also moving playIndex
	 * there. With durations 15, 10, 5 and a match at index 1 it returns 15. With no match
	 * startIndex stays 0, so all ads are counted.
	 */
	public int getVastAdTotalTime(VastAdInfo adInfo) {
		int startIndex = 0;
		for (int i = 0; i < adInfos.size(); i++) {
			VastAdInfo info = adInfos.get(i);
			// A backup ad is matched against each entry's backup, skipping entries that have none.
			if(adInfo.isbackup){
				info = info.getBackupAd();
				if(info == null){
					continue;
				}
			}
			if (info.getId().equals(adInfo.getId())) {
				startIndex = i;
				playIndex = i;
				break;
			}
		}
		int totalTime = 0;
		// Sums the primary entries' durations even when the match was a backup.
		for (int i = startIndex; i < adInfos.size(); i++) {
			VastAdInfo info = adInfos.get(i);
			totalTime += info.duration;
		}
		return totalTime;
	}

	public void countPlayTime(VastAdInfo info, int currentAdCountDown) {
		LogUtils.error("countPlayTime: mPlayIndex="+playIndex+", url="+info.currentMediaFile.url+", CurrentAdLeftTime="+currentAdCountDown+", mAdInfos.size="+adInfos.size());
		currentAdInfo = info;

		int adTotalTime = info.duration;
		if (adInfos != null) {
			adTotalTime = getVastAdTotalTime(info);
		}
		// Time left in this ad plus all later ads: with a total of 30, this ad's duration 15 and
		// 12 seconds left, the result is 30 - 15 + 12 = 27.
		int totalCountDown = adTotalTime - info.duration + currentAdCountDown;
		LogUtils.error("TotalCountDown=" + totalCountDown + ", CurrentAdLeftTime="
				+ currentAdCountDown);
		if(monitorListener != null){
			monitorListener.onDisplayAdBegin();
		}
		Message msg = handler.obtainMessage(countDownMessageWhat);
		Bundle data = msg.getData();
		data.putInt("TotalCountDown", totalCountDown);
		data.putInt("CurrentAdTotalTime", info.duration);
		data.putInt("CurrentAdLeftTime", currentAdCountDown);
		msg.obj = info;
		// Clearing pending countdown messages first keeps a single countdown running, including
		// after a resume.
		handler.removeMessages(countDownMessageWhat);
		handler.sendMessage(msg);
	}

	final void prepareAdInfo(VastAdInfo info) {
		VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = null;

		VastAdInfo backupAd = null;
		int duration = 0;
		try {
			// INLINE_FIRST takes impressions, tracking, clicks, the first creative's first media
			// file and the duration from the ad's own inline block.
			if (info.getOrder() == VastAdInfo.AdOrder.INLINE_FIRST
					&& info.getInLine() != null) {
				List<String> impressions = info.getInLine().getImpressions();
				if (impressions != null &&! impressions.isEmpty()) {
					info.impressions.addAll(impressions);
				}

				List<VastAdInfo.InLine.Creative> creatives = info.getInLine()
						.getCreatives();
				// Each missing level returns early with currentMediaFile unset, so
				// downloadAdMaterial later returns false for this ad.
				if (creatives == null) {
					return;
				}
				if (creatives.isEmpty()) {
					return;
				}
				VastAdInfo.InLine.Creative.Linear linear = creatives.get(0)
						.getLinear();
				if (linear == null) {
					return;
				}
				if (linear.getMediaFiles() == null) {
					return;
				}
				if (linear.getMediaFiles().isEmpty()) {
					return;
				}
				mediaFile = linear.getMediaFiles().get(0);

				if (linear.getDuration() != null) {
					// Duration in seconds, left at 0 when the linear gives none.
					duration = TimeUtil.getSeconds(linear.getDuration());
				}

				info.trackingEvents.addAll(linear.getTrackingEvents());
				info.clickTrackings.addAll(linear.getClickTrackings());
				info.videoClicks.addAll(linear.getVideoClicks());
				// Only the first creative extension supplies sdk monitor, mute and owner.
				if (linear.getCreativeExtensions() != null
						&&! linear.getCreativeExtensions().isEmpty()) {
					VastAdInfo.InLine.Creative.Linear.CreativeExtension extension = linear
							.getCreativeExtensions().get(0);
					info.sdkMonitor = extension.getSdkMonitor();
					info.mute = extension.getMute();
					info.owner = extension.getOwner();
				}
				if (info.getInLine().getExtensions() != null
						&&! info.getInLine().getExtensions().isEmpty()) {
					List<VastAdInfo> backupAdList = info.getInLine()
							.getExtensions().get(0).getBackupAdList();
					if (backupAdList != null &&! backupAdList.isEmpty()) {
						backupAd = backupAdList.get(0);
					}
				}
			}else if (info.getOrder() == VastAdInfo.AdOrder.WRAPPER_FIRST
					&& info.getWrapper() != null) {
				List<String> impressions = info.getWrapper().getImpressions();
				if (impressions != null &&! impressions.isEmpty()) {
					info.impressions.addAll(impressions);
				}

				List<VastAdInfo.InLine.Creative> creatives = info.getWrapper()
						.getCreatives();
				if (creatives == null) {
					return;
				}

				if (creatives.isEmpty()) {
					return;
				}

				VastAdInfo.InLine.Creative.Linear linear = creatives.get(0)
						.getLinear();
				if (linear == null) {
					return;
				}

				info.trackingEvents.addAll(linear.getTrackingEvents());
				info.clickTrackings.addAll(linear.getClickTrackings());
				info.videoClicks.addAll(linear.getVideoClicks());
				if (linear.getCreativeExtensions() != null
						&&! linear.getCreativeExtensions()
								.isEmpty()) {
					info.sdkMonitor = linear
							.getCreativeExtensions().get(0).getSdkMonitor();
					info.mute = linear
							.getCreativeExtensions().get(0).getMute();
				}

				// The third ad's impressions, tracking and clicks are appended to the wrapper's,
				// so both sets are reported.
				VastAdInfo thirdInfo = info.getThirdAdInfo();
				if (thirdInfo != null) {
					List<String> thirdImpressions = thirdInfo.getInLine()
							.getImpressions();
					if (thirdImpressions != null &&! thirdImpressions.isEmpty()) {
						info.impressions.addAll(thirdImpressions);
					}

					List<VastAdInfo.InLine.Creative> thirdCreatives = thirdInfo
							.getInLine().getCreatives();
					if (thirdCreatives != null &&! thirdCreatives.isEmpty()) {
						linear = thirdCreatives.get(0).getLinear();
						if (linear != null) {
							mediaFile = linear.getMediaFiles().get(0);

							if (linear.getDuration() != null) {
								duration = TimeUtil.getSeconds(linear.getDuration());
							}

							info.trackingEvents.addAll(linear.getTrackingEvents());
							info.clickTrackings.addAll(linear.getClickTrackings());
							info.videoClicks.addAll(linear.getVideoClicks());
						}
					}
				}

				if (info.getWrapper().getExtensions() != null
						&&! info.getWrapper().getExtensions().isEmpty()) {
					List<VastAdInfo> backupAdList = info.getWrapper()
							.getExtensions().get(0).getBackupAdList();
					if (backupAdList != null &&! backupAdList.isEmpty()) {
						backupAd = backupAdList.get(0);
					}
				}
			}

			// Without a media file nothing below runs: duration and playMode keep their earlier
			// values and no backup is prepared.
			if (mediaFile == null) {
				return;
			}

			info.currentMediaFile = mediaFile;
			info.duration = duration;
			VastAdInfo.PlayMode playMode = VastAdInfo.PlayMode.UNKNOW;
			// Image is tested before mp4, so a url passing both counts as an image; a url passing
			// neither leaves UNKNOW.
			if(mediaFile != null && mediaFile.getUrl() != null
					&& URLUtil.isValidUrl(mediaFile.getUrl()) 
					&& AdUtils.isValidImgUrl(mediaFile.getUrl())){
				playMode = VastAdInfo.PlayMode.IMAGE;
			}else if(mediaFile != null && mediaFile.getUrl() != null 
					&& URLUtil.isValidUrl(mediaFile.getUrl())
					&& AdUtils.isValidMp4File(mediaFile.getUrl())){
				playMode = VastAdInfo.PlayMode.VIDEO;
			}
			info.playMode = playMode;
			// The backup is prepared recursively by the same rules, then attached so the fallback
			// lookups can use it.
			if (backupAd != null) {
				prepareAdInfo(backupAd);
				info.setBackupAd(backupAd);
			}
		} catch (Exception e) {
			// Any exception is only logged, leaving info partly filled.
			LogUtils.error(e.toString());
		}
	}

	/**
	 * Sets and returns isFileDownSuc. A local copy matching the remote counts as success without a
	 * download. Otherwise images succeed when a bitmap loads and other modes when the file
	 * download succeeds.
	 */
	final boolean downloadAdMaterial(VastAdInfo info){
		if(info == null){
			return false;
		}
		if(info.currentMediaFile == null){
			return false;
		}
		VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = info.currentMediaFile;
		try{
			if(info.playMode == VastAdInfo.PlayMode.IMAGE){
				if(AdUtils.compareLocalAdFromRemote(mediaFile.url)){
					info.isFileDownSuc = true;
				}else{
					try{
						// Begin and End surround only a real download; an exception in the load
						// skips the End call.
						if(monitorListener != null){
							monitorListener.onDownloadAdMaterialBegin();
						}
						Bitmap bitmap = AdUtils.loadImgFile(context, mediaFile.getUrl());
						if(monitorListener != null){
							monitorListener.onDownloadAdMaterialEnd();
						}
						if(bitmap != null){
							info.isFileDownSuc = true;
						}else{
							info.isFileDownSuc = false;
						}
					}catch (Exception e) {
						info.isFileDownSuc = false;
						LogUtils.error("loadImgFile failed: "+mediaFile.getUrl());
					}
				}
			}else{
				// Every mode other than IMAGE, UNKNOW included, goes through the file download.
				try{
					if(AdUtils.compareLocalAdFromRemote(mediaFile.getUrl())){
						info.isFileDownSuc = true;
					}else{
						if(monitorListener != null){
							monitorListener.onDownloadAdMaterialBegin();
						}
						boolean isSuc = AdUtils.downLoadFile(mediaFile.getUrl());
						if(monitorListener != null){
							monitorListener.onDownloadAdMaterialEnd();
						}
						info.isFileDownSuc = isSuc;
					}
				}catch (Exception e) {
					info.isFileDownSuc = false;
					LogUtils.error("downLoadVideo failed: "+mediaFile.getUrl());
				}
			}
		}catch (Exception e) {
			info.isFileDownSuc = false;
			LogUtils.error("requestAdMediaFileMaterial failed: "+e.toString());
		}
		return info.isFileDownSuc;
	}

	// tells both listeners that the ad infos could not be loaded
	void notifyAdInfosLoadFailed(){
		if(playStatusListener != null){
			playStatusListener.onAdInfosLoadFailed();
		}
		if(monitorListener != null){
			monitorListener.onDisplayAdEnd();
		}
	}
	
	/**
	 * Cancels and drops the countdown thread, clears the pause flag and pending countdown
	 * messages; a later loadVastAdInfo creates a new thread.
	 */
	public void destroyAd()
	{
		if(countDownThread!= null)
		{
			countDownThread.cancel();
			countDownThread = null;
		}
		adPause = false;
		if(handler.hasMessages(countDownMessageWhat)){
			handler.removeMessages(countDownMessageWhat);
		}
	}
	/**
	 * Scans from playIndex and uses each entry if downloaded, else its backup if that downloaded;
	 * the first hit sets playIndex. If the entry at index 0 and its backup both failed but index 1
	 * downloaded, it returns index 1 with playIndex 1. On no hit it returns null and playIndex is
	 * unchanged.
	 */
	public VastAdInfo getAvailableVastAdInfo(){
		currentAdInfo = null;
		for (int i = playIndex; i < adInfos.size(); i++) {
			VastAdInfo info = adInfos.get(i);
			if(!info.isFileDownSuc){
				info = info.getBackupAd();
			}
			if(info != null && info.isFileDownSuc){
				playIndex = i;
				currentAdInfo = info;
				break;
			}
		}
		return currentAdInfo;
	}
	
	/**
	 * Moves currentAdInfo to its backup before checking it, so the switch stays even when null is
	 * returned. A video backup is returned even if its file did not download.
	 */
	public VastAdInfo getBackupAdInfo(){
		if(currentAdInfo == null){
			return null;
		}
		if(currentAdInfo.getBackupAd() != null){
			currentAdInfo = currentAdInfo.getBackupAd();
			if(currentAdInfo.currentMediaFile == null){
				return null;
			}
			if(currentAdInfo.isFileDownSuc || 
					currentAdInfo.playMode == VastAdInfo.PlayMode.VIDEO){
				return currentAdInfo;
			}
		}
		return null;
	}

	/**
	 * Builds an error or play log and fills it with the ad uid from a cookie, vvid when adParam is
	 * set, platform, position and device details. It reads context, so loadVastAdInfo must run
	 * first.
	 */
	protected BaseBipLog getBaseBipData(boolean isError){
		BaseBipLog log;
		if(isError){
			log = new AdErrorLog();
		}else{
			log = new AdPlayLog();
		}
		log.setAdUid(CookieUtils.getCookieByKey(context, "http://de.as.ixraren.com/ikandelivery/vast/3.0draft/", "aduid"));
		if(adParam != null){
			log.setVvid(adParam.getVvid());
		}
		log.setPlatform(BipHelper.s_appplt);
		log.setPositionId(AdPosition.VAST_PREROLL_AD);
		log.setOsv(Build.VERSION.RELEASE);
		log.setVer(DeviceInfo.getAppVersionName(context));
		log.setMake(Build.MANUFACTURER);
		log.setAreaCode(AdLocation.getinstance().getCityCode());
		return log;
	}

	/**
	 * Steps past the current ad, then lets getAvailableVastAdInfo skip further ahead; that call
	 * overwrites the currentAdInfo set here.
	 */
	public VastAdInfo getNextAvailableVastAdInfo(){
		playIndex++;
		if(playIndex >= adInfos.size()){
			return null;
		}
		currentAdInfo = adInfos.get(playIndex);
		LogUtils.debug("jsmith "+playIndex+currentAdInfo.getId()+"isFileDownloadSuccess:"+currentAdInfo.isFileDownSuc);
		return getAvailableVastAdInfo();
	}
	public int getAdCount(){
		return adInfos.size();
	}
	/**
	 * A repeated value is ignored, so a second resume cannot post a second countdown.
	 */
	public void setAdPause(boolean adPause) {
		if(this.adPause == adPause){
			return ;
		}
		LogUtils.error("setAdPause: AdPause="+adPause+", mCurrentAdLeftTime="+currentAdLeftTime);
		this.adPause = adPause;
		if(this.adPause){
			handler.removeMessages(countDownMessageWhat);
		}else{
			// Resuming goes through countPlayTime, which reads currentAdInfo's media url and
			// duration, so an ad must already be chosen.
			countPlayTime(currentAdInfo, currentAdLeftTime);			
		}
	}
	public boolean getAdPause(){
		return adPause;
	}
	
	/**
	 * Stores the application context so the manager does not hold the caller's context. Exceptions
	 * are only logged, which can leave it partly set up.
	 */
	public void loadVastAdInfo(Context context,AdParam param,IAdPlayStatusListener statusListener,IAdMonitorListener monitorListener){
		try {
			this.context = context.getApplicationContext();
			adParam = param;
			playStatusListener = statusListener;
			this.monitorListener = monitorListener;
			VastAdMonitor.initAdMaster(context);
			countDownThread = new CountDownThread(this, (byte) 0);
			// The error log template is built before the thread starts so the thread has it from
			// its first run.
			countDownThread.errorLog = getBaseBipData(true);// bip-log
			countDownThread.start();
		} catch (Exception e) {
			LogUtils.error("jsmith "+e.toString());
		}
	}

	/**
	 * Sends each non-null url with the context stored by loadVastAdInfo; "start" also passes the
	 * current media url. A null list sends nothing.
	 */
	public void sendImpressions(Context context, List<String> impressions, String event, String sdkMonitor,
			VastAdInfo info){
		if(impressions == null){
			return;
		}
		for (int i = 0; i < impressions.size(); i++) {
			String impression = impressions.get(i);
			if(impression != null){
				if("start".equals(event)){
					SendMonitorRequest.sendMonitor(this.context, impression, sdkMonitor, false, info.currentMediaFile.url);
				}else{
					SendMonitorRequest.sendMonitor(this.context, impression, sdkMonitor, false);
				}
			}
		}
	}

	/**
	 * Sends only the entries whose event name equals event; "start" entries go out only when the
	 * current media url is known.
	 */
	public void sendTracking(Context context, List<VastAdInfo.InLine.Creative.Linear.TrackingEvent> trackingEvents,
			String event, String sdkMonitor, VastAdInfo info){
		if(trackingEvents == null){
			return;
		}
		for (int i = 0; i < trackingEvents.size(); i++) {
			VastAdInfo.InLine.Creative.Linear.TrackingEvent trackingEvent = trackingEvents.get(i);
			if(trackingEvent.getEvent().equals(event)){
				String tracking = trackingEvent.getTracking();
				if(tracking != null){
					// Urls with this prefix are logged and still sent below.
					if(tracking.startsWith("http://vpptv")){
						LogUtils.error("find http://vpptv");
					}
					if("start".equals(event)){
						if(info.currentMediaFile != null && info.currentMediaFile.url != null){
							SendMonitorRequest.sendMonitor(this.context, tracking, sdkMonitor, false, info.currentMediaFile.url);
						}
					}else{
						SendMonitorRequest.sendMonitor(this.context, tracking, sdkMonitor, false);
					}
				}
			}
		}
	}

	/**
	 * Removes duplicate urls, then fires the first milestone the monitor reports for currentTime
	 * and totalTime. Impressions go out only at start.
	 */
	public void sendVastAdDac(Context context, int currentTime, int totalTime, VastAdInfo info){
		if(info == null){
			return;
		}
		// drop tracking events whose url was already seen
		List<VastAdInfo.InLine.Creative.Linear.TrackingEvent> trackingEvents = new ArrayList<VastAdInfo.InLine.Creative.Linear.TrackingEvent>();
		for (int i = 0; i < info.trackingEvents.size(); i++) {
			VastAdInfo.InLine.Creative.Linear.TrackingEvent trackingEvent = info.trackingEvents.get(i);
			String tracking = trackingEvent.getTracking();
			boolean exists = false;
			for (int j = 0; j < trackingEvents.size(); j++) {
				if(trackingEvents.get(j).getTracking().equals(tracking)){
					exists = true;
					break;
				}
			}
			if(!exists){
				trackingEvents.add(trackingEvent);
			}
		}
		// drop duplicate impression urls
		List<String> impressions = new ArrayList<String>();
		for (int i = 0; i < info.impressions.size(); i++) {
			String impression = info.impressions.get(i);
			boolean exists = false;
			for (int j = 0; j < impressions.size(); j++) {
				if(impression.equals(impressions.get(j))){
					exists = true;
					break;
				}
			}
			if(!exists){
				impressions.add(impression);
			}
		}
		// Each matched milestone returns, so one call sends at most one milestone even if several
		// checks would pass.
		if(info.monitor.isStart(currentTime, totalTime)){
			sendTracking(context, trackingEvents, "start", info.sdkMonitor, info);
			sendImpressions(context, impressions, "start", info.sdkMonitor, info);
			return;
		}
		if(info.monitor.isFirstQuartile(currentTime, totalTime)){
			sendTracking(context, trackingEvents, "firstQuartile", info.sdkMonitor, info);
			return;
		}
		if(info.monitor.isMidPoint(currentTime, totalTime)){
			sendTracking(context, trackingEvents, "midpoint", info.sdkMonitor, info);
			return;
		}
		if(info.monitor.isThirdQuartile(currentTime, totalTime)){
			sendTracking(context, trackingEvents, "thirdQuartile", info.sdkMonitor, info);
			return;
		}
		if(info.monitor.isComplete(currentTime, totalTime)){
			sendTracking(context, trackingEvents, "complete", info.sdkMonitor, info);
		}
	}
}
