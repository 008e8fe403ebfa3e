/*
 * Runs post-related network operations as queued tasks: creating, deleting and reporting posts,
 * loading a post list or a single post, and fetching an upload token. Each static factory fills a
 * new PostTask with request fields, sets actionType and submits it to ComiTaskExecutor. doWork
 * branches on actionType, checks the fields, sends a signed JSON body through performVolley and
 * stores the response data in instance fields. Every branch then calls sendEventWithExtra with its
 * action type and 499 on success or 498 on failure, and onEvent turns that type into one
 * PostCallback call that reads those same fields. Hot and community list loads also read and write
 * a JSON cache through ComiDB and deliver it earlier as event 5.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.ComiApplication;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostInfo.PostRich;
import com.fentera.comi.data.model.PostInfo.PostsSendInfo;
import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.stat.NetworkTimeFormatter;
import com.fentera.comi.support.stat.UmengEventParams;
import com.fentera.comi.support.stat.UmengStat;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.third.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each factory creates a new instance and sets its request fields before submitting it. doWork
 * then fills the response fields, and onEvent reads them.
 */
public final class PostTask extends ComiTaskBase {
	/**
	 * Every method has an empty body, so a subclass overrides only the results it needs. The code
	 * argument is 499 on success and 498 on failure, except in onPostsAndUsersLoaded, whose first
	 * argument is the cached post count.
	 */
	public static abstract class PostCallback {
		public void onUploadTokenObtained(int code, String uploadToken, String uploadTokenUa) {
			
		}
		
		/**
		 * postId echoes the paging anchor passed as targetId, not a value from the response, and
		 * ccid is the one sent in the request body.
		 */
		public void onPostListObtained(int code, long postId, String include, int count, int extractCount, boolean empty, List<PostInfo> postList, List<UserInfo> userList, String ccid) {
			
		}
		
		public void onSingleObtained(int code, PostInfo post, UserInfo user) {
			
		}
		
		/**
		 * reviewState comes from review_status in the send response and stays 0 when the send
		 * fails.
		 */
		public void onPostsSent(int code, int reviewState, List<PostInfo> postList, List<UserInfo> userList) {
			
		}
		
		/**
		 * Called after a delete, with the post list the server returned.
		 */
		public void onPostsLoaded(int code, List<PostInfo> postList) {
			
		}
		
		public void onPostsAndUsersLoaded(int code, List<PostInfo> postList, List<UserInfo> userList) {
			
		}

		public void onDone(int code) {
			
		}
	}

	// request
	private int actionType;
	
	/**
	 * Passed through unchanged to Analytics.reportPostSend after a send.
	 */
	private StatInfo statInfo;
	
	private long comicId;
	private long userId;
	private long leagueId;
	private long animeId;
	private String include;
	private String orderType;
	/**
	 * The target post for single, report and delete requests. For lists it is the paging anchor,
	 * and 0 marks the first page, which is the only page the hot and community cache uses.
	 */
	private long postId;
	private long replyId;
	private String reason;
	private int pageSize;
	private int pageDirection;

	/**
	 * Copied from the account when the task is built. The list branch overwrites ccid with the
	 * value its request body sent.
	 */
	private String ccid;
	private String ccpwd;

	private String postType;
	private String postTitle;
    private List<PostRich> postRich;
    private ProductInfo productInfo;

	private String honor;
	
    // response
	private int postCount;
	private int extractCount;
	/**
	 * Set by doWork and read by onEvent. They stay null when a request fails, so callbacks can
	 * receive null lists.
	 */
	private List<PostInfo> postList = null;
	private List<UserInfo> userList = null;
	private boolean listEmpty = false;  // 无更多数据
	
	/**
	 * Only the send branch sets this.
	 */
	private int reviewStatus;
	
	/**
	 * Read only after a successful send, to decide whether a share starts.
	 */
	private PushManager.ShareInfo shareInfo = null;
	
	/**
	 * When null, onEvent returns at once.
	 */
	private PostCallback callback = null;
	
	// 热门和社区列表的过渡缓存
	private PostObtainResult cachedResult = null;
	
	// 上传token
	private String uploadToken = null;
	private String uploadTokenUa = null;
	
	/**
	 * A null tag leaves key as ComiTaskBase set it. On failure the callback receives 498 with a
	 * null token and UA.
	 */
	public static void fetchUploadToken(PostCallback callback, Object tag) {
		PostTask task = new PostTask();
		task.actionType = 7;
		task.callback = callback;
		if (tag != null) {
			task.key = tag;
		}
		
		ComiTaskExecutor.getInstance().submit(task);
	}
	
	/**
	 * Page size 20 and direction 2 are fixed here. targetId becomes postId, and passing 0 asks for
	 * the first page and turns on the hot and community cache.
	 */
	public static void obtainPostList(
			long comicId,
			long userId,
			long leagueId,
			long animeId,
			String include,
			String honor,
			String order,
			long targetId,
			PostCallback callback,
			Object tag) {
		
		PostTask task = new PostTask();
		task.actionType = 3;
		
		task.comicId = comicId;
		task.userId = userId;
		task.leagueId = leagueId;
		task.animeId = animeId;
		task.include = include;
		task.orderType = order;
		task.postId = targetId;
		task.pageSize = 20;
		task.pageDirection = 2;
		task.honor = honor;
		
		task.callback = callback;
		task.key = tag;
		
		ComiTaskExecutor.getInstance().submit(task);
	}
	
	/**
	 * A postId of 0 makes doWork report 498 without sending a request.
	 */
	public static void obtainSinglePost(long postId, PostCallback callback, Object tag) {
		PostTask task = new PostTask();
		task.actionType = 2;
		
		task.postId = postId;
		
		task.callback = callback;
		if (tag != null) {
			task.key = tag;
		}

		ComiTaskExecutor.getInstance().submit(task);
	}
	
	/**
	 * Credentials are read on the calling thread at call time. With no account, ccid stays null
	 * and the task fails with 498 without a network call.
	 */
	public static void deletePost(String postType, long postId, long comicId, long leagueId, long animeId, PostCallback callback, Object tag) {
		PostTask task = new PostTask();
		task.actionType = 6;
		
		task.postType = postType;
		task.postId = postId;
		task.comicId = comicId;
		task.leagueId = leagueId;
		task.animeId = animeId;
		
		task.callback = callback;

		ComiAccountInfo myInfo = ComiAccount.getAccountInfo();
		if (myInfo != null) {
			task.ccid = myInfo.ccid;
			task.ccpwd = myInfo.ccpwd;
		}
		
		task.key = tag;
		
		ComiTaskExecutor.getInstance().submit(task);
	}
	
	/**
	 * No tag is set, so key keeps whatever ComiTaskBase gives it. The request is skipped with 498
	 * when postId is 0 or reason is empty.
	 */
	public static void reportPost(long postId, long replyId, String reason, PostCallback callback) {
		PostTask task = new PostTask();
		task.actionType = 4;
		task.postId = postId;
		task.replyId = replyId;
		task.reason = reason;
		task.callback = callback;
		ComiTaskExecutor.getInstance().submit(task);
	}
	
	/**
	 * Content and login are checked later, in doWork. productInfo is always null from this entry
	 * point, shareInfo starts a share only after a successful send, and statInfo goes to the send
	 * analytics.
	 */
	public static void sendPost(String postType, long comicId, long leagueId, long animeId,
			String postTitle, List<PostRich> postRich, PostCallback callback, PushManager.ShareInfo shareInfo, Object tag, StatInfo statInfo) {
		PostTask task = new PostTask();
		task.actionType = 1;

		task.postType = postType;
		task.comicId = comicId;
		task.leagueId = leagueId;
		task.animeId = animeId;
		task.postTitle = postTitle;
		task.postRich = postRich;
		task.shareInfo = shareInfo;
		task.productInfo = null;
		task.callback = callback;

		ComiAccountInfo myInfo = ComiAccount.getAccountInfo();
		if (myInfo != null) {
			task.ccid = myInfo.ccid;
			task.ccpwd = myInfo.ccpwd;
		}
		
		task.key = tag;
		task.statInfo = statInfo;

		ComiTaskExecutor.getInstance().submit(task);
	}
	
	@Override
	protected final void doWork() {
		// actionType selects the branch: 1 send, 2 single post, 3 list, 4 report, 6 delete, 7
		// upload token. Event type 5 is used only to deliver the list cache.
		switch (actionType) {
		case 1: {
			boolean postsCheckResult = false;
			
			// && binds tighter than ||, so this reads as a non-empty postRich or a non-empty
			// title, and either alone is enough. Example: a null postRich with the title "hi"
			// passes.
			if (postRich != null && postRich.size() > 0 || !TextTool.isEmpty(postTitle)) {
				// Next come a non-empty ccid and a type and id combination that
				// PostInfo.isUseableSendInfo accepts. Last, the ccid must differ from
				// "account_ccid_local" and the password must be non-empty.
				if (!TextTool.isEmpty(ccid) && (PostInfo.isUseableSendInfo(postType, comicId, leagueId, animeId))) {
					if (!"account_ccid_local".equals(ccid) && !TextTool.isEmpty(ccpwd)) {
						postsCheckResult = true;
					}
				}
			}

			PostSendResult result = null;

			if (postsCheckResult) {
				PostSendBody requestBody = new PostSendBody();
				
				PostsSendInfo sendInfo = new PostsSendInfo();
				// operate_type 1 with post_id 0 creates a post. The delete branch sends this same
				// body type to the same URL with operate_type 2 and a real post_id.
				sendInfo.operate_type = 1;
				sendInfo.ccid = ccid;
				sendInfo.ccpwd = ccpwd;
				sendInfo.post_id = 0;
				sendInfo.post_type = postType;
				sendInfo.comic_id = comicId;
				sendInfo.league_id = leagueId;
				sendInfo.anime_id = animeId;
				sendInfo.post_title = postTitle;
				sendInfo.post_rich = postRich;
				sendInfo.product_info = productInfo;

				// The server takes a list, but each task sends exactly one entry.
				requestBody.post_list = new ArrayList<PostInfo.PostsSendInfo>();
				requestBody.post_list.add(sendInfo);

				ProtocolRequest.Builder builder = new ProtocolRequest.Builder<PostSendResult>(Configs.postSendUrl(), PostSendResult.class);
				builder.method = 1;
				builder.body = requestBody;
				ProtocolRequest request = builder.build();
						
				// A VolleyError is logged and becomes null, which falls through to the failure
				// event below.
				try {
					result = (PostSendResult) performVolley(request).result;
				} catch (VolleyError e) {
					e.printStackTrace();
					result = null;
				}

				if ((result != null) && (result.ret == 0)) {
					// ret 0 alone is not enough. The send counts as successful only when the
					// server returns at least one post.
					if ((result.post_list != null) && (result.post_list.size() > 0)) {
						postList = result.post_list;
						userList = result.user_list;
						reviewStatus = result.review_status;
						
						// The success event is sent before any share is attempted.
						sendEventWithExtra(1, 499);
						
						PushManager.ShareInfo share = shareInfo;
						// A share runs only for the types "league" and "comic". Any other type is
						// ignored.
						if (share != null && !TextTool.isEmpty(share.type)) {
							String type = share.type;
							if ("league".equals(type)) {
								ComiApplication.instance.getString(R.string.league_share_topic);

								Configs.leagueShareUrl(leagueId);
								if (AppInfo.getContext() != null) {
									AppInfo.getContext().getString(R.string.share_weibo_from);
								}

								PushManager.startShare();
							}
							else if ("comic".equals(type)) {
								// The comic share runs only when the comic is already in the local
								// ComiDB.
								ComicInfo comicInfo = ComiDB.getComicInfo(comicId);
								if (comicInfo != null) {
									Configs.comicShareUrl(comicId);
									Configs.getImageUrl(comicInfo.comic_cover_url, 0);
									if (AppInfo.getContext() != null) {
										AppInfo.getContext().getString(R.string.share_weibo_from);
									}

                                    PushManager.startShare();
								}
							}
						}
						
						// Returning here skips the failure event sent after this block.
						return;
					}
				}
			}
			
			sendEventWithExtra(1, 498);
			break;
		}
			
		case 2:
			boolean singleCheckResult = false;
			
			if (postId != 0) {
				singleCheckResult = true;
			}
			
			if (singleCheckResult) {
				PostObtainSingleBody requestBody = new PostObtainSingleBody();
				requestBody.post_id = postId;

				ProtocolRequest.Builder builder = new ProtocolRequest.Builder<PostObtainSingleResult>(
						Configs.postSingleUrl(), PostObtainSingleResult.class);
				builder.method = 1;
				builder.body = requestBody;
				ProtocolRequest request = builder.build();
				PostObtainSingleResult result = null;
				try {
					result = (PostObtainSingleResult) performVolley(request).result;
				} catch (VolleyError e) {
					e.printStackTrace();
					result = null;
				}
				if ((result != null) && (result.ret == 0)) {
					// The lists are filled only when both post and user are present. Otherwise
					// they stay null, and the callback still receives 499 with a null post and
					// user. The applyPraise result below is discarded, but it writes praise into
					// the same PostInfo objects held in postList.
					if ((result.post_info != null) && (result.user_info != null)) {
						postList = new ArrayList<PostInfo>();
						postList.add(result.post_info);
						userList = new ArrayList<UserInfo>();
						userList.add(result.user_info);
					}

					// 填充本地点赞信息
					applyPraise(postList);
					
					prependCurrentUser(userList);

					sendEventWithExtra(2, 499);
					return;
				}
			}
			
			sendEventWithExtra(2, 498);
			break;
		case 3:
			boolean listCheckResult = false;
			if (!TextTool.isEmpty(include) && !TextTool.isEmpty(orderType) && pageSize > 0) {
                listCheckResult = true;
			}
		
			// 加载热门和社区帖子列表时，先回调缓存
			if (listCheckResult && ("hot".equals(include) || "community".equals(include)) && (postId == 0)) {
				// Slot 13 is shared by the hot and community feeds, so each load reads and
				// overwrites the same cached result.
				String cache = ComiDB.getJsonString(13);
				cachedResult = ComiParser.fromJson(cache, PostObtainResult.class);
				if (cachedResult != null) {
					sendEvent(5);
				}
			}
			
			if (listCheckResult) {
				PostObtainBody requestBody = new PostObtainBody();

				requestBody.comic_id = comicId;
				// user_id is sent as a string, so 0 goes out as "0".
				requestBody.user_id = String.valueOf(userId);
				requestBody.league_id = leagueId;
				requestBody.anime_id = animeId;
				
				
				// The server is asked for "hot" when include is "community". The original include
				// is still used for caching, the callback and the timing stats.
				requestBody.include = "community".equals(include) ? "hot" : include;
				requestBody.order_type = orderType;
				requestBody.post_id = postId;
				requestBody.page_size = pageSize;
				requestBody.page_direction = pageDirection;
				requestBody.honor = honor;

				ProtocolRequest.Builder builder = new ProtocolRequest.Builder<PostObtainResult>(
						Configs.postListUrl(), PostObtainResult.class);
				builder.method = 1;
				builder.body = requestBody;
				ProtocolRequest request = builder.build();
				PostObtainResult result = null;
				try {
					result = (PostObtainResult) performVolley(request).result;
				} catch (VolleyError e) {
					e.printStackTrace();
					result = null;
				}
				if ((result != null) && (result.ret == 0)) {
					String cacheJson = null;
					// The result is serialized before any post-processing, so the cache holds the
					// raw server lists. Praise and the current user are applied again when the
					// cache is delivered.
					if (("hot".equals(include) || "community".equals(include)) && (postId == 0)) {
						String s = ComiParser.toJson(result);
						cacheJson = s;
					}
					
					postCount = result.post_count;
					extractCount = result.extract_count;
					// Computed on the raw list before applyPraise drops null or incomplete posts.
					// A page whose posts are all incomplete therefore gives listEmpty false
					// together with an empty postList.
					listEmpty = ((result.post_list == null) || (result.post_list.size() <= 0));

					postList = applyPraise(result.post_list);

					userList = prependCurrentUser(result.user_list);

					// Reports the ccid the body took from ComiAccount.getCcid() when it was built,
					// overwriting the field.
					ccid = requestBody.ccid;

					sendEventWithExtra(3, 499);

					// Saved only after success, and after the event is sent, so a failed request
					// leaves the last good page in the cache.
					if (!TextTool.isEmpty(cacheJson)) {
						ComiDB.saveJsonString(13, cacheJson);
					}


					String include = this.include;
					String orderType = this.orderType;
					// mNetworkTimeMs is narrowed to int, and the stat is skipped if the formatter
					// returns an empty segment. Example: include "hot" gives the key
					// "network_time_hot", whose value is orderType, "_" and the segment.
					int networkTimeMs = (int) result.mNetworkTimeMs;
					String networkTimeSeg = NetworkTimeFormatter.format(networkTimeMs);
					if (!(TextTool.isEmpty(include) || TextTool.isEmpty(orderType) || TextTool.isEmpty(networkTimeSeg))) {
						String networkTimeKey = "network_time_" + include;
						String networkTimeValue = orderType + "_" + networkTimeSeg;

						UmengEventParams event = new UmengEventParams();
						event.put(networkTimeKey, networkTimeValue);

						new StringBuilder("func reportPostListNetworkTime , time = ").append(networkTimeMs)
								.append(" , timeKey = ").append(networkTimeKey)
								.append(" , timeValue = ").append(networkTimeValue);

						UmengStat.report("post_list_time_use", event.values, networkTimeMs);
					}
					
					return;
				}
			}
			
			sendEventWithExtra(3, 498);
			break;
		
		case 4:
			boolean reportCheckResult = false;
			// replyId is not checked, so 0 is sent as it is.
			if ((postId != 0) && (!TextTool.isEmpty(reason))) {
				reportCheckResult = true;
			}
			
			if (reportCheckResult) {
				PostReportBody requestBody = new PostReportBody();
				requestBody.post_id = postId;
				requestBody.reply_id = replyId;
				requestBody.reason = reason;
				
				ProtocolRequest.Builder builder = new ProtocolRequest.Builder<PostReportResult>(
						Configs.postReportUrl(), PostReportResult.class);
				builder.method = 1;
				builder.body = requestBody;
				ProtocolRequest request = builder.build();
				PostReportResult result = null;
				try {
					result = (PostReportResult) performVolley(request).result;
				} catch (VolleyError e) {
					e.printStackTrace();
					result = null;
				}
				if ((result != null) && (result.ret == 0)) {
					sendEventWithExtra(4, 499);
					return;
				}
			}
			
			sendEventWithExtra(4, 498);
			break;

		case 6:
			boolean deleteCheckResult = false;
			// The same credential rule as for sending applies. postType and the ids are not
			// checked.
			if ((postId != 0) && (!TextTool.isEmpty(ccid)) && (!"account_ccid_local".equals(ccid))
					&& (!TextTool.isEmpty(ccpwd))) {
				deleteCheckResult = true;
			}

			PostSendResult deleteResult = null;

			if (deleteCheckResult) {
				PostSendBody deleteRequestBody = new PostSendBody();

				PostsSendInfo deleteInfo = new PostsSendInfo();

				deleteInfo.operate_type = 2;
				deleteInfo.ccid = ccid;
				deleteInfo.ccpwd = ccpwd;
				deleteInfo.post_id = postId;
				deleteInfo.post_type = postType;
				deleteInfo.league_id = leagueId;
				deleteInfo.comic_id = comicId;
				deleteInfo.anime_id = animeId;

				deleteRequestBody.post_list = new ArrayList<PostInfo.PostsSendInfo>();
				deleteRequestBody.post_list.add(deleteInfo);

				ProtocolRequest.Builder deleteBuilder = new ProtocolRequest.Builder<PostSendResult>(
						Configs.postSendUrl(), PostSendResult.class);
				deleteBuilder.method = 1;
				deleteBuilder.body = deleteRequestBody;
				ProtocolRequest deleteRequest = deleteBuilder.build();
				try {
					deleteResult = (PostSendResult) performVolley(deleteRequest).result;
				} catch (VolleyError e) {
					e.printStackTrace();
					deleteResult = null;
				}

				if ((deleteResult != null) && (deleteResult.ret == 0)) {
					// As with sending, success needs a non-empty post list in the response.
					if ((deleteResult.post_list != null) && (deleteResult.post_list.size() > 0)) {
						postList = deleteResult.post_list;
						userList = deleteResult.user_list;

						sendEventWithExtra(6, 499);
						return;
					}
				}
			}

			sendEventWithExtra(6, 498);
			break;
			
		case 7:
			// Nothing is checked first. The body has no fields of its own beyond the inherited
			// ones and its sign.
			UploadTokenBody reqBody = new UploadTokenBody();
			ProtocolRequest.Builder builder = new ProtocolRequest.Builder<UploadTokenResult>(
					Configs.uploadTokenUrl(), UploadTokenResult.class);
			builder.method = 1;
			builder.body = reqBody;
			ProtocolRequest request = builder.build();
			UploadTokenResult result = null;
			try {
				result = (UploadTokenResult) performVolley(request).result;
			} catch (VolleyError e) {
				e.printStackTrace();
				result = null;
			}
			if (result != null && result.ret == 0) {

				// The token and UA are stored only on success, so they stay null for a 498
				// callback.
				this.uploadToken = result.upload_token;
				this.uploadTokenUa = result.upload_token_ua;

				sendEventWithExtra(7, 499);
			} else {
				sendEventWithExtra(7, 498);
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected final void onEvent(ComiTaskEvent r) {
		// Because this returns before the switch, a send with no callback also skips
		// Analytics.reportPostSend.
		if (r == null) {
			return;
		}
		
		if (this.callback == null) {
			return;
		}
		
		switch (r.type) {
            case 1:
                {
                	// Counts come from the request content, not the reply: the lengths of
                	// non-empty "text" parts are summed, and each "img" part counts once. Example:
                	// the text "abc", one image and one empty text give textLength 3 and
                	// imageCount 1.
                	int textLength = 0;
                	int imageCount = 0;
                	if (postRich != null && postRich.size() > 0) {
                		for (PostInfo.PostRich rich : postRich) {
                			if (rich == null) {
                				continue;
							}
                			
                			if ("text".equals(rich.content_type) && !TextTool.isEmpty(rich.text)) {
								textLength += rich.text.length();
                			} else if ("img".equals(rich.content_type)) {
								++imageCount;
							}
						}
					}
                	
                	// The title length comes from the first post the server returned, so it is 0
                	// when the send fails.
                	int titleLength = 0;
                	if (postList != null && postList.size() > 0) {
						PostInfo postInfo = postList.get(0);
						if (postInfo != null && !TextTool.isEmpty(postInfo.post_title)) {
							titleLength += postInfo.post_title.length();
						}
					}
                	
                    // The callback runs before analytics. A failure reports zero for every count.
                    this.callback.onPostsSent(r.extra, reviewStatus, postList, userList);
                    if (r.extra == 499) {
                    	Analytics.reportPostSend("sucess", textLength, imageCount, titleLength, statInfo);
					} else {
						Analytics.reportPostSend("fail", 0, 0, 0, statInfo);
					}
                    
                }
                break;
            case 2:
                {
                    // On failure or missing data the lists are null, so both post and user are
                    // passed as null.
                    PostInfo post = null;
                    if ((this.postList != null) && (this.postList.size() > 0)) {
                        post = this.postList.get(0);
                    }

                    UserInfo user = null;
                    if ((this.userList != null) && (this.userList.size() > 0)) {
                        user = this.userList.get(0);
                    }

                    this.callback.onSingleObtained(r.extra, post, user);
                }
                break;
            case 3:
                this.callback.onPostListObtained(r.extra, this.postId, this.include, this.postCount, this.extractCount, this.listEmpty, this.postList, this.userList, this.ccid);
                break;
            case 4:
                this.callback.onDone(r.extra);
                break;
            case 5:
                // Praise and the current user are applied here, at delivery, to the lists parsed
                // from the cache in doWork.
                if (cachedResult != null) {
                	this.callback.onPostsAndUsersLoaded(
                			cachedResult.post_count,
                			applyPraise(cachedResult.post_list),
                			prependCurrentUser(cachedResult.user_list));
                }
                break;
            case 6:
                this.callback.onPostsLoaded(r.extra, this.postList);
                break;
            case 7:
            	this.callback.onUploadTokenObtained(r.extra, this.uploadToken, this.uploadTokenUa);
            default:
                break;
		}
	}
	
	/**
	 * Builds a new list: the logged-in user, made from account info, comes first, then each input
	 * user whose isIntectInfo() is true, except one with the same ccid. Null or empty input is
	 * returned as it is, so no current user is added in that case. Example: input [A, me,
	 * incomplete C] while logged in as me gives [account copy of me, A].
	 */
	private static List<UserInfo> prependCurrentUser(List<UserInfo> userInfos) {
		if (userInfos == null || userInfos.size() <= 0) {
			return userInfos;
		}
		
		List<UserInfo> usersCopy = new ArrayList<UserInfo>();
		
		UserInfo currentUser = null;
		ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
		// No current user is built when the account is missing, its ccid is empty, or it equals
		// "account_ccid_local". The result is then just the filtered input.
		if (accountInfo != null && !TextTool.isEmpty(accountInfo.ccid) && !accountInfo.ccid.equals("account_ccid_local")) {
			currentUser = new UserInfo();
			
			currentUser.avatar = accountInfo.avatar;
			currentUser.ccid = accountInfo.ccid;
			currentUser.author_id = accountInfo.authorId;
			currentUser.icon = accountInfo.icon;
			currentUser.nickname = accountInfo.nickname;
			currentUser.vip = accountInfo.vip;
			currentUser.level_info = accountInfo.levelInfo;
		}
		
		if (currentUser != null) {
			usersCopy.add(currentUser);
		}
		
		for (UserInfo userInfo : userInfos) {
			if (!userInfo.isIntectInfo()) {
				continue;
			}
			
			if (currentUser != null) {
				if (currentUser.ccid.equals(userInfo.ccid)) {
					continue;
				}
			}
			
			usersCopy.add(userInfo);
		}

		return usersCopy;
	}
	
	/**
	 * Returns a new list of the non-null posts that pass isIntectInfo, copying praise from the
	 * first cached entry with the same post_id. The PostInfo objects are the input's own, so the
	 * change also shows through the original list. Null or empty input is returned unchanged.
	 * Example: cached entries for ids 5 and 9 with posts 5 and 7 set praise only on post 5.
	 */
	private static List<PostInfo> applyPraise(List<PostInfo> posts) {
		if (posts == null || posts.size() <= 0)
		{
			return posts;
		}
		
		List<PostInfo> postsCopy = new ArrayList<PostInfo>();
		
		// Praises are loaded once per call for the current user, then searched linearly for each
		// post.
		List<PraiseTask.PraiseInfo> cached = DataCache.loadPraises("posts", false, 0, 0, 0, null, ComiAccount.getCurrentUserId());
		
		for (PostInfo postInfo : posts) {
			if (postInfo == null || !postInfo.isIntectInfo()) {
				continue;
			}
			
			if (cached != null && cached.size() > 0) {
				for (PraiseTask.PraiseInfo praiseInfo : cached) {
					if (praiseInfo.post_id == postInfo.post_id) {
						postInfo.praise = praiseInfo.praise;
						break;
					}
				}
			}
			
			postsCopy.add(postInfo);
		}
		
		return postsCopy;
	}
	
	/**
	 * Shape of the list response. The same JSON is stored in and parsed from cache slot 13.
	 */
	private static class PostObtainResult extends ProtocolResult {
		public int ret;
		public String msg;
		public List<PostInfo> post_list;
		public List<UserInfo> user_list;
		public int post_count;
		public int extract_count;
	}
	
	/**
	 * ccid is read from the account when the body is created inside doWork. author_id is never set
	 * here, so it is sent as 0.
	 */
	private static class PostObtainBody extends ProtocolBody {
	
		public String ccid = ComiAccount.getCcid();
		public long comic_id = 0;
		public String user_id;
		public long anime_id = 0;
		public long author_id = 0;
		public long league_id = 0;
		public String include;
		public String order_type;
		public long post_id = 0;
		public int page_size;
		public int page_direction;
		public String honor;


		@Override
		public byte[] getBody() {
			// The sign is recomputed just before serialization, so it is set at the moment each
			// body is sent; every body type here uses the same ";fentera" suffix.
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}
	
	private static class PostObtainSingleResult extends ProtocolResult {
		public int ret;
		public String msg;
		public PostInfo post_info;
		public UserInfo user_info;
	}
	
	private static class PostObtainSingleBody extends ProtocolBody {
		public long post_id = 0;

		@Override
		public byte[] getBody() {
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}
	
	/**
	 * Used for both send and delete requests.
	 */
	private static class PostSendBody extends ProtocolBody {
		public List<PostInfo.PostsSendInfo> post_list;

		@Override
		public byte[] getBody() {
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}
	
	/**
	 * The response for both send and delete. review_status is read only for a send.
	 */
	private static class PostSendResult extends ProtocolResult {
		public int ret;
		public String msg;
		public List<PostInfo> post_list;
		public List<UserInfo> user_list;
		public int review_status;
	}
	
	private static class PostReportBody extends ProtocolBody {
		public long post_id = 0;
		public long reply_id = 0;
		public String reason;

		@Override
		public byte[] getBody() {
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}
	
	private static class PostReportResult extends ProtocolResult {
		public int ret;
		public String msg;
	}
	
	/**
	 * Has no fields of its own.
	 */
	private static class UploadTokenBody extends ProtocolBody {

		@Override
		public byte[] getBody() {
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}
	
	private static class UploadTokenResult extends ProtocolResult {
		public int ret;
		public String msg;
		
		public String upload_token;
		public String upload_token_ua;
	}
}
