/*
 * Loads the league page in a background task, first showing the locally stored copy and then
 * asking the server only for the sections whose update times changed. doWork reads the stored page
 * and the local vote records, then posts event 501 with a vote-adjusted copy. It sends one request
 * and merges each section from either the reply or the stored page. It then posts 502 with 499 and
 * writes the merged page back, or posts 502 with 498 on failure. onEvent turns those events into
 * LeagueCallback calls, reading mCacheResult and mResponseResult, which doWork fills before
 * posting.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.support.account.ComiAccount;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.ContentAction;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.stat.NetworkTimeFormatter;
import com.fentera.comi.support.stat.UmengEventParams;
import com.fentera.comi.support.stat.UmengStat;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class LeagueTask extends ComiTaskBase {

	/**
	 * When true, the stored page is neither shown nor kept in mCacheResult, so a failed request
	 * reports 498 with null.
	 */
	private boolean mNoCache;
	/**
	 * Server reply after merging with the stored page and the local votes; handed to the callback
	 * together with code 499.
	 */
	private LeagueResult mResponseResult;
	/**
	 * Filtered, vote-adjusted copy of the stored page, separate from the cacheResult list that
	 * doWork later reuses for merging; stays null with mNoCache or nothing stored.
	 */
	private LeagueResult mCacheResult;
	/**
	 * Account id used to load the local vote records; doWork replaces it with the request body's
	 * ccid after a successful reply.
	 */
	private String mCCID;
	private LeagueCallback mCallback;

	public LeagueTask() {
		mNoCache = false;
	}

	/**
	 * Loads the league page for the account ccid; with noCache the cached page is not shown first.
	 */
	public static void fetchLeague(boolean noCache, String ccid, LeagueCallback callback, String key) {
		LeagueTask task = new LeagueTask();
		task.mNoCache = noCache;
		task.mCCID = ccid;
		task.mCallback = callback;
		task.key = key;
		ComiTaskExecutor.getInstance().submit(task);
	}

	/**
	 * onCachedLeague may come first with the cached page; onLeagueResult always follows, with 499
	 * and the server's page or 498 and the cached one (null without a cache).
	 */
	public interface LeagueCallback {
		void onCachedLeague(LeagueResult cacheResult);

		void onLeagueResult(int code, LeagueResult result);
	}

	/**
	 * One competing entry; the same type is used for the ext list, whose entries carry ep_order,
	 * vote counts, voted state and bet state matched by comic_id.
	 */
	public static class LeagueEpisode implements IUnProguardComi, Comparable<LeagueEpisode> {
		public long comic_id;
		public long ep_id;
		public int ep_order;
		public String ep_title;
		public String ep_poster;
		public long author_id;
		public String author_name;
		public String author_icon;
		public String ep_desc;
		public int bet_state;
		public int vote_count;
		public int voted;
		public String avatar;// 头像

		// 直接赋值的数据
		public LeagueEpisode(LeagueEpisode episode) {
			bet_state = 0;
			voted = 0;
			if (episode != null) {
				comic_id = episode.comic_id;
				ep_id = episode.ep_id;
				ep_order = episode.ep_order;
				ep_title = episode.ep_title;
				ep_poster = episode.ep_poster;
				author_id = episode.author_id;
				author_name = episode.author_name;
				author_icon = episode.author_icon;
				ep_desc = episode.ep_desc;
				bet_state = episode.bet_state;
				vote_count = episode.vote_count;
				voted = episode.voted;
				avatar = episode.avatar;
			}
		}

		/**
		 * filterEpisodes keeps an entry only with a non-zero comic id, a non-zero episode id and a
		 * non-empty title.
		 */
		public boolean isIntectInfo() {
			return comic_id != 0 && ep_id != 0 && !TextTool.isEmpty(ep_title);
		}

		@Override
		public int compareTo(LeagueEpisode another) {
			if (this.ep_order < another.ep_order) {
				return -1;
			} else if (this.ep_order == another.ep_order) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	public static class LeagueInfo implements IUnProguardComi {
		public long league_id;
		public long end_time;
		public String guide_cover;
		public String guide_url;
		public String ep_list_title;
		public String comment_list_title;
		public String league_title;
		public int league_order;
		public String bet_url;
		public int rank_first;
		public int rank_second;

		// 直接赋值的数据
		public LeagueInfo(LeagueInfo in) {
			if (in != null) {
				league_id = in.league_id;
				end_time = in.end_time;
				guide_cover = in.guide_cover;
				guide_url = in.guide_url;
				ep_list_title = in.ep_list_title;
				comment_list_title = in.comment_list_title;
				league_title = in.league_title;
				league_order = in.league_order;
				bet_url = in.bet_url;
				rank_first = in.rank_first;
				rank_second = in.rank_second;
			}
		}
	}

	/**
	 * Banner whose action type and action string are decoded by ComiData into a url and the ids of
	 * the content it opens.
	 */
	public static class LeagueBanner implements IUnProguardComi, ContentAction, Comparable<LeagueBanner> {
		public long banner_id;
		public String banner_cover;
		public int banner_action_type;
		public String banner_action;

		// 直接赋值的数据
		public LeagueBanner(LeagueBanner in) {
			if (in != null) {
				banner_id = in.banner_id;
				banner_cover = in.banner_cover;
				banner_action = in.banner_action;
				banner_action_type = in.banner_action_type;
			}
		}

		@Override
		public int compareTo(LeagueBanner another) {
			if (this.banner_id < another.banner_id) {
				return -1;
			} else if (this.banner_id == another.banner_id) {
				return 0;
			} else {
				return 1;
			}
		}

		/**
		 * ComiData.isValid decides validity; filterBanners keeps only banners that pass.
		 */
		public boolean isIntect() {
			return ComiData.isValid(this);
		}

		@Override
		public int getActionType() {
			return banner_action_type;
		}

		@Override
		public boolean handleAction() {
			return false;
		}

		@Override
		public String getUrl() {
			return ComiData.filterByType(banner_action_type, banner_action);
		}

		@Override
		public long getComicID() {
			return ComiData.parseIdByType(banner_action_type, banner_action);
		}

		@Override
		public long getEpisodeID() {
			return ComiData.parseSubId(banner_action_type, banner_action);
		}

		@Override
		public long getAuthorID() {
			return ComiData.parseAuthorId(banner_action_type, banner_action);
		}

		@Override
		public long getLeagueID() {
			return ComiData.parseLeagueId(banner_action_type, banner_action);
		}

		@Override
		public long getPostID() {
			return ComiData.parsePostId(banner_action_type, banner_action);
		}

		@Override
		public long getAnimeID() {
			return ComiData.parseAnimeId(banner_action_type, banner_action);
		}
	}

	/**
	 * Both the server reply and the stored page use this shape; each update time belongs to one
	 * section, so the server can be told which sections are already held.
	 */
	public static class LeagueResult extends ProtocolResult {
		public int ret;
		public String msg;
		public long league_id;
		public long league_info_update_time;
		public long banner_list_update_time;
		public long ep_list_update_time;

		public int bet_win;

		public LeagueInfo league_info;
		public List<LeagueBanner> banner_list;
		public List<LeagueEpisode> ep_list;
		public List<LeagueEpisode> ep_ext_list;

		// 初始化数据
		public LeagueResult() {
			bet_win = 0;
		}

		// deep copy
		public void deepCopy(LeagueResult out) {
			if (out != null) {
				out.ret = ret;
				out.msg = msg;
				out.league_id = league_id;
				out.league_info_update_time = league_info_update_time;
				out.banner_list_update_time = banner_list_update_time;
				out.ep_list_update_time = ep_list_update_time;
				out.bet_win = bet_win;
				out.league_info = new LeagueInfo(league_info);

				if (banner_list != null) {
					out.banner_list = new ArrayList<>();
					for (LeagueBanner banner : banner_list) {
						out.banner_list.add(new LeagueBanner(banner));
					}
				}

				if (ep_list != null) {
					out.ep_list = new ArrayList<>();
					for (LeagueEpisode episode : ep_list) {
						out.ep_list.add(new LeagueEpisode(episode));
					}
				}

				if (ep_ext_list != null) {
					out.ep_ext_list = new ArrayList<>();
					for (LeagueEpisode extra : ep_ext_list) {
						out.ep_ext_list.add(new LeagueEpisode(extra));
					}
				}
			}
		}
	}

	/**
	 * League id and the three update times are filled from the stored page, with 0 meaning the
	 * section is wanted in full.
	 */
	public static class LeagueBody extends ProtocolBody {

		public String ccid = ComiAccount.getCcid();
		public long league_id;
		public long league_info_update_time;
		public long banner_list_update_time;
		public long ep_list_update_time;
		public int vote_support;

		@Override
		public byte[] getBody() {
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}

	@Override
	protected final void onEvent(ComiTaskEvent result) {
		if (mCallback == null) {
			return;
		}
		if (result.type == 501) {
			mCallback.onCachedLeague(mCacheResult);
		} else {
			mCallback.onLeagueResult(result.extra, result.extra == 499 ? mResponseResult : mCacheResult);
		}
	}

	@Override
	protected final void doWork() {
		// 1. get local cache content
		LeagueResult cacheResult = ComiParser
				.fromJson(ComiDB.getJsonString(5), LeagueResult.class);

		// 获取投票信息
		List<PraiseTask.PraiseInfo> voteList = DataCache.loadPraises("vote", false, 0, 0, 0, null, mCCID);

		// Filtering happens before deepCopy, so cacheResult and mCacheResult both hold only valid
		// banners and episodes.
		if (!mNoCache && cacheResult != null) {
			// 先把非法的内容过滤
			cacheResult.banner_list = filterBanners(cacheResult.banner_list);
			cacheResult.ep_list = filterEpisodes(cacheResult.ep_list);

			// 拷贝结果数据
			mCacheResult = new LeagueResult();
			cacheResult.deepCopy(mCacheResult);

			// 应用投票信息表
			if (voteList != null && voteList.size() > 0) {
				// 更新投票信息
				if (cacheResult.ep_list != null && cacheResult.ep_list.size() > 0) {
					// cacheResult only takes the voted flag, without touching counts, because it
					// is reused later as the merge source; mCacheResult below also has its counts
					// shifted.
					for (LeagueEpisode episode : cacheResult.ep_list) {
						for (PraiseTask.PraiseInfo info : voteList) {
							if (info.comic_id == episode.comic_id) {
								episode.voted = info.praise;
								break;
							}
						}
					}
				}

				if (mCacheResult.ep_list != null && mCacheResult.ep_list.size() > 0) {
					for (LeagueEpisode episode : mCacheResult.ep_list) {
						// 找到对应的章节ID和投票信息
						for (PraiseTask.PraiseInfo info : voteList) {
							if (info.comic_id == episode.comic_id) {
								episode.voted = info.praise;

								// Praise 1 adds the local vote to the count and 2 takes one away
								// without going below zero, so 7 with praise 1 shows 8 and 0 with
								// praise 2 stays 0; other values leave the count unchanged.
								switch (episode.voted) {
									case 1:
										++episode.vote_count;
										break;
									case 2:
										--episode.vote_count;
										if (episode.vote_count < 0) {
											episode.vote_count = 0;
										}
										break;
								}
								break;
							}
						}
					}
				}
			}

			// 2.callback show
			sendEvent(501);
		}

		LeagueBody body = new LeagueBody();
		long leagueId = 0;
		// Update times are sent only for sections the stored page actually has, so a missing
		// section is always requested in full.
		if (cacheResult != null) {
			leagueId = cacheResult.league_id;

			body.league_id = leagueId;
			body.league_info_update_time = cacheResult.league_info != null ? cacheResult.league_info_update_time : 0;
			body.banner_list_update_time = cacheResult.banner_list != null ? cacheResult.banner_list_update_time : 0;
			body.ep_list_update_time = cacheResult.ep_list != null ? cacheResult.ep_list_update_time : 0;
		}
		// Without a cached result, the id and times stay 0 and the server is asked for everything;
		// vote support is asked for either way.
		body.vote_support = 1;

		// update network content
		ProtocolRequest.Builder<LeagueResult> builder = new ProtocolRequest.Builder<>(Configs.getLeagueUrl(), LeagueResult.class);
		builder.method = 1;
		builder.body = body;
		ProtocolRequest request = builder.build();

		mResponseResult = null;
		try {
			// A Volley error is only printed, leaving mResponseResult null so the 498 branch runs.
			mResponseResult = (LeagueResult) performVolley(request).result;
		} catch (VolleyError ex) {
			ex.printStackTrace();
		}

		if (mResponseResult != null && mResponseResult.ret == 0) {
			// 检查league ID是否一致，不一致则不使用cache数据
			if (mResponseResult.league_id != leagueId) {
				cacheResult = null;
				body.league_info_update_time = 0;
				body.banner_list_update_time = 0;
				body.ep_list_update_time = 0;
			}

			if (mResponseResult.league_info != null) {
				// Stamps the top-level league id into the info object, which is what the new
				// stored page keeps.
				mResponseResult.league_info.league_id = mResponseResult.league_id;
			}

			// 应用缓存策略
			LeagueResult newCacheResult = new LeagueResult();

			// 基础信息 league info
			LeagueInfo newListInfo = null;
			// A section comes from the reply when its server time differs from the one sent or
			// nothing was sent (time 0); otherwise the stored copy is reused. For example, sent
			// 100 and reply 100 keeps the stored info, while sent 100 and reply 120 takes the
			// reply's.
			if (mResponseResult.league_info_update_time != body.league_info_update_time || body.league_info_update_time <= 0) { // 数据
				// 发生变化
				if (mResponseResult.league_info != null) {
					newListInfo = new LeagueInfo(mResponseResult.league_info);
				}
			} else {// 数据未发生变化
				if (cacheResult != null && cacheResult.league_info != null) {
					newListInfo = new LeagueInfo(cacheResult.league_info);
				}
			}
			newCacheResult.league_info = newListInfo;

			// banner list
			if (mResponseResult.banner_list_update_time != body.banner_list_update_time || body.banner_list_update_time <= 0) {
				// 新数据，被新的覆盖了
				newCacheResult.banner_list = null;

				// 使用返回的取代cache数据
				mResponseResult.banner_list = filterBanners(mResponseResult.banner_list);
				// An empty or fully invalid banner list is stored as null.
				if (mResponseResult.banner_list != null && mResponseResult.banner_list.size() > 0) {
					newCacheResult.banner_list = new ArrayList<>();
					for (LeagueBanner banner : mResponseResult.banner_list) {
						newCacheResult.banner_list.add(new LeagueBanner(banner));
					}
				}
			} else {
				if (cacheResult != null && cacheResult.banner_list != null && cacheResult.banner_list.size() > 0) {
					newCacheResult.banner_list = new ArrayList<>();
					for (LeagueBanner banner : cacheResult.banner_list) {
						newCacheResult.banner_list.add(new LeagueBanner(banner));
					}
				} else {
					newCacheResult.banner_list = null;
				}
			}

			// episode list
			if (mResponseResult.ep_list_update_time != body.ep_list_update_time || body.ep_list_update_time <= 0) {
				mResponseResult.ep_list = filterEpisodes(mResponseResult.ep_list);
			} else {
				// With matching times the stored episodes become the reply's list, so the code
				// below treats reused and fresh episodes alike.
				mResponseResult.ep_list = filterEpisodes((cacheResult == null) ? null : cacheResult.ep_list);
			}
			// newCacheResult copies the entries before ext values and local votes are applied, so
			// its objects are separate from those returned to the caller.
			if (mResponseResult.ep_list != null && mResponseResult.ep_list.size() > 0) {
				newCacheResult.ep_list = new ArrayList<>();
				for (LeagueEpisode unit : mResponseResult.ep_list) {
					newCacheResult.ep_list.add(new LeagueEpisode(unit));
				}
			} else {
				newCacheResult.ep_list = null;
			}

			// 更新投票总计信息和投票信息
			if (mResponseResult.ep_list != null && mResponseResult.ep_list.size() > 0) {
				// 得到应该使用的一个ext list
				List<LeagueEpisode> servExtList = mResponseResult.ep_ext_list;

				// Each episode takes ep_order, vote_count, voted and bet_state from the first ext
				// entry with its comic_id, then a matching local vote overrides voted and shifts
				// the count.
				for (LeagueEpisode episode : mResponseResult.ep_list) {
					// 找EXT内容信息
					if (servExtList != null && servExtList.size() > 0) {
						for (LeagueEpisode ext : servExtList) {
							if (ext.comic_id == episode.comic_id) {
								episode.ep_order = ext.ep_order;
								episode.vote_count = ext.vote_count;
								episode.voted = ext.voted;
								episode.bet_state = ext.bet_state;
								break;
							}
						}
					}

					// 找到对应的章节ID和投票信息
					if (voteList != null && voteList.size() > 0) {
						for (PraiseTask.PraiseInfo info : voteList) {
							if (episode.comic_id == info.comic_id) {
								episode.voted = info.praise;
								switch (episode.voted) {
									case 1:
										++episode.vote_count;
										break;
									case 2:
										--episode.vote_count;
										if (episode.vote_count < 0) {
											episode.vote_count = 0;
										}
										break;
								}
								break;
							}// if info.comic_id == episode.comic_id
						} // for (PraiseTask.PraiseInfo info : voteList)
					} // if (voteList != null && voteList.size() > 0)
				} // for (LeagueEpisode episode : mResponseResult.ep_list)
			} // if (mResponseResult.ep_list != null && mResponseResult.ep_list.size() > 0)

			// 应用投票信息
			if (newCacheResult.ep_list != null && newCacheResult.ep_list.size() > 0 &&
					mResponseResult.ep_ext_list != null && mResponseResult.ep_ext_list.size() > 0) {
				// The stored copy gets the server's ext values but not the local vote shift, so
				// ext vote_count 10 with local praise 1 returns 11 to the caller and stores 10.
				for (LeagueEpisode episode : newCacheResult.ep_list) {
					for (LeagueEpisode ext : mResponseResult.ep_ext_list) {
						if (ext.comic_id == episode.comic_id) {
							episode.ep_order = ext.ep_order;
							episode.vote_count = ext.vote_count;
							episode.voted = ext.voted;
							episode.bet_state = ext.bet_state;
							break;
						}
					}
				}
			}

			// 记录CCID
			mCCID = body.ccid;

			// 缓存数据
			String cacheData = ComiParser.toJson(newCacheResult);

			// The success event is posted before the merged page is written to storage.
			sendEventWithExtra(502, 499);
			ComiDB.saveJsonString(5, cacheData);

			// 上传网络数据打点(网络时间)(毫秒)
			int networkTime = (int) mResponseResult.mNetworkTimeMs;
			String timeUsed = NetworkTimeFormatter.format(networkTime);
			if (!TextTool.isEmpty(timeUsed)) {
				UmengEventParams event = new UmengEventParams();
				event.put("network_time", timeUsed);
				new StringBuilder("func reportLeagueNetworkTime , time = ").append(networkTime).append(" , usedTime = ")
						.append(timeUsed);
				UmengStat.reportEvent("league_time_use", event.values, networkTime);
			}

		} else { // if (mResponseResult != null && mResponseResult.ret == 0)
			// Failure covers a null reply or any non-zero ret; the callback then gets 498 and
			// mCacheResult.
			sendEventWithExtra(502, 498);
		}
	}

	/**
	 * Returns null for a null or empty list but an empty list when every banner is invalid; kept
	 * banners are copies in their original order.
	 */
	private static List<LeagueBanner> filterBanners(List<LeagueBanner> in) {
		List<LeagueBanner> out = null;

		if (in != null && in.size() > 0) {
			out = new ArrayList<>();

			for (LeagueBanner banner : in) {
				if (banner.isIntect()) {
					out.add(new LeagueBanner(banner));
				}
			}
		}

		return out;
	}

	/**
	 * Same contract as filterBanners, using isIntectInfo as the test.
	 */
	private static List<LeagueEpisode> filterEpisodes(List<LeagueEpisode> in) {
		List<LeagueEpisode> out = null;

		if (in != null && in.size() > 0) {
			out = new ArrayList<>();

			for (LeagueEpisode episode : in) {
				if (episode.isIntectInfo()) {
					out.add(new LeagueEpisode(episode));
				}
			}
		}

		return out;
	}
}
