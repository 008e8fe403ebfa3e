/*
 * Loads the list of rank categories. The last good answer stored under the preference key ranks is
 * read first, then a fresh request is made. A fresh answer with ret 0 is cleaned, written back to
 * preferences and reported through onEvent. Each kept rank keeps only the first non-empty entry of
 * its semicolon-separated order_type.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public final class RanksTask extends ComiTaskBase {

	public static interface RanksListener {
		public void onRanksLoaded(int code, List<RankInfo> ranks);
	}

	public class RankInfo implements IUnProguardComi {
		public String list_type;
		public String rank_name;
		public String order_type;
	}
	
	private class RanksBody extends ProtocolBody {
		@Override
		public byte[] getBody() {
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}

	private class RanksResult extends ProtocolResult {
		public int ret;
		public String msg;
		public List<RankInfo> ranks;
	}

	private RanksResult result = null;
	private RanksListener listener = null;
	private RanksResult cachedResult = null;
	
	public static void loadRanks(final RanksListener listener) {
		final RanksTask task = new RanksTask();
		task.listener = listener;
		ComiTaskExecutor.getInstance().submit(task);
	}
	
	@Override
	protected final void doWork() {
		this.cachedResult = ComiParser.fromJson(PreferenceTool.getString("ranks"), RanksResult.class);
		// The cached answer counts only when its ret is 0.
		if (cachedResult != null && cachedResult.ret == 0) {
			sendEvent(501);
		}

		final RanksBody body = new RanksBody();
		final ProtocolRequest.Builder<RanksResult> builder = new ProtocolRequest.Builder<RanksResult> (
				Configs.ranks(), RanksResult.class);
		builder.method = 1;
		builder.body = body;
		
		final ProtocolRequest request = builder.build();
		try {
			result = (RanksResult) performVolley(request).result;
		} catch (VolleyError e) {
			e.printStackTrace();
		}

		boolean validData = false;
		// Any answer with ret 0 is valid and saved, even with an empty or null rank list; the
		// listener then still gets 498.
		if (result != null && result.ret == 0) {
			List<RankInfo> ranks = null;
			if (result.ranks != null && result.ranks.size() > 0) {
				ranks = new ArrayList<RanksTask.RankInfo>();
				for (RankInfo rank : result.ranks) {
					// Ranks missing list_type or rank_name are dropped; ranks with no order_type
					// are kept unchanged.
					if (TextTool.isEmpty(rank.list_type)) {
						continue;
					}
					if (TextTool.isEmpty(rank.rank_name)) {
						continue;
					}
					if (TextTool.isEmpty(rank.order_type)) {
						ranks.add(rank);
						continue;
					}
					// e.g. ";hot;new" splits to ["", "hot", "new"] and keeps hot; ";;" splits to
					// an empty array, leaving order_type empty.
					final String[] orderTypes = rank.order_type.split(";");
					rank.order_type = "";
					if (orderTypes.length > 0) {
						for (String order : orderTypes) {
							if (!TextTool.isEmpty(order)) {
								rank.order_type = order;
								break;
							}
						}
					}
					ranks.add(rank);
				}
			}
			result.ranks = ranks;
			validData = true;
			// Stored after cleaning, so the next load's cached copy is already filtered.
			PreferenceTool.putString("ranks", ComiParser.toJson(result));
		}

		// 502 means a valid fresh answer; 498 means a failed request or a nonzero ret.
		sendEvent((validData ? 502 : 498));
	}
	
	@Override
	protected final void onEvent(ComiTaskEvent ruslt) {
		if (listener == null || ruslt == null) return;
		switch (ruslt.type) {
		case 501:
			if (cachedResult != null && cachedResult.ranks != null && cachedResult.ranks.size() > 0) {
			}
			break;
		case 498: // a failed load: result is null, so the listener hears 498
		case 502:
			// Both events are judged only by the fresh result: a missing or empty list reports 498
			// with null, otherwise 499 with the cleaned list.
			if (result == null || result.ranks == null || result.ranks.size() <= 0) {
				listener.onRanksLoaded(498, null);
			} else {
				listener.onRanksLoaded(499, result.ranks);
			}
			break;
		}
	}
}
