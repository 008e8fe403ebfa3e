/*
 * Runs game-center work on the task executor in one of three modes chosen by taskType: loading the
 * game list, reporting a download, or reporting installs. All three read the same cached list,
 * stored as JSON under key 12 in ComiDB. Loading delivers that cached list first, then asks the
 * server for a newer one by sending the cached update_time, and saves a fresher reply back under
 * the same key. Reports are sent synchronously through reportAction, and install reports record
 * the reported version on each cached item. doWork raises events of type 499 or 498 through
 * sendEventWithExtra, and onEvent maps them to listener calls.
 */
package com.fentera.comi.task.business;

import android.text.TextUtils;
import android.os.Environment;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.ComiNativeUtils;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.support.stat.EventReportBody;
import com.fentera.comi.support.stat.EventReportTask;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.io.File;
import java.util.List;

public final class GameCenterTask extends ComiTaskBase {
    /**
     * Selects the branch in doWork: 1 loads, 2 reports a download, 3 reports installs. Any other
     * value makes doWork return at once.
     */
    private int taskType;

    /**
     * Set only by loadGames. onEvent ignores every event while this is null, so report tasks never
     * call back.
     */
    private GameCenterListener listener;

    /**
     * The stored list read before the network call, kept only when its ret is 0. Whether it is set
     * decides if a failed request raises the failure event.
     */
    private GameCenterResult cachedResult;

    /**
     * The server reply that was newer than the stored one and has been saved. onEvent reads it for
     * extra 502.
     */
    private GameCenterResult latestResult;

    /**
     * Set only by reportDownload, together with versionCode, as the pair to match in the cached
     * list.
     */
    private String packageName;

    private int versionCode;

    /**
     * A single load can call onGamesLoaded twice: first with the stored list, then with a newer
     * server list.
     */
    public interface GameCenterListener {
        void onGamesLoaded(boolean showMiguGame, List<GameInfoItem> gameInfoItem);
        void onLoadFailed();
    }

    /**
     * Mutates each item in place, filling in the installed version and the path of a downloaded
     * APK. A null list does nothing.
     */
    public static void updateLocalStatus(List<GameInfoItem> gameInfoItem) {
        if (gameInfoItem == null) {
            return;
        }
        for (GameInfoItem item : gameInfoItem) {
            item.mLocalInstalledVersionCode = AppInfo.getInstalledVersionCode(item.package_name);
            item.mLocalApkPath = getApkPath(item.package_name, item.version_code);

            // The path is kept only when the file size equals item.size, so a partial download
            // counts as not downloaded. For example, with size 1000 and a 400-byte file, the path
            // is cleared.
            if (FileTool.getFileSize(item.mLocalApkPath) != item.size) {
                item.mLocalApkPath = null;
            }
        }
    }

    /**
     * Builds a signed GameCenterAction report and sends it on the calling thread, returning
     * whether the send succeeded. With no account, both the token and the ccid given to the
     * signature are empty strings.
     */
    private static boolean reportAction(String action, String packageName, int versionCode) {
        EventReportBody.GameCenterAction reportBody = new EventReportBody.GameCenterAction();
        reportBody.action = action;
        reportBody.package_name = packageName;
        reportBody.version_code = versionCode;
        // Seconds since the epoch. This same value is also passed into the signature.
        reportBody.ct = System.currentTimeMillis() / 1000;

        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
        String ccid = "";
        if (accountInfo == null) {
            reportBody.cctoken = "";
        } else {
            reportBody.cctoken = accountInfo.cctoken;
            ccid = accountInfo.ccid;
        }
        // Computed after token and ct are set, because the signature covers ccid, token, package,
        // action, device id and ct.
        reportBody.event_sign = ComiNativeUtils.signGameCenterReport(ccid, reportBody.cctoken, packageName, action, DeviceInfo.getDeviceId(), reportBody.ct);

        EventReportTask<EventReportBody.GameCenterAction> eventTask = new EventReportTask<>("game_package", reportBody);
        eventTask.skipBadMsgCheck = true;

        // Runs synchronously so the result can be read right away
        eventTask.executor = ComiTaskExecutor.getInstance();
        eventTask.run();
        return eventTask.success;
    }

    /**
     * Returns null for an empty package name or version 0. Otherwise the path is the public
     * Downloads directory, or Configs.getStorageDir() when that is unavailable, plus package
     * name and version joined with no separator. For example, "a.b" and 12 give "a.b12.apk".
     */
    public static String getApkPath(String packageName, int versionCode) {
        if (TextTool.isEmpty(packageName) || versionCode == 0) {
            return null;
        }

        String localPath = "";

        // The public Downloads directory can be null or absent, for example without external
        // storage, so the storage dir is used instead.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null && dir.exists()) {
            localPath = dir.getAbsolutePath();
        } else {
            localPath = Configs.getStorageDir();
        }

        String downloadFile = FileTool.joinPath(localPath, packageName + versionCode + ".apk");
        return downloadFile;
    }

    /**
     * Needs no package or listener, because the install report walks the whole cached list.
     */
    public static void reportInstalled() {
        GameCenterTask task = new GameCenterTask();
        task.taskType = 3;

        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * Queues a load; results reach the listener only through onEvent.
     */
    public static void loadGames(GameCenterListener listener) {
        GameCenterTask gameCenterTask = new GameCenterTask();
        gameCenterTask.listener = listener;
        gameCenterTask.taskType = 1;
        ComiTaskExecutor.getInstance().submit(gameCenterTask);
    }

    /**
     * An empty package or version 0 is dropped before any task is queued, the same rule getApkPath
     * uses.
     */
    public static void reportDownload(String packageName, int versionCode) {
        if (TextTool.isEmpty(packageName) || versionCode == 0) {
            return;
        }

        GameCenterTask task = new GameCenterTask();
        task.packageName = packageName;
        task.versionCode = versionCode;
        task.taskType = 2;
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    protected final void doWork() {
        GameCenterResult oldResult;
        // Stays 0 when nothing is cached, so the request then carries update_time 0.
        long oldTime = 0;
        switch (taskType) {
            default:
                return;
            case 3: {
                    String str = ComiDB.getJsonString(12);
                    // Without a cached list there are no items to check, so nothing is reported.
                    if (TextTool.isEmpty(str)) {
                        return;
                    }
                    oldResult = ComiParser.fromJson(str, GameCenterResult.class);
                    if (oldResult == null) {
                        return;
                    }

                    if (oldResult.games_list == null) {
                        return;
                    }

                    boolean needUpdate = false;
                    for (GameInfoItem item : oldResult.games_list) {
                        int versionCode = AppInfo.getInstalledVersionCode(item.package_name);
                        // Skips apps that are not installed (version 0) and versions already
                        // reported. For example, installed 12 with reported 12 is skipped, while
                        // installed 13 is reported.
                        if (versionCode == 0 || versionCode == item.mReportedInstallVersionCode) {
                            continue;
                        }

                        // Deletes the APK for the installed version before reporting, whatever the
                        // report's outcome.
                        FileTool.deleteFile(getApkPath(item.package_name, versionCode));

                        if (reportAction("installed", item.package_name, versionCode)) {
                            // The version is recorded only when the report succeeded and an
                            // account exists. A report sent without an account is therefore
                            // repeated on the next run.
                            if (ComiAccount.getAccountInfo() != null) {
                                item.mReportedInstallVersionCode = versionCode;
                                needUpdate = true;
                            }
                        }
                    }

                    // The store is rewritten only when at least one item was newly recorded.
                    if (needUpdate) {
                        ComiDB.saveJsonString(12, ComiParser.toJson(oldResult));
                    }
                }
                return;
            case 2: {
                    String str = ComiDB.getJsonString(12);
                    if (!TextTool.isEmpty(str)) {
                        oldResult = ComiParser.fromJson(str, GameCenterResult.class);
                    } else {
                        oldResult = null;
                    }

                    if (oldResult != null) {
                        if (oldResult.games_list == null) {
                            return;
                        }

                        // A download is reported only if its package and version pair appears in
                        // the cached list. With no cache or no match, nothing is sent, and each
                        // matching item sends one report.
                        for (GameInfoItem item : oldResult.games_list) {
                            if (TextUtils.equals(this.packageName, item.package_name) && this.versionCode == item.version_code) {
                                reportAction("download", this.packageName, this.versionCode);
                            }
                        }
                    }
                }
                return;
            case 1: {
                    String str = ComiDB.getJsonString(12);

                    if (!TextTool.isEmpty(str)) {
                        oldResult = ComiParser.fromJson(str, GameCenterResult.class);
                    } else {
                        oldResult = null;
                    }

                    if (oldResult != null) {
                        // The cached timestamp is sent even when the cached ret is not 0.
                        oldTime = oldResult.update_time;

                        // Only a cached reply with ret 0 is delivered early, through extra 501,
                        // before the network call.
                        if (oldResult.ret == 0) {
                            this.cachedResult = oldResult;
                            updateLocalStatus(this.cachedResult.games_list);
                            sendEventWithExtra(499, 501);
                        }
                    }

                    GameCenterBody body = new GameCenterBody();
                    body.update_time = oldTime;

                    ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getGameCenterUrl(), GameCenterResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest request = builder.build();

                    GameCenterResult newResult = null;
                    try {
                        // A VolleyError leaves newResult null, and the code below handles it as a
                        // failure.
                        newResult = (GameCenterResult) performVolley(request).result;
                    } catch (VolleyError e) {
                        e.printStackTrace();
                    }

                    if (newResult != null && newResult.ret == 0) {
                        // Only a strictly newer reply is saved and delivered. An equal or older
                        // one leaves the cache untouched and raises no further event.
                        if (newResult.update_time > oldTime) {
                            if (oldResult != null) {
                                // Carry over the already reported install versions to the fresh list
                                if (newResult.games_list != null && oldResult.games_list != null) {
                                    // Copies the reported version from the old item that has the
                                    // same package and version code. For example, old a.b v12
                                    // reported 12 with new a.b v12 keeps 12, but new a.b v13 stays
                                    // 0, so it will be reported again.
                                    for (GameInfoItem newItem : newResult.games_list) {
                                        for (GameInfoItem oldItem : oldResult.games_list) {
                                            if (TextUtils.equals(oldItem.package_name, newItem.package_name)
                                                    && oldItem.version_code == newItem.version_code) {
                                                newItem.mReportedInstallVersionCode = oldItem.mReportedInstallVersionCode;
                                            }
                                        }
                                    }
                                }

                            }

                            // Saved before updateLocalStatus runs, so the stored JSON lacks this
                            // run's local install and APK values.
                            ComiDB.saveJsonString(12, ComiParser.toJson(newResult));
                            this.latestResult = newResult;
                            updateLocalStatus(this.latestResult.games_list);
                            sendEventWithExtra(499, 502);
                        } else {
                            return;
                        }
                    } else {
                        // The failure event fires only when no cached list was delivered. Once a
                        // cached list has been shown, a failed request stays silent.
                        if (this.cachedResult == null) {
                            sendEventWithExtra(498, 498);
                        } else {
                            return;
                        }
                    }
                }
                return;
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent response) {
        if (this.listener == null) {
            return;
        }

        // Any type other than 499 counts as failure. Within 499, extras other than 501 and 502 are
        // ignored.
        if (response.type == 499) {
            if (response.extra == 501) {
                if (this.cachedResult == null) {
                    return;
                }

                this.listener.onGamesLoaded(this.cachedResult.show_migu_game == 1, this.cachedResult.games_list);
            } else {
                if (response.extra != 502) {
                    return;
                }

                if (this.latestResult == null) {
                    return;
                }

                this.listener.onGamesLoaded(this.latestResult.show_migu_game == 1, this.latestResult.games_list);
            }
        } else {
            this.listener.onLoadFailed();
        }
    }

    /**
     * Request body carrying the client's last update_time.
     */
    public static class GameCenterBody extends ProtocolBody {
        public long update_time;

        @Override
        public byte[] getBody() {
            // The sign is recomputed on each call from the base sign plus a fixed suffix, before
            // serializing, so it is included in the JSON.
            sign = TextTool.md5(getBaseSign() + ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }

    /**
     * Both the server reply and the stored form of the list. show_migu_game equal to 1 becomes
     * true for the listener, and ret 0 marks a usable reply.
     */
    public static class GameCenterResult extends ProtocolResult {
        public long update_time;
        public int show_migu_game = 0;
        public List<GameInfoItem> games_list;
        public String msg;
        public int ret;
    }

    /**
     * Equality and hash depend on mCategoryKey alone; mCategoryCount is ignored. With an empty
     * key, equals returns false even against itself, and hashCode falls back to identity.
     */
    public static class GameCategory implements IUnProguardComi {
        public String mCategoryKey;
        public String mCategoryName;
        public int mCategoryCount;

        public GameCategory(String categoryKey, String categoryName) {
            this.mCategoryKey = categoryKey;
            this.mCategoryName = categoryName;
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof GameCategory) || TextTool.isEmpty(mCategoryKey)) {
                return false;
            }

            return this.mCategoryKey.equals(((GameCategory) obj).mCategoryKey);
        }

        @Override
        public int hashCode() {
            if (TextTool.isEmpty(mCategoryKey)) {
                return super.hashCode();
            }
            return mCategoryKey.hashCode();
        }
    }

    /**
     * Server-provided fields plus m-prefixed local fields. updateLocalStatus and the install
     * report fill in the local ones.
     */
    public static class GameInfoItem implements IUnProguardComi {
        public String catalog_name;
        public String package_name;
        public String desc;
        public String download_count;
        public String award;
        public String poster;
        public String title;
        public long size;
        public int version_code;

        public String package_url;

        // 游戏类型分类键值
        public String mCategoryKey;

        // 本地安装了的应用版本号
        public int mLocalInstalledVersionCode = 0;
        // 已上报服务器的安装版本号
        public int mReportedInstallVersionCode = 0;

        /**
         * Set by updateLocalStatus. It stays null when no file of the expected size exists.
         */
        public String mLocalApkPath;
    }
}
