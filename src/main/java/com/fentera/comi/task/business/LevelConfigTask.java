/*
 * Keeps the level privilege table in one static copy, loaded from local storage by getUpdateTime
 * and replaced by the task when the server has a newer table. The static lookups read that shared
 * copy, so they return null until getUpdateTime or a successful run has filled it. A run sends the
 * known update time, keeps only the supported functions of a newer reply, and stores and caches
 * it. It always posts an event that calls the callback, even when nothing changed or the request
 * failed.
 */
package com.fentera.comi.task.business;

import android.text.TextUtils;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.PrivilegeInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public final class LevelConfigTask extends ComiTaskBase {

	public interface UpdateCallback {
		void onComplete();
	}

	/**
	 * Shared by every task and lookup; doWork replaces it as a whole with a newer reply.
	 */
	private static LevelConfigResult cachedConfig;
	/**
	 * Time sent to the server; a reply is saved only when its update_time is larger.
	 */
	private long updateTime;
	private UpdateCallback callback;

	public static PrivilegeInfo findPrivilege(String function) {
		PrivilegeInfo result = null;

		if (cachedConfig != null && cachedConfig.privilege != null) {
			for (PrivilegeInfo info : cachedConfig.privilege) {
				if (TextUtils.equals(info.function, function)) {
					// Picks the entry with the lowest level for the function; with equal levels
					// the later entry wins because of <=.
					if (result == null || info.level <= result.level) {
						result = info;
					}
				}
			}
		}
		return result;
	}

	public static String findPrivilegeUrl(String function, int level) {
		int levelUrl = 0;
		String url = null;

		if (cachedConfig != null && cachedConfig.privilege != null) {
			for (PrivilegeInfo info : cachedConfig.privilege) {
				if (TextUtils.equals(info.function, function)) {
					// Picks the highest level not above the given one, with ties going to the
					// first entry. Levels of 0 or less are never chosen because levelUrl starts at
					// 0. For example, levels 1, 3 and 5 with level 4 give the url of level 3.
					if (level >= info.level) {
						if (info.level > levelUrl) {
							levelUrl = info.level;
							url = info.url;
						}
					}
				}
			}
		}
		return url;
	}

	public static void scheduleUpdate(long currentTime) {
		LevelConfigTask task = new LevelConfigTask();
		task.updateTime = currentTime;
		ComiTaskExecutor.getInstance().submit(task);
	}

	public static void scheduleUpdateWithCallback(UpdateCallback callback) {
		LevelConfigTask task = new LevelConfigTask();
		task.updateTime = 0;

		if(cachedConfig != null) {
			// Sends the cached time so an unchanged table is not replaced; with nothing cached, 0
			// is sent.
			task.updateTime =  cachedConfig.update_time;
		}

		task.callback = callback;
		ComiTaskExecutor.getInstance().submit(task);
	}

	/**
	 * Reloads cachedConfig from storage when it holds text; otherwise the current copy is kept.
	 */
	public static long getUpdateTime() {
		String config = ComiDB.getJsonString(15);

		if (!TextTool.isEmpty(config)) {
			cachedConfig = ComiParser.fromJson(config, LevelConfigResult.class);
		}

		if(cachedConfig != null) {
			return cachedConfig.update_time;
		}

		return 0;
	}

	public static List<PrivilegeInfo> getPrivilegeList() {
		if (cachedConfig != null) {
			return cachedConfig.privilege;
		}
		return null;
	}

	@Override
	protected final void doWork() {
		LevelConfigBody body = new LevelConfigBody();
		body.update_time = updateTime;

		ProtocolRequest.Builder<LevelConfigResult> builder = new ProtocolRequest.Builder<>(Configs.getLevelConfigUrl(), LevelConfigResult.class);
		builder.method = 1;
		builder.body = body;
		ProtocolRequest request = builder.build();

		LevelConfigResult response = null;
		try {
			response = (LevelConfigResult) performVolley(request).result;
		} catch (VolleyError ex) {
			ex.printStackTrace();
		}

		if(response != null && response.ret == 0) {
			// A reply that is not newer is ignored, leaving storage and cachedConfig as they were.
			if(response.update_time > updateTime) {

				if(response.privilege != null) {
					ArrayList<PrivilegeInfo> tempList = new ArrayList<>();

					for (PrivilegeInfo info : response.privilege) {
						// 只保留支持的特权
						if (TextUtils.equals(info.function, "avatar_border") ||
								TextUtils.equals(info.function, "post_reply_border") ||
								TextUtils.equals(info.function, "send_danmaku") ||
								TextUtils.equals(info.function, "custom_avatar")
								) {
							tempList.add(info);
						}
					}

					// The filtered list replaces the reply's own before saving, so storage holds
					// only the four supported functions.
					response.privilege = tempList;
				}

				ComiDB.saveJsonString(15, ComiParser.toJson(response));
				cachedConfig = response;
			}
		}

		// Posted whether or not anything changed, so the callback runs once per task.
		sendEventWithExtra(499, 499);
	}

	@Override
	protected final void onEvent(ComiTaskEvent result) {
		if(callback != null) {
			callback.onComplete();
		}
	}

	public static class LevelConfigResult extends ProtocolResult {
		public int ret;
		public String msg;
		public long update_time;
		public List<PrivilegeInfo> privilege;
	}

	public static class LevelConfigBody extends ProtocolBody {
		public long update_time;

		@Override
		public byte[] getBody() {
			// Signs with the MD5 of the base sign plus a fixed suffix, then serializes the body.
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}
}
