/*
 * Static accessors for app identity (package name, version, channel and device id) and fixed
 * feature switches. Each lazy getter uses the application context taken when the class loads and
 * caches the first non-empty answer in a static field. While that field is still empty or zero,
 * later calls try again. If the context was null at load, the getters keep returning their
 * defaults, because the field is never reassigned.
 */
package com.fentera.comi.toolbox;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentera.comi.ComiApplication;

import java.util.UUID;

public class AppInfo {

    private static final String tag = AppInfo.class.getSimpleName();

    /**
     * Copied once when the class loads; if ComiApplication.context is still null then, it stays
     * null here.
     */
    private static Context context = ComiApplication.context;
    private static String packageName = null;
    private static String deviceId = null;
    private static String versionName = null;
    private static int versionCode = 0;
    private static String channelId = null;
    private static boolean debugMode = false;

    private AppInfo() {
    }

    public static Context getContext(){
        return context;
    }

    public static String getPackageName(){
        if(hasContext() && TextTool.isEmpty(packageName)){
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * With an IMEI or MAC present, the id is the MD5 hex of IMEI followed by MAC, with its first
     * two characters replaced by "01". Only when both are empty does it use the MD5 of a random
     * UUID with prefix "02", stored in preferences so the same id survives restarts.
     */
    public static String getDeviceId(){
        if(hasContext() && TextTool.isEmpty(deviceId)){
            // init device
            String macAddress = DeviceInfo.getMacAddress2();
            String deviceIdString = DeviceInfo.getDeviceId();
            if(TextTool.isEmpty(macAddress) && TextTool.isEmpty(deviceIdString)){
                // use random peer id
                new StringBuilder("func getDeviceID : use random PeerID , MAC address is ").append(macAddress)
                        .append(" , IMEI is ").append(deviceIdString);
                String randomDeviceId = PreferenceTool.getString2("device_id_random");
                if(TextTool.isEmpty(randomDeviceId)){
                    randomDeviceId = "02" + TextTool.md5Hex(UUID.randomUUID().toString()).substring(2);
                    PreferenceTool.putString("device_id_random", randomDeviceId);
                }
                deviceId = randomDeviceId;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(deviceIdString).append(macAddress);
                String protocolDeviceIdTemp = TextTool.md5Hex(builder.toString());
                // Clears the builder before reuse; capacity is never below the length, so the
                // whole content is removed.
                builder.delete(0, builder.capacity());
                builder.append("01");
                builder.append(protocolDeviceIdTemp.substring(2));
                deviceId = builder.toString();
            }
        }
        return deviceId;
    }

    public static String getChannelId(){
        if(hasContext() && TextTool.isEmpty(channelId)){
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = null;
                try {
                    // Reads the channel_id meta-data entry from the manifest; an empty value
                    // leaves the cache null, so the lookup repeats on the next call.
                    ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String tempChannelId = ai.metaData.getString("channel_id");
                    if (!TextTool.isEmpty(tempChannelId)) {
                        channelId = tempChannelId;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelId;
    }

    public static String getVersionName(){
        if(hasContext() && TextTool.isEmpty(versionName)){
            PackageManager pm = context.getPackageManager();
            if(pm != null) {
                PackageInfo pi = null;
                try {
                    // Only a non-empty name is cached; otherwise null is returned and the lookup
                    // repeats next time.
                    pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_INSTRUMENTATION);
                    String tempVersionName = pi.versionName;
                    if (!TextTool.isEmpty(tempVersionName)) {
                        versionName = tempVersionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return versionName;
    }

    public static int getVersionCode(){
        // Zero doubles as "not loaded", so a package reporting a version code of 0 or less is
        // looked up again on every call and 0 is returned.
        if(hasContext() && versionCode <= 0){
            PackageManager pm = context.getPackageManager();
            if(pm != null) {
                PackageInfo pi = null;
                try {
                    pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_INSTRUMENTATION);
                    int tempVersionCode = pi.versionCode;
                    if (tempVersionCode > 0) {
                        versionCode = tempVersionCode;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return versionCode;
    }

    /**
     * Unlike the other getters, this neither caches nor checks the context: it re-reads debug_mode
     * on each call, defaulting to false, and keeps the previous value if the package is not found.
     */
    public static boolean isDebugMode(){
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                debugMode = ai.metaData.getBoolean("debug_mode", false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return debugMode;
    }

    private static boolean hasContext(){
        return context != null;
    }

    // build and feature flags (the former AppConfig/AdConfig/PayConfig): no ads, everything else on
    public static boolean shareEnabled = true;
    public static boolean vipEnabled = true;
    public static boolean commentEnabled = true;
    public static boolean danmakuEnabled = true;
    public static boolean updateEnabled = true;
    public static boolean feedbackEnabled = true;
    public static boolean aboutEnabled = true;
    public static boolean wechatPayEnabled = true;
    public static boolean qqPayEnabled = true;
    public static boolean alipayEnabled = true;
    public static boolean emptyButtonHighlight = false;
    public static boolean adDisabled = true;
    public static boolean adPlacementEnabled = false;
    public static boolean adPlacementV1Enabled = false;
    /** Images load through Universal Image Loader (no Fresco). */
    public static boolean useFresco = false;
    /** Banners roll by themselves. */
    public static boolean autoScrollBanner = true;

    /**
     * The alias getters below delegate to the cached lookups above and share their caching and
     * null-context behaviour.
     */
    public static Context getAppContext() {
        return getContext();
    }

    public static String getChannel() {
        return getChannelId();
    }

    public static String getDeviceID() {
        return getDeviceId();
    }

    public static String getAppVersionName() {
        return getVersionName();
    }

    /**
     * This and getProcessName use context directly and rely on it being set.
     */
    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String getProcessName() {
        return context.getApplicationInfo().processName;
    }

    /** Stat reports go to the analytics service unless the build turns them off. */
    public static boolean isStatDisabled() {
        return false;
    }

    /**
     * Always true, since isStatDisabled returns false.
     */
    public static boolean isStatsEnabled() {
        return !isStatDisabled();
    }

    public static boolean isAnimeEnabled() {
        return true;
    }

    public static boolean isVideoLevelEnabled() {
        return true;
    }

    public static boolean isRechargeEnabled() {
        return true;
    }

    /** Version code of an installed app, -1 when it is not installed. */
    public static int getInstalledVersionCode(String packageName) {
        // Flags of 0 request basic package info, which is enough to read versionCode.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
