/*
 * Checks for an app update and reports it through an AppUpdateEvent. doWork reads the last update
 * response stored as JSON in database slot 1. It asks the server only when forced, or when the
 * update time given to the constructor is newer than the stored one. A fresh response is saved and
 * otherwise the stored one is reused. From its action list and package fields, doWork builds a
 * ComiUpdater whose apk path must stay inside the update directory. It then either starts a
 * background download, with the event posted from onDownloadSuccess, or posts the event directly.
 * run marks the task finished after the base run returns.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.AppUpdateBody;
import com.fentera.comi.data.model.AppUpdateResult;
import com.fentera.comi.data.model.AppUpdateResult.UpdateActionItem;
import com.fentera.comi.event.AppUpdateEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.update.ComiUpdater;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

public class UpdateInfoTask extends ComiTaskBase implements FileDownloadTask.FileDownloadListener {
	/**
	 * Server-side update time passed to the constructor and compared with the stored response's
	 * update_time.
	 */
	private long				cachedUpdateTime;
	private ComiUpdater 		updater = null;
	/**
	 * A forced check always asks the server, waits at least two seconds before posting, and posts
	 * an event even on failure.
	 */
	public boolean				force = false;
	/** set once the check has run, so a manual check no longer joins it */
	public volatile boolean		finished = false;
	
	public UpdateInfoTask(long updateTime) {
		cachedUpdateTime = updateTime;
		key = "com.fentera.comi.task.business.ComiTaskBase";
	}
	
	/**
	 * Pads forced checks to two seconds; for example, 500 ms elapsed sleeps 1500 ms. Unforced
	 * checks never wait.
	 */
	private void waitMinimumDelay(long start_time) {
		if (force) {
			long elapsed = System.currentTimeMillis() - start_time;
			if (elapsed < 2000) {
				try {
					Thread.sleep(2000 - elapsed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links before comparing. The trailing separator stops a
	 * sibling such as ".../update2" from matching ".../update".
	 */
	private static boolean isInsideDir(String dir, String filePath) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * The posted event never carries an updater and its hasUpdate is false; the argument is
	 * carried as forceUpdate.
	 */
	private static void postUpdateEvent(boolean hasUpdate) {
		AppUpdateEvent e = new AppUpdateEvent();
		e.updater = null;
		e.hasUpdate = false;
		e.forceUpdate = hasUpdate;
		
		EventCenter.post(e);
	}
	@Override
	public final void run() {
		// Set only after the base run returns; the field is volatile, so other threads see the
		// change.
		super.run();
		finished = true;
	}

	@Override
	protected final void doWork() {
		AppUpdateResult cachedResult = null;
		
		AppUpdateBody body = new AppUpdateBody();
		
		String json = ComiDB.getJsonString(1);
		if (!TextTool.isEmpty(json)) {
			cachedResult = ComiParser.fromJson(json, AppUpdateResult.class);	
			if (cachedResult != null) {
				body.update_time = cachedResult.update_time;
			}
		} 

		long start_time = System.currentTimeMillis();
		
		boolean hasUpdateInfo = false;
		
		AppUpdateResult result = null;

		// For example, stored update_time 100 with constructor value 120 sends a request, while
		// 100 reuses the stored response. With nothing stored, any positive constructor value
		// sends a request.
		if (force
				|| (cachedResult != null && cachedUpdateTime > cachedResult.update_time) 
				|| (cachedResult == null && cachedUpdateTime > 0)) {
			
			ProtocolRequest.Builder<AppUpdateResult> builder = new ProtocolRequest.Builder<>(Configs.getAppUpdateUrl(),
					AppUpdateResult.class);
			builder.method = 1;
			builder.body = body;
			ProtocolRequest<AppUpdateResult> request = builder.build();
			Response<AppUpdateResult> response = null;
			try {
				response = performVolley(request);
			} catch (VolleyError e) {
				e.printStackTrace();
			}
			
			if (response != null && response.result != null) {
				hasUpdateInfo = true;
				
				result = response.result;
				
				// 保存更新数据到数据库
				ComiDB.saveJsonString(1,
				ComiParser.toJson(response.result));
			}	
		}
			
		// With no fresh response, a forced check waits and posts, while an unforced check with
		// nothing stored posts nothing.
		if (result == null) {				
			if (force) {
				waitMinimumDelay(start_time);

				postUpdateEvent(true);
				return;
			}				
			
			if (cachedResult == null) {
				// 数据库中和服务器中都无更新数据
				return;
			}
		}
		
		if(!hasUpdateInfo) {
			result = cachedResult;
		}
		
		// With no update actions, only a forced check posts an event, with forceUpdate false.
		if (result.update_action == null
				|| result.update_action.size() <= 0) {				
			if (force) {
				waitMinimumDelay(start_time);
				postUpdateEvent(false);
			}	

			return;
		}
		
		Collections.sort(result.update_action);
		updater = new ComiUpdater();
		int len = result.update_action.size();
		updater.sources = new String[len];
		for (int i = 0; i < len; ++i) {
			AppUpdateResult.UpdateActionItem actionItem = result.update_action.get(i);
			// The updater URL comes from the "fentera" source. If several match, the last one
			// after sorting wins.
			if (actionItem.action_source.equals("fentera")) {
				updater.url = actionItem.action_url;
			}
			// Every action source is recorded in sorted order; the silent check below needs
			// exactly one, "fentera".
			updater.sources[i] = actionItem.action_source;
		}
		
		if (updater != null) {
			updater.size = result.package_size;
			updater.title = result.update_log;
			// Joins the version name and code, for example "2.1" and 35 give "2.1.35".
			updater.name = result.version_name + "." + result.version_code;
			updater.md5 = result.package_md5;
			updater.versionCode = result.update_type;
			updater.forced = force;
			updater.showUpdatePage = force;
			updater.timestamp = result.package_time;
			
			String path = Configs.getStorageDirPath();
			
			String filename = result.package_md5 + ".apk";
			filename = "update/" + filename;
			
			String filePath = FileTool.joinPath(path, filename);
			
			// The file name comes from the server's package md5. The check rejects any path that
			// resolves outside the update directory, and a forced check still posts an event.
			if (!isInsideDir(FileTool.joinPath(path, "update"), filePath)) {
				if (force) {
					waitMinimumDelay(start_time);
					postUpdateEvent(false);
				}
				return;
			}
			
			updater.filePath = filePath;
			
			// 检测是否已存在
			if (FileTool.isFileExists(filePath) && FileTool.getFileLength(filePath) == result.package_size 
					&& updater.sources.length == 1 && updater.sources[0].equals("fentera")) {
				// Silent means the apk already exists at its expected length and "fentera" is the
				// only source.
				updater.silent = true;
			} 
			
			// When the stored response is reused, versionCode 1 becomes 2 unless the apk is
			// already on disk.
			if (!hasUpdateInfo && updater.versionCode == 1) {
				if (!updater.silent) {
					updater.versionCode = 2;
				}
			}
			
			// A forced check turns versionCode 2 into 1.
			if (force && updater.versionCode == 2) {
				updater.versionCode = 1;
			}
			
			// 按更新条件与网络类型决定是否直接下载
			boolean download = false;
			// An automatic download happens only for versionCode 2, a missing apk and a server
			// version newer than the installed one. Update condition 1 also needs network type
			// 110, and condition 2 any type but 100.
			if (updater.versionCode == 2 && !updater.silent && result.version_code > AppInfo.getVersionCode()) {
				if(result.update_condition == 1 && DeviceInfo.getNetworkType() == 110) {
					download = true;
				} else if(result.update_condition == 2 && DeviceInfo.getNetworkType() != 100) {
					download = true;
				}
			}
			
			if (download) {
				updater.listener = this;
				updater.startDownload();
				// Returns without posting; the event comes from onDownloadSuccess once the file
				// arrives.
				return;
			}    			
		}
		
		// 最小展现延迟
		waitMinimumDelay(start_time);
		
		// 发送 事件，并携带下载实例和更新信息
		AppUpdateEvent e = new AppUpdateEvent();
		e.hasUpdate = updater != null;
		e.updater = updater;
		// hasUpdate is cleared when the server's version code is not above the installed one.
		if (result.version_code <= AppInfo.getVersionCode()) {
			e.hasUpdate = false;
		}
		EventCenter.post(e);
	}
	
	@Override
	public final void onDownloadSuccess(String key, String file) {
		AppUpdateEvent e = new AppUpdateEvent();
		e.hasUpdate = updater != null;
		e.updater = updater;
		e.hasUpdate = true;
		EventCenter.post(e);
	}

	@Override
	public final void onDownloadFailed(String key, String file) {
		// Do nothing.
	}

	@Override
	public final void onDownloadProgress(String key, String file, long progress) {
		// Do nothing.
	}	
}
