/*
 * Runs one account operation per task, chosen by the task type given at construction: register,
 * log in, log out, merge local favorites and bookmarks into the account, sync them with the
 * server, or merge then sync. Register and login post a request through performVolley, store the
 * returned account in ComiDB and on the ComiAccount instance, then report the outcome through
 * AccountEvent, LoginStateEvent and ComiAccount.setState. A successful register or login submits a
 * follow-up task of type 4, plus comment and message-count tasks, so the merge and sync run only
 * after the account has been saved. Register reads the public accountInfo field, which must be set
 * before the task runs.
 */
package com.fentera.comi.support.account;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.Bookmark.SyncBookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.Favorites.SyncFavorites;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.EpisodeExtInfoTask;
import com.fentera.comi.task.business.MsgCountTask;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.user.event.LoginStateEvent;

import java.util.ArrayList;
import java.util.List;

public class ComiAccountTask extends ComiTaskBase {
    // program task type
    private int taskType;
    /**
     * Input for a register task only; case 1 skips the request and reports failure when it is
     * null, while login reads the stored account from ComiDB instead.
     */
    public ComiAccountInfo accountInfo = null;

    /**
     * The type selects the doWork branch: 1 register, 2 login, 3 logout, 4 merge then sync, 5
     * merge only, 6 sync only; any other value does nothing.
     */
    public ComiAccountTask(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Merges the local favorites, then the local bookmarks, into this ccid's records and returns
     * true only when both merges report success. Both merges run even if the first fails, since
     * each result is stored before they are combined. An empty ccid or "account_ccid_local"
     * returns false without touching the database.
     */
    private static boolean mergeUserData(String ccid) {
        boolean result = false;
        if (!TextTool.isEmpty(ccid) && !"account_ccid_local".equals(ccid)) {
            boolean mergeFavorites = ComiDB.mergeLocalFavorites(ccid);
            new StringBuilder("func importUserData : merge favorites , ccid = ").append(ccid).append(", result is ").append(mergeFavorites);
            boolean mergeBookmark = ComiDB.mergeLocalBookmarks(ccid);
            new StringBuilder("func importUserData : merge bookmark , ccid = ").append(ccid).append(", result is ").append(mergeBookmark);
            result = mergeFavorites && mergeBookmark;
        }
        return result;
    }

    /**
     * Uploads the account's favorites and bookmarks with the last sync times, then saves what the
     * server sends back. Returns true only when the reply arrives with ret 0 and a matching ccid
     * and all four ComiDB saves succeed; it returns false without any request when ccid is empty
     * or "account_ccid_local", ccpwd is empty or usertype is 0.
     */
    private boolean syncUserData(String ccid, String ccpwd, int usertype) {
        boolean result = false;
        if (!TextTool.isEmpty(ccid) && !"account_ccid_local".equals(ccid) && !TextTool.isEmpty(ccpwd) && usertype != 0) {
            ComiAccountSyncBody syncBody = new ComiAccountSyncBody();
            syncBody.ccid = ccid;
            syncBody.ccpwd = ccpwd;
            syncBody.usertype = usertype;
            // Sync times are kept per account under keys ending in the ccid; they are written back
            // only after a fully successful save below, so a failed sync sends the old times again
            // next time.
            syncBody.bookmark_time = PreferenceTool.getLong("bookmark_sync_time_" + ccid);
            syncBody.favorites_time = PreferenceTool.getLong("favorites_sync_time_" + ccid);
            List<Favorites> favoritesList = ComiDB.getFavorites(ccid, 1, 0);
            if (favoritesList != null && favoritesList.size() > 0) {
                List<Favorites.SyncFavorites> favoritesSyncList = new java.util.ArrayList<Favorites.SyncFavorites>();
                for (Favorites favorites : favoritesList) {
                    // Only favorites of type 2 or 1 are uploaded; if none pass the filter,
                    // favorites_list is left unset rather than set to an empty list.
                    if (favorites.mFavorType == 2 || favorites.mFavorType == 1) {
                        favoritesSyncList.add(favorites.toSyncFavorites());
                    }
                }
                if (favoritesSyncList.size() > 0) {
                    syncBody.favorites_list = favoritesSyncList;
                }
            }
            List<Bookmark> bookmarkList = ComiDB.getBookmarks(ccid, 1, true);
            if (bookmarkList != null && bookmarkList.size() > 0) {
                List<Bookmark.SyncBookmark> bookmarkSyncList = new java.util.ArrayList<Bookmark.SyncBookmark>();
                for (Bookmark bookmark : bookmarkList) {
                    // Bookmarks are filtered the same way, keeping mark types 4, 1, 5 and 3, and
                    // bookmark_list stays unset when none pass.
                    if (bookmark.mMarkType == 4 || bookmark.mMarkType == 1 || bookmark.mMarkType == 5 || bookmark.mMarkType == 3) {
                        bookmarkSyncList.add(bookmark.toSyncBookmark());
                    }
                }
                if (bookmarkSyncList.size() > 0) {
                    syncBody.bookmark_list = bookmarkSyncList;
                }
            }
            ProtocolRequest.Builder<ComiAccountSyncResult> builder = new ProtocolRequest.Builder<ComiAccountSyncResult>(Configs.getAccountSyncUrl(), ComiAccountSyncResult.class);
            builder.method = Method.POST;
            builder.body = syncBody;
            ProtocolRequest request = builder.build();
            ComiAccountSyncResult accountSyncResult = null;
            try {
                // A VolleyError is printed and leaves the result null, which the check below
                // treats as a failed sync.
                accountSyncResult = (ComiAccountSyncResult) performVolley(request).result;
            } catch (VolleyError e) {
                e.printStackTrace();
            }
            // A reply carrying any ccid other than the one sent is ignored, so nothing is saved
            // and false is returned.
            if (accountSyncResult != null && accountSyncResult.ret == 0 && ccid.equals(accountSyncResult.ccid)) {
                List<ComicInfo> comicList = accountSyncResult.comic_list;
                List<EpisodeInfo> episodeList = accountSyncResult.ep_list;
                List<Favorites> syncFavoritesList = new java.util.ArrayList<Favorites>();
                List<Bookmark> syncBookmarkList = new java.util.ArrayList<Bookmark>();
                if (accountSyncResult.favorites_list != null && accountSyncResult.favorites_list.size() > 0) {
                    for (Favorites.SyncFavorites syncFavorites : accountSyncResult.favorites_list) {
                        // Each server item becomes a local record under this ccid with type 2, a
                        // type the upload filters above accept on the next sync.
                        syncFavoritesList.add(new Favorites(ccid, syncFavorites, 2));
                    }
                }
                if (accountSyncResult.bookmark_list != null && accountSyncResult.bookmark_list.size() > 0) {
                    for (Bookmark.SyncBookmark syncBookmark : accountSyncResult.bookmark_list) {
                        syncBookmarkList.add(new Bookmark(ccid, syncBookmark, 2));
                    }
                }
                if (comicList != null && comicList.size() > 0) {
                    for (ComicInfo comicInfo : comicList) {
                        comicInfo.ep_list_update_time = 0;
                        comicInfo.comic_info_update_time = 0;
                    }
                }
                // The saves short-circuit in this order: if saveComics fails, the episodes,
                // favorites and bookmarks are not saved and the sync times are not advanced.
                result = ComiDB.saveComics(comicList) && ComiDB.updateEpisodes(episodeList) &&
                                ComiDB.saveFavorites(syncFavoritesList) && ComiDB.saveBookmarks(syncBookmarkList);
                if (result) {
                    PreferenceTool.putLong("bookmark_sync_time_" + ccid, accountSyncResult.bookmark_time);
                    PreferenceTool.putLong("favorites_sync_time_" + ccid, accountSyncResult.favorites_time);
                }
            }
        }
        return result;
    }

    /**
     * Fetches the message count only for a real account; an empty ccid or "account_ccid_local"
     * submits nothing.
     */
    private static void startMsgCountTask() {
        String ccid = ComiAccount.getCcid();
        if (!TextTool.isEmpty(ccid) && !ccid.equals("account_ccid_local")) {
            MsgCountTask task = new MsgCountTask(ccid);
            ComiTaskExecutor.getInstance().submit(task);
        }
    }

    /**
     * The newer pages follow the login through LoginStateEvent: 0 logged in, 2 login or sign-up
     * failed, 3 logged out (the same value in state, action, type and code, the names they read).
     */
    private static void postLoginState(int state) {
        LoginStateEvent event = new LoginStateEvent();
        event.state = event.action = event.type = event.code = state;
        EventCenter.post(event);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // override functions
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    protected final void doWork() {
        // result marks whether the branch succeeded; status carries the value placed on the
        // AccountEvent or passed to ComiAccount.setState, and its meaning differs by branch.
        boolean result = false;
        int status = 0;
        switch (taskType) {
            case 1: // register
                if (accountInfo != null) {
                    ComiAccountRegBody regBody = new ComiAccountRegBody();
                    regBody.updateData(accountInfo);
                    // The success path below dereferences getInstance(), so resetInstance(true) is
                    // called first when no instance exists.
                    if (ComiAccount.getInstance() == null) {
                        ComiAccount.resetInstance(true);
                    }
                    ProtocolRequest.Builder<ComiAccountResult> builder = new ProtocolRequest.Builder<ComiAccountResult>(Configs.getAccountRegUrl(), ComiAccountResult.class);
                    builder.method = Method.POST;
                    builder.body = regBody;
                    ProtocolRequest request = builder.build();
                    ComiAccountResult accountResult = null;
                    try {
                        accountResult = (ComiAccountResult) performVolley(request).result;
                    } catch (VolleyError e) {
                        e.printStackTrace();
                    }
                    // Success needs ret 0 and a non-empty ccid, ccpwd and nickname; a reply
                    // missing any of them counts as a failed registration even when ret is 0.
                    if (accountResult != null && accountResult.ret == 0 && !TextTool.isEmpty(accountResult.ccid) && !TextTool.isEmpty(accountResult.ccpwd) && !TextTool.isEmpty(accountResult.nickname)) {
                        ComiAccountInfo accountInfo = new ComiAccountInfo(accountResult);
                        ComiAccount.getInstance().setAccountInfo(accountInfo);
                        ComiAccount.getInstance().loginState = 1;
                        ComiDB.saveAccount(accountInfo);
                        result = true;
                        // The event status is the type from the submitted accountInfo field, not
                        // from the server reply.
                        status = this.accountInfo.type;
                    }
                }
                if (result) {
                    AccountEvent accountEvent = new AccountEvent();
                    // resultCode 2 is posted on success of both register and login; a failed
                    // register posts 4, logout posts 5, and a finished merge or sync posts 7.
                    accountEvent.resultCode = 2;
                    accountEvent.status = status;
                    EventCenter.post(accountEvent);
                    postLoginState(0);
                    ComiAccount.setState(3);
                    // The type 4 task is submitted after setAccountInfo, so the merge and sync it
                    // runs read the newly saved account.
                    ComiAccountTask accountTask = new ComiAccountTask(4);
                    ComiTaskExecutor.getInstance().submit(accountTask);
                    // The message is shown only when the registered type is 3 and an app context
                    // is available.
                    if (AppInfo.getContext() != null && status == 3) {
                        ComiAccount.showMessage(AppInfo.getContext().getString(2131362116));
                    }
                    CommentTask commentTask = new CommentTask(2);
                    ComiTaskExecutor.getInstance().submit(commentTask);
                    // The comic_extend_info_sync flag is set to false just before
                    // EpisodeExtInfoTask.startSync() is called; logout sets the same flag to
                    // false.
                    PreferenceTool.putBoolean("comic_extend_info_sync", false);
                    EpisodeExtInfoTask.startSync();
                    startMsgCountTask();
                } else {
                    AccountEvent accountEvent = new AccountEvent();
                    accountEvent.resultCode = 4;
                    EventCenter.post(accountEvent);
                    postLoginState(2);
                    ComiAccount.setState(0);
                }
                break;
            case 2: // login
                // Login uses the credentials saved in ComiDB; with no saved account, or an empty
                // ccid or ccpwd, no request is sent and status 4 ends up passed to setState.
                ComiAccountInfo accountInfo = ComiDB.getAccount();
                if (accountInfo == null || TextTool.isEmpty(accountInfo.ccid) || TextTool.isEmpty(accountInfo.ccpwd)) {
                    status = 4;
                } else {
                    ComiAccountLoginBody loginBody = new ComiAccountLoginBody();
                    loginBody.updateData(accountInfo);
                    ProtocolRequest.Builder<ComiAccountResult> builder = new ProtocolRequest.Builder<ComiAccountResult>(Configs.getAccountLoginUrl(), ComiAccountResult.class);
                    builder.method = Method.POST;
                    builder.body = loginBody;
                    ProtocolRequest request = builder.build();
                    ComiAccountResult accountResult = null;
                    try {
                        accountResult = (ComiAccountResult) performVolley(request).result;
                    } catch (VolleyError e) {
                        e.printStackTrace();
                    }
                    // on failure the stored account is kept
                    ComiAccountInfo loginInfo = accountInfo;
                    if (accountResult != null && accountResult.ret == 0 && !TextTool.isEmpty(accountResult.ccid) && !TextTool.isEmpty(accountResult.ccpwd) && !TextTool.isEmpty(accountResult.nickname)) {
                        loginInfo = new ComiAccountInfo(accountResult);
                        status = 1;
                    } else {
                        status = 2;
                    }
                    if (ComiAccount.getInstance() == null) {
                        ComiAccount.resetInstance(true);
                    }
                    // Both outcomes are saved: on success the server's account with loginState 1,
                    // on failure the stored account again with loginState 2.
                    ComiAccount.getInstance().setAccountInfo(loginInfo);
                    ComiAccount.getInstance().loginState = status;
                    ComiDB.saveAccount(loginInfo);
                    result = status == 1;
                    // status is reused here: after a successful login it holds the usertype for the
                    // event, not the login state; after a failed one it holds state 0, so a later
                    // sync or sign-in can start again.
                    status = result ? loginInfo.type : 0;
                }
                // Whatever the outcome, after these calls the favorites records for the stored
                // ccid are reported to ComiStat, with a null ccid when no account was stored.
                if (result) {
                    AccountEvent accountEvent = new AccountEvent();
                    accountEvent.resultCode = 2;
                    accountEvent.status = status;
                    EventCenter.post(accountEvent);
                    postLoginState(0);
                    ComiAccount.setState(3);
                    ComiAccountTask accountTask = new ComiAccountTask(4);
                    ComiTaskExecutor.getInstance().submit(accountTask);
                    CommentTask commentTask = new CommentTask(2);
                    ComiTaskExecutor.getInstance().submit(commentTask);
                    startMsgCountTask();
                } else {
                    // The failure state passed here is 4 when no credentials were stored, or 0
                    // after a failed request.
                    ComiAccount.setState(status);
                }
                // favorites report
                ComiStat.reportFavoritesRecords(ComiDB.getFavorites(accountInfo != null ? accountInfo.ccid : null, 0, 1));
                break;
            case 3: // logout
                // Logout clears the stored accounts first, then calls setState with 3, 1 and 2,
                // resets the instance with false and ends in state 4 before posting resultCode 5
                // and login state 3.
                ComiDB.clearAccounts();
                ComiAccount.setState(3);
                ComiAccount.setState(1);
                ComiAccount.setState(2);
                ComiAccount.resetInstance(false);
                ComiAccount.setState(4);
                AccountEvent accountEvent = new AccountEvent();
                accountEvent.resultCode = 5;
                EventCenter.post(accountEvent);
                postLoginState(3);
                PreferenceTool.putBoolean("comic_extend_info_sync", false);
                break;
            case 5: // merge local data only
                // Cases 5, 6 and 4 act on the current ComiAccount info and do nothing when there
                // is no instance or no info.
                if (ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null) {
                    // resultCode 7 is posted only when the merge returned true; a failure posts
                    // nothing.
                    if (mergeUserData(ComiAccount.getInstance().info.ccid)) {
                        accountEvent = new AccountEvent();
                        accountEvent.resultCode = 7;
                        EventCenter.post(accountEvent);
                    }
                }
                break;
            case 6: // sync with server only
                if (ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null) {
                    if (syncUserData(ComiAccount.getInstance().info.ccid, ComiAccount.getInstance().info.ccpwd, ComiAccount.getInstance().info.type)) {
                        accountEvent = new AccountEvent();
                        accountEvent.resultCode = 7;
                        EventCenter.post(accountEvent);
                    }
                }
                break;
            case 4: // merge local data, then sync with server
                if (ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null) {
                    String ccid = ComiAccount.getInstance().info.ccid;
                    String ccpwd = ComiAccount.getInstance().info.ccpwd;
                    int usertype = ComiAccount.getInstance().info.type;
                    // The sync runs only if the merge succeeded, because && short-circuits; a
                    // failed merge skips the network request and posts no event.
                    boolean mergeCompleted = mergeUserData(ccid);
                    result = mergeCompleted && syncUserData(ccid, ccpwd, usertype);
                    if (result) {
                        accountEvent = new AccountEvent();
                        accountEvent.resultCode = 7;
                        EventCenter.post(accountEvent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
