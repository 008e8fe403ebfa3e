/*
 * Resolves every server and image address and every local folder from a few shared, static
 * settings. A host passed to setProtocolHost, setProtocolBackupHost or setImageHost wins once set,
 * otherwise each getter falls back to getServer. getServer reads the system property on every call
 * and is never cached. Endpoint getters append a fixed path to the protocol host; image helpers
 * turn relative keys into image-host URLs and can add a size parameter; storage helpers hang
 * folders under the chosen storage root. Many public methods are plain aliases of one core method,
 * so a change to the core method reaches all of them.
 */
package com.fentera.comi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;

import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Server addresses, image URLs and storage folders.
 *
 * The server address (scheme, host and port) comes from the system property "comi.server" and
 * falls back to the host the program ships with; the handshake may then hand out other hosts.
 */
public final class Configs {

    public static final String SERVER_PROPERTY = "comi.server";
    public static final String DEFAULT_SERVER = "http://api.comi.example";

    /**
     * Fixed Locale.CHINA so formatting does not vary with the device locale; one instance is
     * shared by all callers.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Null until a setter receives a non-empty host; while null, the getters fall back to
     * getServer.
     */
    private static String protocolHost = null;
    private static String protocolBackupHost = null;
    private static String imageHost = null;

    private Configs() {
    }

    /**
     * A host from the server may come with or without a scheme; an empty one keeps the old value.
     */
    private static String normalizeHost(String host) {
        if (TextTool.isEmpty(host)) {
            return null;
        }
        host = host.trim();
        if (!host.contains("://")) {
            host = "http://" + host;
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static String getServer() {
        // An unset or empty property gives null from normalizeHost, which selects DEFAULT_SERVER.
        String server = normalizeHost(System.getProperty(SERVER_PROPERTY));
        return server != null ? server : DEFAULT_SERVER;
    }

    public static String getProtocolHost() {
        return protocolHost != null ? protocolHost : getServer();
    }

    public static String getProtocolBackupHost() {
        return protocolBackupHost != null ? protocolBackupHost : getServer();
    }

    public static String getImageHost() {
        return imageHost != null ? imageHost : getServer();
    }

    public static void setProtocolHost(String host) {
        String h = normalizeHost(host);
        // An empty host from the server is ignored and never clears a host that was set earlier.
        if (h != null) {
            protocolHost = h;
        }
    }

    public static void setProtocolBackupHost(String host) {
        String h = normalizeHost(host);
        if (h != null) {
            protocolBackupHost = h;
        }
    }

    public static void setImageHost(String host) {
        String h = normalizeHost(host);
        if (h != null) {
            imageHost = h;
        }
    }

    /**
     * Every endpoint getter below goes through here, so a later setProtocolHost call changes all
     * of their results at once.
     */
    private static String api(String path) {
        return getProtocolHost() + path;
    }

    // ---- protocol URLs ----

    public static String getHandshakeUrl(boolean backup) {
        // The backup path lets the handshake be retried on the backup host; without a backup host
        // set, both choices resolve to the same server.
        return (backup ? getProtocolBackupHost() : getProtocolHost()) + "/handshake";
    }

    public static String getBlackListUrl() { return api("/blacklist"); }
    public static String getSplashInfoUrl() { return api("/splash/info"); }
    public static String getAppUpdateUrl() { return api("/app/update"); }
    public static String getUpdateUrl() { return getAppUpdateUrl(); }
    public static String getEventReportUrl() { return api("/stat/report"); }
    public static String getHomePageUrl() { return api("/home/page"); }
    public static String getHomeRecUrl() { return api("/home/rec"); }
    public static String getNewRecUrl() { return api("/home/newrec"); }
    public static String getLabelGuideUrl() { return api("/home/labelguide"); }
    public static String getListPageUrl() { return api("/list/page"); }
    public static String getTimeLineUrl() { return api("/timeline"); }
    public static String getRankListUrl() { return api("/rank/list"); }
    public static String ranks() { return api("/rank/ranks"); }
    public static String getCategoryUrl() { return api("/category"); }
    public static String getSearchUrl() { return api("/search"); }
    public static String getEventListUrl() { return api("/event/list"); }
    public static String getDetailsPageUrl() { return api("/comic/details"); }
    public static String comicDetailsUrl() { return api("/comic/details2"); }
    public static String getComicInfoListUrl() { return api("/comic/infolist"); }
    public static String contentListUrl() { return api("/content/list"); }
    public static String contentInfoListUrl() { return api("/content/infolist"); }
    public static String contentRefreshInfoListUrl() { return api("/content/refresh"); }
    public static String animeDetailsUrl() { return api("/anime/details"); }
    public static String getFrameListUrl() { return api("/comic/frames"); }
    public static String getExtInfoObtainUrl() { return api("/extinfo/obtain"); }
    public static String getExtInfoSyncUrl() { return api("/extinfo/sync"); }
    public static String praiseSync() { return api("/praise/sync"); }
    public static String voteState() { return api("/praise/vote"); }
    public static String getCommentObtainUrl() { return api("/comment/obtain"); }
    public static String getCommentSubmitUrl() { return api("/comment/submit"); }
    public static String getCommentPraiseUrl() { return api("/comment/praise"); }
    public static String getMsgCountUrl() { return api("/comment/msgcount"); }
    public static String getAccountRegUrl() { return api("/account/reg"); }
    public static String getAccountLoginUrl() { return api("/account/login"); }
    public static String getAccountSyncUrl() { return api("/account/sync"); }
    public static String getUserHomePageUrl() { return api("/user/home"); }
    public static String getAuthorPageUrl() { return api("/author/page"); }
    public static String getLeagueUrl() { return api("/league"); }
    public static String postListUrl() { return api("/post/list"); }
    public static String postSingleUrl() { return api("/post/single"); }
    public static String postSendUrl() { return api("/post/send"); }
    public static String postReportUrl() { return api("/post/report"); }
    public static String getPostMomentUrl() { return api("/post/moment"); }
    public static String getPostReplyUrl() { return api("/post/reply"); }
    public static String getPostReplySendUrl() { return api("/post/reply/send"); }
    public static String getPostReplyDeleteUrl() { return api("/post/reply/delete"); }
    public static String uploadTokenUrl() { return api("/post/uploadtoken"); }
    public static String getDutyListUrl() { return api("/duty/list"); }
    public static String getDutyFinishUrl() { return api("/duty/finish"); }
    public static String getWealthDetailUrl() { return api("/duty/wealth"); }
    public static String getLevelConfigUrl() { return api("/level/config"); }
    public static String getEggRewardUrl() { return api("/egg/reward"); }
    public static String betUrl() { return api("/bet"); }
    public static String betAltUrl() { return api("/bet/state"); }
    public static String getThemePageUrl() { return api("/theme/page"); }
    public static String getThemeApplyUrl() { return api("/theme/apply"); }
    public static String getVipPageUrl() { return api("/vip/page"); }
    public static String getVipBindUrl() { return api("/vip/bind"); }
    public static String rechargePage() { return api("/recharge/page"); }
    public static String getRechargePayUrl() { return api("/recharge/pay"); }
    public static String getRechargeQueryUrl() { return api("/recharge/query"); }
    public static String productBuy() { return api("/product/buy"); }
    public static String getGameCenterUrl() { return api("/gamecenter"); }

    // ---- pages ----

    public static String getLegacyUseUrl() { return api("/page/legacy.html"); }

    public static String getComicShareUrl(long comicId) {
        // Ids are appended as decimal numbers; "ch=adr" is added to every share link.
        return api("/share/comic?comic_id=" + comicId + "&ch=adr");
    }

    public static String comicShareUrl(long comicId) {
        return getComicShareUrl(comicId);
    }

    public static String getEpisodeShareUrl(long comicId, long episodeId) {
        return api("/share/episode?comic_id=" + comicId + "&ep_id=" + episodeId + "&ch=adr");
    }

    public static String leagueShareUrl(long leagueId) {
        return api("/share/league?league_id=" + leagueId + "&ch=adr");
    }

    public static String getComicUrl(long comicId) {
        return getComicShareUrl(comicId);
    }

    public static String getEpisodeUrl(long comicId, long episodeId) {
        return getEpisodeShareUrl(comicId, episodeId);
    }

    // ---- images and resources ----

    /**
     * A key without a scheme is a path on the image host; full URLs and file URIs stay as they are.
     */
    public static String getFullImageUrl(String url) {
        // URLs containing "://" (http, https, file) pass through unchanged, as do empty keys.
        if (TextTool.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return getImageHost() + "/" + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * Asks the image host for one of its sizes (1 large poster ... 5 small); local files keep
     * their size.
     */
    public static String buildImageUrl(String url, int sizeType) {
        // A local file URI is returned as is, without a size parameter.
        if (TextTool.isEmpty(url) || url.startsWith("file://")) {
            return url;
        }
        // Example: sizeType 3 adds size=3 through TextTool.appendQueryParam.
        return TextTool.appendQueryParam(url, "size", String.valueOf(sizeType));
    }

    public static String getImageUrl(String url, int sizeType) {
        // Resolves a relative key first and then adds the size, so a bare key ends up as a full
        // sized URL.
        return buildImageUrl(getFullImageUrl(url), sizeType);
    }

    public static String getImageUrl(String url) { return getFullImageUrl(url); }
    public static String getIconUrl(String url) { return getFullImageUrl(url); }
    /**
     * Adds only the size and does not resolve relative keys, unlike getImageUrl(String, int).
     */
    public static String getPosterUrl(String url, int sizeType) { return buildImageUrl(url, sizeType); }
    public static String getFullUrl(String url) { return getFullImageUrl(url); }
    public static String toDisplayUrl(String url) { return getFullImageUrl(url); }
    public static String getLoadUrl(String url) { return getFullImageUrl(url); }
    public static String getRealUrl(String url) { return getFullImageUrl(url); }
    public static String resolveUrl(String url) { return getFullImageUrl(url); }
    public static String getDownloadUrl(String url) { return getFullImageUrl(url); }
    public static String getSoundUrl(String url) { return getFullImageUrl(url); }
    public static String getSplashDownloadUrl(String url) { return getFullImageUrl(url); }

    public static String formatUrl(String url) {
        // Null becomes an empty string, never null.
        return url == null ? "" : url.trim();
    }

    /**
     * A local path becomes a file URI for the image loader.
     */
    public static String toImageUri(String url) {
        // A path starting with "/" is treated as local storage; without this check,
        // getFullImageUrl would join it onto the image host.
        if (!TextTool.isEmpty(url) && url.startsWith("/")) {
            return "file://" + url;
        }
        return getFullImageUrl(url);
    }

    public static boolean isSameUrl(String url1, String url2) {
        if (url1 == null || url2 == null) {
            // Two nulls count as the same; null against any string does not.
            return url1 == url2;
        }
        return url1.equals(url2) || getFullImageUrl(url1).equals(getFullImageUrl(url2));
    }

    public static class ImageInfo {
        public String url;
        public int width;
        public int height;
    }

    /**
     * Images wider than the screen are shown at screen width, the height scaled to match.
     */
    public static ImageInfo fixImageSize(String url, int width, int height) {
        ImageInfo info = new ImageInfo();
        info.url = url;
        info.width = width;
        info.height = height;
        // Uses the system display metrics; a width of 0 skips the scaling.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Only images wider than the screen shrink; narrower ones keep their size, and width must
        // exceed a positive screenWidth, so the division never divides by zero.
        if (screenWidth > 0 && width > screenWidth) {
            info.width = screenWidth;
            // Multiplies as a long to avoid int overflow; example: screen 1080, image 1440x2000
            // gives 1080x1500.
            info.height = (int) ((long) height * screenWidth / width);
        }
        return info;
    }

    /**
     * Writes the scaled sizes back onto each frame in place; the original frame_width and
     * frame_height stay as they were.
     */
    public static void fixFrameSizes(List<FrameInfo> frames) {
        if (frames == null) {
            return;
        }
        for (FrameInfo frame : frames) {
            ImageInfo info = fixImageSize(frame.frame_url, frame.frame_width, frame.frame_height);
            frame.fixed_frame_width = info.width;
            frame.fixed_frame_height = info.height;
        }
    }

    // ---- storage ----

    /**
     * The app folder on the storage chosen in the settings ("sdcard_selected"), else on the
     * primary external storage.
     */
    public static String getStorageDir() {
        // The storage folder chosen in the settings, when present, replaces the primary external
        // storage as the root; "comi" is always appended to whichever root is used.
        String root = PreferenceTool.getString("sdcard_selected");
        if (TextTool.isEmpty(root)) {
            root = Environment.getExternalStorageDirectory().getPath();
        }
        return new File(root, "comi").getPath();
    }

    public static String getStorageDirPath() { return getStorageDir(); }
    public static String getCurrentCacheDir() { return getStorageDir(); }

    public static String getDownloadDir() {
        return new File(getStorageDir(), "download").getPath();
    }

    public static String getImageSaveDir() {
        return new File(getStorageDir(), "pictures").getPath();
    }

    public static String getSplashLocalPath(String url) {
        // The file name is the MD5 hex of the URL, so the same splash URL always maps to the same
        // file.
        return new File(new File(getStorageDir(), "splash"), TextTool.md5Hex(url)).getPath();
    }

    // ---- titles ----

    public static String buildEpisodeTitle(String comicTitle, String episodeTitle) {
        // Examples: ("A", "Ep1") gives "A Ep1", ("A", empty) gives "A", (empty, "Ep1") gives
        // "Ep1", and (null, null) gives "", never null.
        if (TextTool.isEmpty(episodeTitle)) {
            return comicTitle == null ? "" : comicTitle;
        }
        if (TextTool.isEmpty(comicTitle)) {
            return episodeTitle;
        }
        return comicTitle + " " + episodeTitle;
    }

    public static String buildTitle(String comicTitle, String episodeTitle) {
        return buildEpisodeTitle(comicTitle, episodeTitle);
    }

    public static String makeCommentTitle(String comicTitle, String episodeTitle) {
        return buildEpisodeTitle(comicTitle, episodeTitle);
    }

    // ---- market and upgrade ----

    private static Intent marketIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the market be opened from the application context, not only from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isMarketAvailable(Context context) {
        // Checks whether any installed activity handles the market URI for this package; a null
        // context gives false.
        return context != null && !context.getPackageManager().queryIntentActivities(marketIntent(context), 0).isEmpty();
    }

    public static boolean openMarket(Context context) {
        try {
            context.startActivity(marketIntent(context));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openAppMarket(Context context) {
        return openMarket(context);
    }

    /**
     * The new version comes from the app market.
     */
    public static void startUpgrade(Context context) {
        // Whether the market actually opened is not reported to the caller.
        openMarket(context);
    }
}
