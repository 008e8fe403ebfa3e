/*
 * Keeps the app's single current account and the login state machine around it. A static holder,
 * read and replaced under lock, carries the ComiAccountInfo, while the static state field moves
 * from 0 (idle) to 1 when login starts a third-party sign-in, to 2 when startSync starts a
 * stored-account login, and to 5 when ComiAccountListener gets the platform's answer; isLoggedIn
 * and uploadData treat 3 as logged in. Login, sync and logout work runs as ComiAccountTask on
 * ComiTaskExecutor, and all ShareSDK callbacks go to one shared ComiAccountListener. Most getters
 * are aliases over getAccountInfo and getCcid, and favorites, bookmarks and the coin balance are
 * looked up under the current ccid.
 */
package com.fentera.comi.support.account;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户账号类
 *
 */
public class ComiAccount {

    public int type = 0;
    /**
     * The current account, or null while none is held; the static getters all read it through
     * getAccountInfo, and it is replaced or merged only through updateAccount and setAccountInfo.
     */
    public ComiAccountInfo info = null;
    // 1 logged in with the server's answer, 2 with the stored account after a failed request
    public int loginState = 0;

    // 账号状态，0 为初始状态
    public static int state = 0;
    /**
     * The one holder; getInstance and resetInstance read and write it under lock, while
     * ComiAccountListener assigns it directly.
     */
    static ComiAccount instance = null;
    private static final Object lock = new Object();
    /**
     * One listener serves every ShareSDK platform, so callbacks from login and from removeAccount
     * all end up in ComiAccountListener.
     */
    private static final PlatformActionListener listener = new ComiAccountListener();

    // 按账号类型保存的第三方账号信息
    final Map<Integer, ComiAccountInfo> accountMap = new ConcurrentHashMap<Integer, ComiAccountInfo>();

    // ---- the newer classes' AccountStore / AccountDbWriter: the current account is kept here ----

    /**
     * The current account's holder; with create an empty one is made when there is none, without
     * it there is none while no account is held (a late reply after a logout sets none).
     */
    public static ComiAccount getAccountStore(boolean create) {
        // Creating the empty holder goes through resetInstance, which also puts state back to 0.
        if (create && getInstance() == null) {
            resetInstance(true);
        }
        // Without create the holder is returned only while it carries account info, so an empty
        // holder and a missing one both give null.
        return create || getAccountInfo() != null ? getInstance() : null;
    }

    /**
     * Takes what the update carries (its set fields replace the current ones, the rest such as the
     * password stay) and, with save, stores the account in the database too.
     */
    public final void updateAccount(ComiAccountInfo inf, boolean save) {
        // With no current info, or a null update, the update replaces info outright, so a null inf
        // clears the account.
        if (info == null || inf == null) {
            setAccountInfo(inf);
        } else {
            // Otherwise each public field of the update is copied over the current one, and null
            // or numeric zero counts as unset, so an update can never clear a field or set a
            // number to 0. Example: an update with type 0, nickname "a" and vip null changes only
            // nickname, and ccpwd, vip and type keep their old values.
            for (java.lang.reflect.Field field : ComiAccountInfo.class.getFields()) {
                try {
                    Object value = field.get(inf);
                    if (value != null && !(value instanceof Number && ((Number) value).doubleValue() == 0)) {
                        field.set(info, value);
                    }
                } catch (IllegalAccessException e) {
                    // A field that can't be accessed is skipped, and the copy goes on with the
                    // next one.
                    e.printStackTrace();
                }
            }
        }
        // The merged info is stored, not just the update. Nothing is saved when the result is
        // null.
        if (save && info != null) {
            ComiDB.saveAccount(info);
        }
    }

    public final void setAccount(ComiAccountInfo inf, boolean save) {
        updateAccount(inf, save);
    }

    /**
     * Same as updateAccount, except that this form always saves.
     */
    public final void setAccount(ComiAccountInfo inf) {
        updateAccount(inf, true);
    }

    public final void saveAccount(ComiAccountInfo inf, boolean save) {
        updateAccount(inf, save);
    }

    /** VIP user info the server gave this device while nobody is logged in. */
    public static UserInfo deviceInfo = null;

    public static void setDeviceInfo(UserInfo info) {
        deviceInfo = info;
    }

    /**
     * Returns the new account's type, or 0 when inf is null, so the result shows whether an
     * account was set.
     */
    public final int setAccountInfo(ComiAccountInfo inf) {
        this.info = inf;
        return (this.info != null) ? this.info.type : 0;
    }

    public static ComiAccount getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    /**
     * Every reset puts state back to 0, so a login or sync under way is forgotten and startSync or
     * login may start anew. loadData false drops the holder; true puts an empty one in its place.
     */
    public static void resetInstance(boolean loadData) {
        synchronized (lock) {
            state = 0;
            if (loadData) {
                instance = new ComiAccount();
            } else {
                instance = null;
            }
        }
    }

    /** At start: an empty account, then the stored one logs in (ComiAccountTask 2). */
    public static void init() {
        // An existing holder is kept. startSync then submits the stored-account login only if
        // state is 0.
        if (getInstance() == null) {
            resetInstance(true);
        }
        startSync();
    }

    /** Logs in with the stored account unless a login or sync is already under way. */
    public static boolean autoLogin() {
        return startSync();
    }

    /** At exit the current account is let go; the next start logs in again. */
    public static void onExit(boolean clear) {
        // Without clear, the holder and state are left as they are.
        if (clear) {
            resetInstance(false);
        }
    }

    public static void logout() {
        // The task is submitted whatever the state, and state is not changed here.
        ComiTaskExecutor.getInstance().submit(new ComiAccountTask(3));
    }

    public static ComiAccountInfo getAccountInfo() {
        return getInstance() != null ? getInstance().info : null;
    }

    // ---- the newer screens' UserManager / AccountManager / BookmarkManager calls ----

    /** State 3 with account info: logged in. */
    public static boolean isLoggedIn() {
        // Both checks are needed: state 3 stays when info is cleared through updateAccount(null,
        // ...).
        return state == 3 && getAccountInfo() != null;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /** States 1 (third-party sign-in) and 2 (login with the stored account) are under way. */
    public static boolean isLoggingIn() {
        return state == 1 || state == 2;
    }

    public static boolean isLoggedOut() {
        // Only 1, 2, or 3 with info count as not logged out. States 4 and 5, and 3 without info,
        // all read as logged out.
        return !isLoggedIn() && !isLoggingIn();
    }

    public static ComiAccountInfo getCurrentAccount() {
        return getAccountInfo();
    }

    public static ComiAccountInfo getCurrentUser() {
        return getAccountInfo();
    }

    public static String getUserId() {
        return getCcid();
    }

    public static String getCurrentUserId() {
        return getCcid();
    }

    public static String getAccountId() {
        return getCcid();
    }

    public static String getToken() {
        // cctoken, not the platform token field, is the session token that every alias below
        // returns.
        return getAccountInfo() != null ? getAccountInfo().cctoken : null;
    }

    public static String getSessionToken() {
        return getToken();
    }

    public static String getSessionKey() {
        return getToken();
    }

    public static int getUserType() {
        return getAccountInfo() != null ? getAccountInfo().type : 0;
    }

    public static int getTokenType() {
        return getUserType();
    }

    /** VIP of the logged-in account; null (no VIP) otherwise. */
    public static VipInfo getVipInfo() {
        return getAccountInfo() != null ? getAccountInfo().vip : null;
    }

    public static VipInfo getUserVip() {
        return getVipInfo();
    }

    /** Paid when the content's product says so (the server marks what the account bought). */
    public static boolean hasPurchased(ProductInfo product) {
        // Only the product's own paid_state decides, and the account is not consulted. A null
        // product counts as unpaid.
        return product != null && product.paid_state == ProductInfo.STATE_PAIDED;
    }

    /** The account's favorite of this comic, or null. */
    public static Favorites getFavorite(long comicId) {
        // A linear scan over all the account's favorites; the first one with a matching comic ID
        // wins.
        List<Favorites> favorites = getFavorites(true);
        if (favorites != null) {
            for (Favorites favorite : favorites) {
                if (favorite.mComicID == comicId) {
                    return favorite;
                }
            }
        }
        return null;
    }

    public static boolean isFavored(long comicId) {
        // Asks the database directly under the current ccid, so with no account the local ccid's
        // favorites answer.
        return ComiDB.isFavorite(comicId, getCcid());
    }

    public static boolean isFavorite(long comicId) {
        return isFavored(comicId);
    }

    public static boolean isComicFavored(long comicId) {
        return isFavored(comicId);
    }

    public static List<Favorites> getFavorites(boolean all) {
        return ComiDB.getFavorites(getCcid(), 0, 0);
    }

    /** Reading history of the account; with history also the archived marks. */
    public static List<Bookmark> getBookmarks(boolean containHistory) {
        return ComiDB.getBookmarks(getCcid(), 0, containHistory);
    }

    /** The account's latest mark in the comic (not an older episode's click-only row), or null. */
    public static Bookmark getBookmark(long comicId) {
        List<Bookmark> bookmarks = getBookmarks(true);
        if (bookmarks != null) {
            for (Bookmark bookmark : bookmarks) {
                // The first row in ComiDB's order that matches and isn't click-only is taken, so
                // click-only rows never come back from here.
                if (bookmark.mComicID == comicId && bookmark.mMarkType != Bookmark.BOOKMARK_TYPE_CLICK_ONLY) {
                    return bookmark;
                }
            }
        }
        return null;
    }

    /** The account's mark in the comic when it stands at this episode, or null. */
    public static Bookmark getBookmark(long comicId, long epId) {
        Bookmark bookmark = getBookmark(comicId);
        // Null both when there is no mark and when the mark stands at another episode.
        return bookmark != null && bookmark.mEPID == epId ? bookmark : null;
    }

    public static Bookmark getComicBookmark(long comicId) {
        return getBookmark(comicId);
    }

    public static Bookmark getAnimeBookmark(long animeId) {
        // Anime IDs are matched against mComicID by the same comic lookup.
        return getBookmark(animeId);
    }

    public static boolean isAnimeFavorite(long animeId) {
        return isFavored(animeId);
    }

    /** Logs in again with the stored account (when none is under way). */
    public static boolean refreshAccount(boolean force) {
        // Force puts state back to 0 only when no login is under way, so startSync submits again.
        // Example: state 3 with force becomes 0, then 2 with a new task, while state 2 stays 2 and
        // nothing new is submitted.
        if (force && !isLoggingIn()) {
            state = 0;
        }
        return startSync();
    }

    public static boolean refreshUserInfo(boolean force) {
        return refreshAccount(force);
    }

    /**
     * The newer login's restore of the stored account (saved true: it signs in with it): its
     * favorites and bookmarks are read from ComiDB on every use, so the pages are told to reload
     * them (AccountEvent 7, as after a merge).
     */
    public static void restoreLocalAccount(boolean saved) {
        // Only posts the event and loads nothing here, because the pages read favorites and
        // bookmarks from ComiDB themselves.
        com.fentera.comi.event.AccountEvent event = new com.fentera.comi.event.AccountEvent();
        event.resultCode = 7;
        com.fentera.comi.event.EventCenter.post(event);
    }

    /** The account's coin (kubi) balance as the server gives it, kept per account in the settings. */
    public static void updateWealthBalance(String balance) {
        // The key carries the ccid, so each account keeps its own balance, and so does the local
        // ccid when nobody is logged in.
        PreferenceTool.putString("wealth_balance_" + getCcid(), balance);
    }

    public static String getWealthText() {
        String balance = PreferenceTool.getString("wealth_balance_" + getCcid());
        // A missing or empty stored value reads as "0".
        return TextTool.isEmpty(balance) ? "0" : balance;
    }

    public static String getWealthString() {
        return getWealthText();
    }

    /** A phone number is bound to the account. */
    public static boolean isPhoneBound() {
        return getAccountInfo() != null && !TextTool.isEmpty(getAccountInfo().phoneBind);
    }

    public static boolean hasBoundPhone() {
        return isPhoneBound();
    }

    /** Signed in through WeChat (1), QQ (2) or Weibo (3). */
    public static boolean isThirdPartyAccount() {
        int type = getUserType();
        // These are the types that getTypeName maps to ShareSDK platforms.
        return type == 1 || type == 2 || type == 3;
    }

    public static String getKubi() {
        return getWealthText();
    }

    public static int getCoinCount() {
        try {
            // A balance that isn't a plain int, such as "12.5", "1,000" or a value above
            // 2147483647, counts as 0.
            return Integer.parseInt(getWealthText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getCcid() {
        // With no account the fixed local ccid is used, so a signed-out user's favorites,
        // bookmarks and balance all live under that one key.
        return (getInstance() != null && getInstance().info != null) ?
                getInstance().info.ccid : "account_ccid_local";
    }

    public static int getState() {
        return state;
    }

    public static void setState(int stat) {
        state = stat;
    }

    public static boolean startSync() {
        // A stored-account login is submitted only from state 0. State 2 is set before submitting,
        // so a second call can't submit another, and the return value is false either way.
        if (state == 0) {
            state = 2;
            ComiAccountTask sTask = new ComiAccountTask(2);
            ComiTaskExecutor.getInstance().submit(sTask);
        }
        return false;
    }

    public static boolean login(int type) {

        // Login may start from idle, from 4, or again while a third-party sign-in (1) is waiting;
        // from 2, 3 or 5 it is refused.
        if (state == 0
                || state == 4
                || state == 1) {
            state = 1;
        } else {
            return false;
        }

        String name = getTypeName(type);
        if (!TextTool.isEmpty(name)) {
            // showUser asks the platform for the user's profile. Its answer reaches
            // ComiAccountListener.onComplete as ACTION_USER_INFOR, which goes on with the login
            // because state is 1.
            Platform plat = ShareSDK.getPlatform(AppInfo.getContext(), name);
            if (plat != null) {
                plat.setPlatformActionListener(listener);
                plat.showUser(null);
                return true;
            }
        }
        return false;
    }

    public static boolean uploadData() {
        // The task is submitted only in state 3, and the call returns false either way.
        if (state == 3) {
            ComiAccountTask sTask = new ComiAccountTask(3);
            ComiTaskExecutor.getInstance().submit(sTask);
        }
        return false;
    }

    public static boolean followWeibo(String uid)
    {
        if (TextTool.isEmpty(uid)) return false;

        Platform plat = ShareSDK.getPlatform(AppInfo.getContext(), SinaWeibo.NAME);
        // followFriend is called only when the Weibo platform reports itself valid.
        if (plat.isValid())
        {
            plat.followFriend(uid);
            return true;
        }
        return false;
    }

    /**
     * 发送微博
     * @param content 微博文字内容
     * @param cid 漫画ID
     * @param eid 话ID
     * @param icon 图片地址
     */
    /** A message for the user from an account task's worker thread, shown on the main thread. */
    static void showMessage(final String text) {
        // Posting through a main-looper Handler lets any thread call this, while the toast itself
        // is shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ComiToast.show(text);
            }
        });
    }

    public static void postWeibo(String content, long cid, long eid, String icon) {

        if (TextTool.isEmpty(content)) return;

        String name = SinaWeibo.NAME;
        Platform plat = ShareSDK.getPlatform(name);
        // Nothing is posted unless the Weibo platform is valid and holds a token.
        if (!plat.isValid() || plat.getDb() == null) return;
        if (TextTool.isEmpty(plat.getDb().getToken())) return;
        boolean needStrip = false;

        String fullURL = null;
        int remindSize = 0;
        // With a comic ID a link is appended: to the episode when eid is set, otherwise to the
        // comic. remindSize keeps the link's length for the budget below.
        if (cid != 0) {
            if (eid != 0) {
                fullURL = Configs.getEpisodeUrl(cid, eid);
            } else {
                fullURL = Configs.getComicUrl(cid);
            }
            if (!TextTool.isEmpty(fullURL)) {
                remindSize = fullURL.length();
            }
        }

        // 微博最多允许140汉字 最大为280字节
        while (!TextTool.isEmpty(content) && content.length() > 1 &&
                ( 4 + remindSize + TextTool.byteLength(content)) > 280) {
            // Characters are dropped from the end until the text's byte length, the link and 4
            // spare bytes for the "... " marker fit in 280. Example: a 30-character link and 260
            // bytes of text give 294, so trimming goes on until the text is at most 246 bytes. The
            // last remaining character is never removed.
            content = content.substring(0, content.length() - 1);
            needStrip = true;
        }

        if (!TextTool.isEmpty(content)) {
            if (needStrip == true) {
                // Trimmed text gets "... " before the link, and untrimmed text gets the link
                // appended directly.
                content = content + "... " + ((remindSize > 0) ? fullURL : "");
            } else {
                content = content + ((remindSize > 0) ? fullURL : "");
            }
            HashMap<String, Object> value = new HashMap<String, Object>();
            value.put("access_token", plat.getDb().getToken());
            value.put("status", content);
            // Without an icon a plain text status is posted. With one, the image URL from
            // Configs.getImageUrl goes to the upload_url_text endpoint in the url parameter.
            if (TextTool.isEmpty(icon)) {
                plat.customerProtocol("https://api.weibo.com/2/statuses/update.json", "POST",
                        (short) 112, value, null);
            } else {
                String image = Configs.getImageUrl(icon);
                value.put("url", image);
                plat.customerProtocol("https://api.weibo.com/2/statuses/upload_url_text.json", "POST",
                        (short) 112, value, null);
            }
        }

    }

    static void removeAccount(int type) {
        String name = getTypeName(type);
        if (!TextTool.isEmpty(name)) {
            Platform plat = ShareSDK.getPlatform(AppInfo.getContext(), name);
            // The shared listener is set before removeAccount, so any callback from the removal
            // also reaches ComiAccountListener.
            plat.setPlatformActionListener(listener);
            plat.removeAccount();
        }
    }

    private static String getTypeName(int type) {
        String result = null;
        // Any other type gives null: removeAccount then does nothing, and login returns false.
        switch (type) {
            case 1:
                result = Wechat.NAME;
                break;
            case 2:
                result = QQ.NAME;
                break;
            case 3:
                result = SinaWeibo.NAME;
                break;
        }
        return result;
    }
}
