/*
 * Refreshes the splash-screen data cached in preferences. The stored splash JSON supplies its
 * update_time to the request, or 0 when nothing is stored. When the response has a splash list and
 * a cache directory exists, every splash image is downloaded to its local path. The response JSON
 * is stored only if every download succeeded, so the next request still carries the old
 * update_time after any failed download.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.SplahInfoBody;
import com.fentera.comi.data.model.SplashInfoResult;
import com.fentera.comi.data.model.SplashInfoResult.SplashItem;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

public class SplashInfoTask extends ComiTaskBase {
	@Override
	protected final void doWork() {
		
		// Preference key shared with the write at the end; the stored value is the full serialized
		// result.
		SplashInfoResult cachedResult = ComiParser.fromJson(PreferenceTool.getString2("splashinfojson"), SplashInfoResult.class);
		SplahInfoBody body = new SplahInfoBody();
		if (null == cachedResult)
			body.update_time = 0;
		else
			body.update_time = cachedResult.update_time;
		
		new StringBuilder("splash request update_time:").append(body.update_time);
		ProtocolRequest.Builder<SplashInfoResult> builder = new ProtocolRequest.Builder<>(Configs.getSplashInfoUrl(), SplashInfoResult.class);
		builder.method = 1;
		builder.body = body;
		ProtocolRequest<SplashInfoResult> request = builder.build();
		SplashInfoResult result = null;
		try {
			result = performVolley(request).result;
		} catch (VolleyError e) {
			e.printStackTrace();
		}

		if (result == null) {
			// 服务器错误
			return;
		}

		// Nothing is downloaded or stored when there is no cache directory path or the response
		// has no splash list.
		if (!TextTool.isEmpty(FileTool.getCacheDirPath()) && null != result.splash_list) {

			boolean success = true;
			for (SplashInfoResult.SplashItem splashItem : result.splash_list) {
				boolean fsuccess = true;

				new StringBuilder("donwl splash: ").append(Configs.getSplashDownloadUrl(splashItem.splash_url));
				// An item with an empty url counts as a success and is not downloaded.
				if (!TextTool.isEmpty(splashItem.splash_url)) {
					fsuccess = download(Configs.getSplashDownloadUrl(splashItem.splash_url), Configs.getSplashLocalPath(splashItem.splash_url), null);
				}

				// One failed download fails the batch, but the loop still tries the remaining
				// images.
				success = success && fsuccess;
			}

			if (success) {
				// The saved JSON becomes the source of update_time for the next run.
				PreferenceTool.putString("splashinfojson", ComiParser.toJson(result));
			}
			
		}
	}
}
