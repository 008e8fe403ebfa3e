/*
 * Records praise and vote actions on comics, episodes, comments, posts and replies, syncs them
 * with the server, and reads a comic's vote state. Each static entry point fills a PraiseInfo and
 * queues a type-1 task. That task stores the record locally, posts a PraiseEvent and may queue a
 * type-2 task, which loads stored praises, cleans them in normalizeList, uploads them and marks
 * them synced when the server answers ret 0. queryVoteState queues a type-3 task that merges the
 * server's answer with the local vote record and reports to a VoteStateListener from onEvent. The
 * static syncing and lastSyncTime fields, shared by all tasks, decide when a type-1 task may queue
 * a sync.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.support.account.ComiAccount;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.db.PraiseData;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PraiseEvent;
import com.fentera.comi.stat.NetworkTimeFormatter;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PraiseTask extends ComiTaskBase {

	/**
	 * Wall-clock millis at which the last sync task was queued; a type-1 task queues a new one
	 * only if more than 1000 ms have passed, e.g. last 10,000 and now 10,800 gives 800, so none is
	 * queued.
	 */
	private static long lastSyncTime = 0;
	/**
	 * Set when a type-1 task queues a sync and cleared when that type-2 task ends, whether its
	 * upload worked or not, so no second sync is queued while one is pending.
	 */
	private static boolean syncing = false;

	/**
	 * One praise record, sent in the sync body's praise_list; the PraiseData constructor and
	 * toPraiseData map the same twelve fields, so a new field must be added to both.
	 */
	public static class PraiseInfo implements IUnProguardComi {
		public String praise_type = null;
		public long comic_id = 0;
		public long ep_id = 0;
		public long comment_id = 0;
		public long post_id = 0;
		public long reply_id = 0;
		public int praise;
		public int sync;
		/**
		 * Seconds, not millis; set by submitPraise just before the task is queued.
		 */
		public long praise_time;
		public int usertype = 0;
		public String ccid = null;
		public String cctoken = null;

		public PraiseInfo() {}
		
		/**
		 * A null row leaves every field at its default.
		 */
		public PraiseInfo(PraiseData data) {
			if (data != null) {
				praise_type = data.getPraise_type();
				comic_id = data.getComic_id();
				ep_id = data.getEp_id();
				comment_id = data.getComment_id();
				post_id = data.getPost_id();
				reply_id = data.getReply_id();
				praise = data.getPrase();
				sync = data.getSync();
				praise_time = data.getPraise_time();
				usertype = data.getUser_type();
				ccid = data.getCcid();
				cctoken = data.getCctoken();
			}
		}

		/**
		 * Only praise_type is checked; normalizeList drops records that fail this, whatever their
		 * ids.
		 */
		public boolean isValied() {
			return !TextTool.isEmpty(praise_type);
		}

		public PraiseData toPraiseData() {
			final PraiseData data = new PraiseData();

			data.setPraise_type(praise_type);
			data.setComic_id(comic_id);
			data.setEp_id(ep_id);
			data.setComment_id(comment_id);
			data.setPost_id(post_id);
			data.setReply_id(reply_id);
			data.setPrase(praise);
			data.setSync(sync);
			data.setPraise_time(praise_time);
			data.setUser_type(usertype);
			data.setCcid(ccid);
			data.setCctoken(cctoken);

			return data;
		}
	}

	public static class PraiseBody extends ProtocolBody {
		public List<PraiseInfo> praise_list;
		public long timestamp;

		@Override
		public byte[] getBody() {
			// The sign is made from the base sign plus a fixed suffix and stored on the body
			// before it is serialized.
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}

	public static class PraiseResult extends ProtocolResult {
		public int ret;
		public String msg;
	}

	public static class VoteState extends ProtocolResult {
		public int ret;
		public String msg;
		public String ccid;
		public long comic_id = 0;
		public int voted = 0;
		public int vote_count;
	}

	/**
	 * ccid is read from the current account when the body is created, not taken from
	 * queryVoteState's argument; this is the value the listener finally sees in VoteState.ccid.
	 */
	private static class VoteStateBody extends ProtocolBody {

		public String ccid = ComiAccount.getCcid();
		public long comic_id = 0;

		@Override
		public byte[] getBody() {
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}

	public static abstract class VoteStateListener {
		/**
		 * Called from onEvent with code 499 on success or 498 on failure; the default body does
		 * nothing.
		 */
		public void onVoteState(int code, VoteState voteState) { }
	}
	
	/**
	 * Stamps the time and queues a type-1 task. praise_time is in seconds: 5,000,123 ms gives
	 * 5000, and a clock at or below 1000 ms gives 0. A null tag leaves the task's default key.
	 */
	private static void submitPraise(final PraiseInfo info, final Object tag) {
		final PraiseTask task = new PraiseTask(1);
		long currentTime = System.currentTimeMillis();
		info.praise_time = currentTime > 1000 ? currentTime / 1000 : 0;
		task.ccid = info.ccid;
		task.cctoken = info.cctoken;

		task.praiseInfo = info;
		if (tag != null) task.key = tag;
		ComiTaskExecutor.getInstance().submit(task);
	}

	/**
	 * Every entry point returns false and queues nothing when a required id is 0; voteComic and
	 * downvoteComic differ only in praise, 1 here and 2 there, both with type vote.
	 */
	public static boolean voteComic(final long comic_id, final String ccid, final String cctoken, final int usertype, final Object tag) {
		if (comic_id != 0) {
			final PraiseInfo info = new PraiseInfo();
			info.praise_type = "vote";
			info.comic_id = comic_id;
			info.praise = 1;
			info.ccid = ccid;
			info.cctoken = cctoken;
			info.usertype = usertype;
			PraiseTask.submitPraise(info, tag);
			return true;
		}
		return false;
	}

	public static boolean downvoteComic(final long comic_id, final String ccid, final String cctoken, final int usertype, final Object tag) {
		if (comic_id != 0) {
			final PraiseInfo info = new PraiseInfo();
			info.praise_type = "vote";
			info.comic_id = comic_id;
			info.praise = 2;
			info.ccid = ccid;
			info.cctoken = cctoken;
			info.usertype = usertype;
			PraiseTask.submitPraise(info, tag);
			return true;
		}
		return false;
	}

	/**
	 * praisePost and dislikePost differ only in praise (1 or 2); reply_id is forced to 0, and only
	 * this variant logs a NetworkTimeFormatter event.
	 */
	public static boolean praisePost(final long post_id, final String ccid, final String cctoken, final int usertype, final String tag) {
		if (post_id != 0) {
			final PraiseInfo info = new PraiseInfo();
			info.praise_type = "posts";
			info.post_id = post_id;
			info.reply_id = 0;
			info.praise = 1;
			info.ccid = ccid;
			info.cctoken = cctoken;
			info.usertype = usertype;
			PraiseTask.submitPraise(info, tag);
			NetworkTimeFormatter.logEvent(info.praise_type, null);
			return true;
		}
		return false;
	}
	
	public static boolean dislikePost(final long post_id, final String ccid, final String cctoken, final int usertype, final String tag) {
		if (post_id != 0) {
			final PraiseInfo info = new PraiseInfo();
			info.praise_type = "posts";
			info.post_id = post_id;
			info.reply_id = 0;
			info.praise = 2;
			info.ccid = ccid;
			info.cctoken = cctoken;
			info.usertype = usertype;
			PraiseTask.submitPraise(info, tag);
			return true;
		}
		return false;
	}

	/**
	 * Both post_id and reply_id must be nonzero.
	 */
	public static boolean praiseReply(final long post_id, final long reply_id, final String ccid, final String cctoken, final int usertype, final String tag) {
		if (post_id != 0 && reply_id != 0) {
			final PraiseInfo info = new PraiseInfo();
			info.praise_type = "reply";
			info.post_id = post_id;
			info.reply_id = reply_id;
			info.praise = 1;
			info.ccid = ccid;
			info.cctoken = cctoken;
			info.usertype = usertype;
			PraiseTask.submitPraise(info, tag);
			NetworkTimeFormatter.logEvent(info.praise_type, null);
			return true;
		}
		return false;
	}

	public static boolean dislikeReply(final long post_id, final long reply_id, final String ccid, final String cctoken, final int usertype, final String tag) {
		if (post_id != 0 && reply_id != 0) {
			final PraiseInfo info = new PraiseInfo();
			info.praise_type = "reply";
			info.post_id = post_id;
			info.reply_id = reply_id;
			info.praise = 2;
			info.ccid = ccid;
			info.cctoken = cctoken;
			info.usertype = usertype;
			PraiseTask.submitPraise(info, tag);
			return true;
		}
		return false;
	}

	/**
	 * Needs both comic_id and ep_id; this entry point always sends praise 1.
	 */
	public static boolean praiseComic(final long comic_id, final long ep_id, final String ccid, final String cctoken, final int usertype, final String tag) {
		if (comic_id != 0 && ep_id != 0) {
			final PraiseInfo info = new PraiseInfo();
			info.praise_type = "comic";
			info.comic_id = comic_id;
			info.ep_id = ep_id;
			info.praise = 1;
			info.ccid = ccid;
			info.cctoken = cctoken;
			info.usertype = usertype;
			PraiseTask.submitPraise(info, tag);
			NetworkTimeFormatter.logEvent(info.praise_type, null);
			return true;
		}
		return false;
	}
	
	/**
	 * Unlike the other entry points, the praise value comes from the caller unchanged.
	 */
	public static boolean praiseComment(final long comment_id, final int praise, final String ccid, final String cctoken, final int usertype, final String tag) {
		if (comment_id != 0) {
			final PraiseInfo info = new PraiseInfo();
			info.praise_type = "comment";
			info.comment_id = comment_id;
			info.praise = praise;
			info.ccid = ccid;
			info.cctoken = cctoken;
			info.usertype = usertype;
			PraiseTask.submitPraise(info, tag);
			NetworkTimeFormatter.logEvent(info.praise_type, null);
			return true;
		}
		return false;
	}

	private PraiseInfo praiseInfo = null;
	private long comicId = 0;
	/**
	 * 1 saves a praise, 2 uploads stored praises, 3 queries a vote state; set once in the private
	 * constructor, so the static methods are the only way to create tasks.
	 */
	private final int type;
	/**
	 * Used by type 2 to choose whose praises to load and to match records in normalizeList, and by
	 * type 3 for the local lookup; the marker value stands for no account.
	 */
	private String ccid = "account_ccid_local";
	private String cctoken = null;
	/**
	 * Filled by doWork for type 3 and read in onEvent, which hands it to the listener.
	 */
	private VoteState voteState;
	private VoteStateListener listener;

	/**
	 * Unlike submitPraise, tag is always assigned to key, even when null.
	 */
	public static void queryVoteState(final long comic_id, final String ccid, final VoteStateListener listener, final Object tag) {
		final PraiseTask task = new PraiseTask(3);
		task.comicId = comic_id;
		task.listener = listener;
		task.ccid = ccid;
		task.key = tag;
		ComiTaskExecutor.getInstance().submit(task);
	}
	
	private PraiseTask(final int type) {
		this.type = type;
	}

	@Override
	protected final void doWork() {
		switch (type) {
		case 1: {
			// These locals shadow the fields: the sync task gets the praise's own account pair, or
			// the marker and null when praiseInfo is null.
			String ccid = "account_ccid_local";
			String cctoken = null;
			if (praiseInfo != null) {
				// Reset before saving, so the stored row starts with sync 0 whatever the caller
				// set.
				praiseInfo.sync = 0;
				ccid = praiseInfo.ccid;
				cctoken = praiseInfo.cctoken;
			}
			// The event is posted only after its saved flag has been filled in from
			// DataCache.savePraise.
			final PraiseEvent event = new PraiseEvent(praiseInfo);
			// 保存到本地
			event.saved = DataCache.savePraise(praiseInfo);
			if (praiseInfo != null) {
				new StringBuilder("praise success : praise_type = ").append(praiseInfo.praise_type)
						.append(" , anime_id = ").append(praiseInfo.comic_id).append(" , ep_id = ").append(praiseInfo.ep_id)
						.append(" , comment_id = ").append(praiseInfo.comment_id)
						.append(" , post_id = ").append(praiseInfo.post_id)
						.append(" , praise = ").append(praiseInfo.praise)
						.append(" , ccid = ").append(praiseInfo.ccid)
						.append(" , cctoken = ").append(praiseInfo.cctoken)
						.append(" , usertype = ").append(praiseInfo.usertype)
						.append(" , praise_time = ").append(praiseInfo.praise_time);
			}
			EventCenter.post(event);
			// 启动同步任务
			final long currentTime = System.currentTimeMillis();
			new StringBuilder("startPraiseSyncTask : SYNC_ING = ").append(syncing)
					.append(" , LAST_SYNC = ").append(lastSyncTime)
					.append(" , currentTime = ").append(currentTime);
			// Skips while a sync is pending or when 1000 ms or less have passed; e.g. lastSyncTime
			// 10,000 and now 11,200 gives 1,200, so a sync is queued and lastSyncTime becomes
			// 11,200. A skipped sync still leaves the praise in the local store.
			if (!syncing && (currentTime - lastSyncTime) > 1000) {
				syncing = true;
				lastSyncTime = currentTime;
				final PraiseTask task = new PraiseTask(2);
				task.ccid = ccid;
				task.cctoken = cctoken;
				ComiTaskExecutor.getInstance().submit(task);
			}
			break;
		}
		case 2:
			Map<Long, Long> praises = new HashMap<Long, Long>();
			// The praises map handed to this load is the same one later passed to
			// DataCache.markSynced, so the two calls must stay paired.
			List<PraiseInfo> praiseInfoList = DataCache.loadPraises(null, true, 0, 0, 0, praises, ccid);
			praiseInfoList = normalizeList(praiseInfoList);
			if (praiseInfoList != null && praiseInfoList.size() > 0) {
				final PraiseBody body = new PraiseBody();
				final long currentTime2 = System.currentTimeMillis();
				// Same seconds rule as submitPraise.
				body.timestamp = currentTime2 > 1000 ? currentTime2 / 1000 : 0;
				body.praise_list = praiseInfoList;
				final ProtocolRequest.Builder<PraiseResult> builder = new ProtocolRequest.Builder<PraiseResult> (
						Configs.praiseSync(), PraiseResult.class) ;
				builder.method = 1;
				builder.body = body;

				final ProtocolRequest request = builder.build();
				PraiseResult praiseResult = null;
				try {
					praiseResult = (PraiseResult) performVolley(request).result;
				} catch (VolleyError e) {
					e.printStackTrace();
				}

				// Only a response with ret 0 marks rows synced; a VolleyError or null result marks
				// nothing.
				if (praiseResult != null && praiseResult.ret == 0) {
					int successSize = DataCache.markSynced(praises);
					new StringBuilder("praise sync : request = ").append(praises.size())
							.append(" , success = ").append(successSize);
				}
			}
			// Cleared on every type-2 path, including an empty list or a failed request, so later
			// type-1 tasks can start a new sync.
			syncing = false;
			break;
		case 3:
			// A zero comic id fails at once with extra 498 and sends no request.
			if (comicId == 0) {
				sendEventWithExtra(type, 498);
				break;
			}

			final VoteStateBody body = new VoteStateBody();
			body.comic_id = comicId;
			
			final ProtocolRequest.Builder<VoteState> builder = new ProtocolRequest.Builder<VoteState> (
					Configs.voteState(), VoteState.class);
			builder.method = 1;
			builder.body = body;
			
			final ProtocolRequest request = builder.build();
			try {
				// A VolleyError leaves voteState null; the local check below can still produce an
				// answer.
				voteState = (VoteState) performVolley(request).result;
			} catch (VolleyError e) {
				e.printStackTrace();
			}
			
			// check local state
			final List<PraiseInfo> praises2 = DataCache.loadPraises("vote", false, comicId, 0, 0, null, ccid);
			// A local vote record overrides the server's voted value; with no server answer a
			// VoteState with ret 0 is built from the body, so a stored praise of 2 with no network
			// still reports voted 2 and code 499.
			if (praises2 != null && praises2.size() > 0) {
				if (voteState == null) {
					voteState = new VoteState();
					voteState.ccid = body.ccid;
					voteState.ret = 0;
					voteState.comic_id = body.comic_id;
				}
				voteState.voted = praises2.get(0).praise;
			}
			// Any nonzero ret, even with a local record merged in, or no VoteState at all, yields
			// 498.
			if (voteState == null || voteState.ret != 0) {
				sendEventWithExtra(type, 498);
				break;
			}
			// ccid is overwritten with the account ccid from the body before reporting 499.
			voteState.ccid = body.ccid;
			sendEventWithExtra(type, 499);
			break;
		}
	}

	@Override
	protected final void onEvent(ComiTaskEvent result) {
		// Only type-3 events reach the listener; extra (498 or 499) is passed as the code, and
		// voteState may be null with 498.
		if (result.type != 3) return;
		if (listener != null) listener.onVoteState(result.extra, voteState);
	}
	
	/**
	 * Returns null for a null source, otherwise a new list holding only records with a
	 * praise_type, edited in place. Records carrying the marker lose ccid, cctoken and usertype.
	 * Records whose ccid equals this task's ccid get this task's cctoken when it is non-empty;
	 * e.g. task ccid A with token T turns a record (A, old) into (A, T).
	 */
	private List<PraiseInfo> normalizeList(final List<PraiseInfo> source) {
		if (source == null) return null;

		// The marker fallback can never match a record in the second check, because that check
		// excludes the marker.
		if (TextTool.isEmpty(ccid)) {
			ccid = "account_ccid_local";
		}
		
		final List<PraiseInfo> result = new ArrayList<PraiseTask.PraiseInfo>();
		for (PraiseInfo praise : source) {
			if (praise.isValied()) {
				// 本地默认CCID不带账号信息
				if (!TextTool.isEmpty(praise.ccid) && "account_ccid_local".equals(praise.ccid)) {
					praise.ccid = null;
					praise.cctoken = null;
					praise.usertype = 0;
				}
				if (!TextTool.isEmpty(cctoken) && !TextTool.isEmpty(praise.ccid)
						&& !"account_ccid_local".equals(praise.ccid) && praise.ccid.equals(ccid)) {
					praise.cctoken = cctoken;
				}
				// 添加到列表中
				result.add(praise);
			}
		}
		
		return result;
	}
}
