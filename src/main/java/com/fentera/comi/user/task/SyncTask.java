/*
 * Synchronises the signed-in account's favourites and, optionally, its bookmarks with the server,
 * for comics and anime alike. startSyncTask queues at most one SyncTask at a time, guarded by a
 * static flag that runSync clears when it ends. runSync can first move favourites saved under the
 * local placeholder ccid into the account. It then uploads unsynced items with the last stored
 * sync times and merges the server's reply into the local store. Finally it fetches content info
 * for every returned id, and onTaskFinished may refresh the account or the user info.
 */
package com.fentera.comi.user.task;

import com.fentera.comi.util.PrefUtil;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.util.DateUtils2;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.db.FavoritesV16Data;
import com.fentera.comi.data.db.FavoritesV16DataDao;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ContentKey;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.task.BaseTask;
import com.fentera.comi.task.TaskResult;
import com.fentera.comi.task.business.ContentInfosTask;
import com.fentera.comi.task.TaskManager;
import com.fentera.comi.task.net.BaseRequestBody;
import com.fentera.comi.task.net.BaseResult;
import com.fentera.comi.task.net.NetRequest;
import com.fentera.comi.user.UserApi;
import com.fentera.comi.user.UserApp;
import com.fentera.comi.user.UserManager;
import com.fentera.comi.user.db.UserDataHelper;
import com.fentera.comi.user.model.ComiAccountInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SyncTask extends BaseTask {

	// ccid 由父类 BaseRequestBody 提供
	private class SyncTaskBody extends BaseRequestBody {
		/**
		 * Left null for the local placeholder account; getBody then signs it as an empty string.
		 */
		public String ccpwd;
		public int usertype;
		/**
		 * Sent as -1 when the matching kind of data is not being synced; otherwise the value last
		 * saved in prefs for this ccid.
		 */
		public long favorites_time;
		public long anime_favorites_time;
		/**
		 * Each upload list stays null, not empty, when there is nothing of that kind to send.
		 */
		public List<Favorites.SyncFavorites> favorites_list;
		public List<Favorites.SyncFavorites> anime_favorites_list;
		public long bookmark_time;
		public long anime_bookmark_time;
		public List<Bookmark.SyncBookmark> bookmark_list;
		public List<Bookmark.SyncBookmark> anime_bookmark_list;

		/**
		 * The sign must be set before serialising, because toJsonBytes writes this object, sign
		 * included. For example, ccid "abc", a null ccpwd and usertype 1 produce the md5 of
		 * getBaseSign() + ";abc;;1;fentera".
		 */
		@Override
		public byte[] getBody() {
			sign = StringUtils.md5(getBaseSign() + ";"
					+ (!StringUtils.isEmpty(ccid) ? ccid : "") + ";"
					+ (!StringUtils.isEmpty(ccpwd) ? ccpwd : "") + ";" + usertype
					+ ";fentera");
			return JsonUtils.toJsonBytes(this);
		}
	}

	/**
	 * Mirrors the request fields. Only ret == 0 is treated as success, and the returned times are
	 * what the next sync will send.
	 */
	private class SyncTaskResult extends BaseResult {
		public int ret;
		public String msg;
		public String ccid;
		public String ccpwd;
		public int usertype;
		public long favorites_time;
		public long anime_favorites_time;
		public List<Favorites.SyncFavorites> favorites_list;
		public List<Favorites.SyncFavorites> anime_favorites_list;
		public long bookmark_time;
		public long anime_bookmark_time;
		public List<Bookmark.SyncBookmark> bookmark_list;
		public List<Bookmark.SyncBookmark> anime_bookmark_list;
	}

	/**
	 * Shared by all instances. It is set when a task is queued and cleared at the end of runSync
	 * or by clearSyncOperating.
	 */
	private static boolean isSyncOperating = false;

	public static void startSyncTask(boolean mergeLocal, boolean getFavorites,
			boolean checkRefreshAccount, boolean checkRefreshUserInfo) {
		new StringBuilder("fun startSyncTask : isSyncOperating = ").append(isSyncOperating);
		// Calls that arrive while a sync is queued or running are dropped, not deferred, so their
		// flags are lost.
		if (!isSyncOperating) {
			isSyncOperating = true;
			SyncTask task = new SyncTask(mergeLocal, getFavorites);
			task.mCheckRefreshAccount = checkRefreshAccount;
			task.mCheckRefreshUserInfo = checkRefreshUserInfo;
			TaskManager.getInstance().addTask(task);
		}
	}

	/**
	 * Lets callers reset the guard if a queued task never reaches the end of runSync.
	 */
	public static void clearSyncOperating() {
		isSyncOperating = false;
	}

	private final boolean mergeLocalFavorites;
	private final boolean syncFavorites;
	/**
	 * Driven by the getFavorites argument: it decides whether bookmarks are synced, while
	 * favourites always are.
	 */
	private final boolean syncBookmarks;
	/**
	 * Set by startSyncTask, and also set by runSync when the server returned any content ids; read
	 * in onTaskFinished.
	 */
	private boolean mCheckRefreshAccount = false;
	private boolean mCheckRefreshUserInfo = false;

	private SyncTask(boolean mergeLocal, boolean getFavorites) {
		mergeLocalFavorites = mergeLocal;

		// 收藏每次都同步
		syncFavorites = true;
		syncBookmarks = getFavorites;
	}

	@Override
	protected final void runSync() {
		ComiAccountInfo accountInfo = UserManager.getAccountInfo();
		// Without an account the ccid falls back to the local placeholder, and the check below
		// then skips all network work.
		String ccid = accountInfo != null ? accountInfo.ccid : "account_ccid_local";
		String ccpwd = accountInfo != null ? accountInfo.ccPassword : null;
        int usertype = accountInfo != null ? accountInfo.type : 0;

        boolean needSyncDatas = false;
        SyncTaskBody taskBody = new SyncTaskBody();

        // Syncing needs a real ccid, a non-empty password and a non-zero user type; otherwise only
        // notifyFinished runs.
        if (!StringUtils.isEmpty(ccid) && !"account_ccid_local".equals(ccid)
                && !StringUtils.isEmpty(ccpwd) && usertype != 0) {
            needSyncDatas = true;
            if (mergeLocalFavorites) {
                boolean result = false;

                // 1.把本地收藏合并到ccid名下
                if (DataCache.getDaoSession(UserApp.context) != null && !"account_ccid_local".equals(ccid)) {
                    // 当前的用户ccid不是本地ccid，则需要将本地的收藏迁移到当前用户名下

                    // 查询当前本地用户的本地收藏
                    FavoritesV16DataDao v16DataDao = DataCache.getDaoSession(UserApp.context).getFavoritesV16DataDao();
                    // Loads every favourite stored under the local placeholder ccid, which is the
                    // source of the merge.
                    List<FavoritesV16Data> localFavorites = DataCache.queryList(v16DataDao.queryBuilder()
                            .a(FavoritesV16DataDao.Properties.Ccid.a("account_ccid_local")).a(),
                            FavoritesV16DataDao.class.getSimpleName());
                    if (localFavorites.size() > 0) {
                        // 如果本地有本地收藏

                        // 查询ccid用户的所有收藏
                        List<FavoritesV16Data> ccidFavorites = DataCache.queryList(v16DataDao.queryBuilder()
                                .a(FavoritesV16DataDao.Properties.Ccid.a(ccid)).a(),
                                FavoritesV16DataDao.class.getSimpleName());
                        List<FavoritesV16Data> mergeCollections = new ArrayList<FavoritesV16Data>();

                        // Collects the ids of local rows to delete: rows of any favor_type other
                        // than 1, and every duplicate, whichever side wins.
                        List<Long> oldIds = new ArrayList<Long>();
                        // 遍历本地所有收藏数据
                        for (FavoritesV16Data localData : localFavorites) {
                            if (localData.getFavor_type() != 1) {
                                // favor_type 不为 1 的数据，删除
                                oldIds.add(localData.getId());
                            } else {
                                // favor_type 为 1 的数据，需要处理迁移的情况
                                localData.setFavor_time(DateUtils2.normalizeTime(localData.getFavor_time()));

                                // 在当前账户下查询是否存在相同漫画的数据
                                FavoritesV16Data ccidData = null;
                                // Linear search by comic id, so the merge costs local × account
                                // comparisons.
                                for (FavoritesV16Data ccidData2 : ccidFavorites) {
                                    if (ccidData2.getComic_id() == localData.getComic_id()) {
                                        ccidData = ccidData2;
                                        break;
                                    }
                                }

                                if (ccidData != null) {
                                    // 如果存在相同数据，比较收藏时间
                                    ccidData.setFavor_time(DateUtils2.normalizeTime(ccidData.getFavor_time()));
                                    // Both times are normalised first so the two sides compare on
                                    // one scale. The local row wins only when it is strictly
                                    // newer, so a tie keeps the account row.
                                    if (ccidData.getFavor_time() < localData.getFavor_time()) {
                                        // 本地收藏的时间戳比较近，则使用本地的，并修改本地ccid
                                        oldIds.add(localData.getId());

                                        // Taking the account row's id makes saveAll overwrite that
                                        // row, while the local row's own id is already queued for
                                        // deletion.
                                        localData.setId(ccidData.getId());
                                        localData.setCcid(ccid);
                                        localData.setSync_status(1); // 需要变成未同步数据，在之后进行同步
                                        mergeCollections.add(localData);
                                    } else {
                                        // 网络收藏的时间戳比较近，则删除本地的
                                        oldIds.add(localData.getId());
                                    }
                                } else {
                                    // 本地 → ccid, 需要变成未同步数据，在之后进行同步
                                    localData.setCcid(ccid);
                                    // With no conflict the row keeps its id and is simply re-owned
                                    // by the ccid, so saveAll updates it in place.
                                    localData.setSync_status(1);
                                    mergeCollections.add(localData);
                                }
                            }
                        }

                        // 删除原始的本地数据（自身和已经迁移到ccid的数据）
                        v16DataDao.deleteByKeyInTx(oldIds);
                        // 更新移动的数据（修改为ccid用户）
                        result = DataCache.saveAll(v16DataDao, mergeCollections, FavoritesV16DataDao.class.getSimpleName());
                    } else {
                        // 不需要迁移操作
                        result = true;
                    }
                }

                // Syncing goes ahead only if the merge saved and the switch to the account
                // succeeded; either failure skips the request.
                if (result && UserDataHelper.switchToAccount(ccid)) {
                    // 本地数据合并成功后才进行同步
                    needSyncDatas = true;
                } else {
                    needSyncDatas = false;
                }
            }

            taskBody.ccid = ccid;
            taskBody.ccpwd = ccpwd;
            taskBody.usertype = usertype;
        }

		if (needSyncDatas) {
			long favoritesTime = -1;
			long animeFavoritesTime = -1;

			if (syncFavorites) {
				// The pref keys are per ccid, so each account keeps its own sync times.
				favoritesTime = PrefUtil.getLong("favorites_sync_time_" + ccid);
				animeFavoritesTime = PrefUtil.getLong("anime_favor_sync_time_" + ccid);
			}
			taskBody.favorites_time = favoritesTime;
			taskBody.anime_favorites_time = animeFavoritesTime;

			List<Favorites> uploadFavoriteList = null;
			if (syncFavorites) {
				uploadFavoriteList = UserDataHelper.queryFavorites(ccid, 1, 0);
				if (uploadFavoriteList != null && uploadFavoriteList.size() > 0) {
					List<Favorites.SyncFavorites> favorites = new ArrayList<Favorites.SyncFavorites>();
					List<Favorites.SyncFavorites> animeFavorites = new ArrayList<Favorites.SyncFavorites>();

					for (Favorites item : uploadFavoriteList) {
						// Only favor types 1 and 2 are uploaded. mFavorFor 2 goes to the anime
						// list and any other value to the comic list.
						if (item.mFavorType == 2 || item.mFavorType == 1) {
							if (item.mFavorFor != 2) {
								favorites.add(item.toSyncFavorites());
							} else {
								animeFavorites.add(item.toSyncFavorites());
							}
						}
					}
	
					if (favorites.size() > 0) {
						taskBody.favorites_list = favorites;
					}
					if (animeFavorites.size() > 0) {
						taskBody.anime_favorites_list = animeFavorites;
					}
				}
			}

			// When bookmarks are not synced, both times are sent as -1 and no bookmark lists are
			// attached.
			taskBody.bookmark_time = syncBookmarks ? PrefUtil.getLong("bookmark_sync_time_" + ccid) : -1;
			taskBody.anime_bookmark_time = syncBookmarks ? PrefUtil.getLong("anime_mark_sync_time_" + ccid) : -1;
			
			List<Bookmark> bookmarks = null;
			if (syncBookmarks) {
				bookmarks = UserDataHelper.queryBookmarks(ccid, 1);
				if (bookmarks != null && bookmarks.size() > 0) {
					List<Bookmark.SyncBookmark> comics = new ArrayList<Bookmark.SyncBookmark>();
					List<Bookmark.SyncBookmark> anime = new ArrayList<Bookmark.SyncBookmark>();
					for (Bookmark item : bookmarks) {
						// isSyncAble decides which bookmarks are uploaded, and the same test picks
						// which local bookmarks are kept after the reply.
						if (item.isSyncAble()) {
							if (item.mMarkFor != 2) {
								comics.add(item.toSyncBookmark());
							} else {
								anime.add(item.toSyncBookmark());
							}
						}
					}
	
					if (comics.size() > 0) {
						taskBody.bookmark_list = comics;
					}
					if (anime.size() > 0) {
						taskBody.anime_bookmark_list = anime;
					}
				}
			}

			NetRequest.Builder<SyncTaskResult> builder = new NetRequest.Builder<SyncTaskResult>(UserApi.syncUrl(),
					SyncTaskResult.class);
			builder.method = 1;
			builder.body = taskBody;
			final NetRequest request = builder.build();
			SyncTaskResult jsonResult = null;
			// A request exception is only printed, so jsonResult stays null and nothing is merged;
			// the task still finishes with code 1.
			try {
				jsonResult = (SyncTaskResult) performRequest(request).result;
			} catch (com.android.a.m e) {
				e.printStackTrace();
			}

			if (jsonResult != null) {
				if (jsonResult.ret == 0) { // 完成同步之后，做相应操作
					List<Long> comicIdList = new ArrayList<Long>();
					List<Long> animeIdList = new ArrayList<Long>();
					if (syncFavorites) {
						// Holds keys of content the server returned, so the server copy takes
						// priority over a local upload of the same item.
						Set<ContentKey> comicSet = new HashSet<ContentKey>();
						List<Favorites> appendFavorites = new ArrayList<Favorites>();
						if (jsonResult.favorites_list != null && jsonResult.favorites_list.size() > 0) {
							for (Favorites.SyncFavorites item : jsonResult.favorites_list) {
								appendFavorites.add(
										new Favorites(ccid, item, 2, 1));
								if (item != null) {
									// The id lists are de-duplicated with contains and are shared
									// with the bookmark pass below, so an id appearing in both is
									// fetched once.
									if (!comicIdList.contains(item.comic_id)) {
										comicIdList.add(item.comic_id);
									}
									// staticKey is used only for the lookup, and a fresh
									// ContentKey is stored in the set.
									ContentKey comicKey = ContentKey.staticKey(1,
											item.comic_id);
									if (!comicSet.contains(comicKey)) {
										comicSet.add(new ContentKey(1, item.comic_id));
									}
								}
							}
						}

						if (jsonResult.anime_favorites_list != null && jsonResult.anime_favorites_list.size() > 0) {
							for (Favorites.SyncFavorites item : jsonResult.anime_favorites_list) {
								appendFavorites.add(
										new Favorites(ccid, item, 2, 2));
								if (item != null) {
									if (!animeIdList.contains(item.anime_id)) {
										animeIdList.add(item.anime_id);
									}
									ContentKey animeKey = ContentKey.staticKey(2,
											item.anime_id);
									if (!comicSet.contains(animeKey)) {
										comicSet.add(new ContentKey(2, item.anime_id));
									}
								}
							}
						}

						// Uploaded favourites the server did not echo back are kept and marked
						// with sync status 2, so a later query for unsynced rows will not send
						// them again.
						if (uploadFavoriteList != null && uploadFavoriteList.size() > 0) {
							for (Favorites item : uploadFavoriteList) {
								if (!comicSet.contains(item.key())
										&& (item.mFavorType == 2
										|| item.mFavorType == 1)) {
									item.mSyncStatus = 2;
									appendFavorites.add(item);
									comicSet.add(item.key());
								}
							}
						}

						// The new sync times are stored only if the save succeeds, so after a
						// failed save the next sync resends the older times.
						if (UserDataHelper.saveFavorites(appendFavorites)) {
							PrefUtil.putLong("favorites_sync_time_" + ccid, jsonResult.favorites_time);
							PrefUtil.putLong("anime_favor_sync_time_" + ccid, jsonResult.anime_favorites_time);
						}

					}

					// 处理书签同步结果
					if (syncBookmarks) {
						// Bookmark keys also include the episode id, so bookmarks on different
						// episodes of one title are all kept.
						Set<Bookmark.Key> markSet = new HashSet<Bookmark.Key>();
						List<Bookmark> appendBookmarks = new ArrayList<Bookmark>();
						if (jsonResult.bookmark_list != null && jsonResult.bookmark_list.size() > 0) {
							for (Bookmark.SyncBookmark item : jsonResult.bookmark_list) {
								appendBookmarks.add(
										new Bookmark(ccid, item, 2, 1));
								if (item != null) {
									if (!comicIdList.contains(item.comic_id)) {
										comicIdList.add(item.comic_id);
									}
									Bookmark.Key markKey = new Bookmark.Key(1,
											item.comic_id, item.ep_id);
									if (!markSet.contains(markKey)) {
										markSet.add(markKey);
									}
								}
							}
						}

						if (jsonResult.anime_bookmark_list != null
								&& jsonResult.anime_bookmark_list.size() > 0) {
							for (Bookmark.SyncBookmark item : jsonResult.anime_bookmark_list) {
								appendBookmarks.add(
										new Bookmark(ccid, item, 2, 2));
								if (item != null) {
									if (!animeIdList.contains(item.anime_id)) {
										animeIdList.add(item.anime_id);
									}
									Bookmark.Key animeKey = new Bookmark.Key(2,
											item.anime_id, item.ep_id);
									if (!markSet.contains(animeKey)) {
										markSet.add(animeKey);
									}
								}
							}
						}

						// Same rule as for favourites: a local bookmark is kept only if it is
						// syncable and the server returned nothing with its key.
						if (bookmarks != null && bookmarks.size() > 0) {
							for (Bookmark item : bookmarks) {
								if (!markSet.contains(item.key()) && item.isSyncAble()) {
									markSet.add(item.key());
									item.mSyncStatus = 2;
									appendBookmarks.add(item);
								}
							}
						}

						if (UserDataHelper.saveBookmarks(appendBookmarks)) {
							PrefUtil.putLong("bookmark_sync_time_" + ccid, jsonResult.bookmark_time);
							PrefUtil.putLong("anime_mark_sync_time_" + ccid, jsonResult.anime_bookmark_time);
						}
					}

					// Content info is fetched for any comic or anime id returned in favourites or
					// bookmarks, and the account refresh is then forced.
					if (comicIdList.size() > 0 || animeIdList.size() > 0) {
						// 需要进行内容信息更新
                        ContentInfosTask mBlockTask = new ContentInfosTask(1);
                        mBlockTask.fetchBaseInfo = true;
                        mBlockTask.listener = null;
                        if (comicIdList.size() > 0) {
                            mBlockTask.comicIdList.addAll(comicIdList);
                        }
                        if (animeIdList.size() > 0) {
                            mBlockTask.animeIdList.addAll(animeIdList);
                        }

						TaskManager.getInstance().runTask(mBlockTask);
						// This makes onTaskFinished call refreshAccount even if the caller did not
						// ask for it.
						mCheckRefreshAccount = true;
					}
				}
			}
		}

		// Reports code 1 on every path, including skipped syncs and failed requests, so
		// onTaskFinished applies its refresh logic in all cases.
		notifyFinished(1);
		// The guard is cleared only after notifying, so a new startSyncTask call made during that
		// notification is still ignored.
		isSyncOperating = false;
	}

	/**
	 * On code 1, refreshAccount is called with the user-info flag; if only the user-info flag is
	 * set, refreshUserInfo(true) is called instead.
	 */
	@Override
	protected final void onTaskFinished(TaskResult result) {
		if (result != null) {
			if (result.resultCode == 1) {
				if (mCheckRefreshAccount) {
					UserManager.refreshAccount(mCheckRefreshUserInfo);
				} else if (mCheckRefreshUserInfo) {
					UserManager.refreshUserInfo(true);
				}
			}
		}
	}
}
