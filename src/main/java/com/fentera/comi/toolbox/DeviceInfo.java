/*
 * Static helpers that read facts about the device and its state through the application context.
 * They cover screen size and system bar heights, the network kind as 100, 110 or 120, SDK level,
 * free external storage, weekday, device and operator ids, and whether a process is running.
 * Location, cell, MAC and subscriber getters return fixed 0 or null values. Many public names are
 * aliases that delegate to a single implementation.
 */
package com.fentera.comi.toolbox;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fentera.comi.ComiApplication;

import java.util.Calendar;
import java.util.List;

/**
 * Device facts the protocol bodies and screens read: screen, network (100 none, 110 wifi, 120
 * mobile), SDK level, storage, weekday. Location and cell values are not collected (0).
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Every lookup goes through ComiApplication.context, so that field must be set before any
     * method here is called.
     */
    private static Context context() {
        return ComiApplication.context;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * isSdkAtLeast, isApiAtLeast and isApiLevelAtLeast all delegate here.
     */
    public static boolean isSdkVersionAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isSdkAtLeast(int level) {
        return isSdkVersionAtLeast(level);
    }

    public static boolean isApiAtLeast(int level) {
        return isSdkVersionAtLeast(level);
    }

    public static boolean isApiLevelAtLeast(int level) {
        return isSdkVersionAtLeast(level);
    }

    public static String getRomType() {
        return Build.MANUFACTURER + "_" + Build.DISPLAY;
    }

    /**
     * Returns 100 when there is no ConnectivityManager, no active network, or the active network
     * is not connected. It returns 110 for Wi-Fi and 120 for any other connected type.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 100;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 110 : 120;
    }

    public static int getConnectedNetworkType() {
        return getNetworkType();
    }

    private static DisplayMetrics getMetrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static int getDisplayHeight() {
        return getScreenHeight();
    }

    public static int getStatusBarHeight() {
        // The framework's dimen resource is looked up by name. When the id is not found, the
        // height is 0.
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight() {
        int id = context().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the real display is taller or wider than the area given to apps. */
    public static boolean hasNavigationBar(Context context, WindowManager windowManager) {
        // Display.getRealMetrics is available only from API 17, so older devices always report no
        // navigation bar.
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics app = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(app);
        // For example, a real height of 2340 against an app height of 2210 gives true. A bar on
        // the side shows up as the width difference instead.
        return real.heightPixels > app.heightPixels || real.widthPixels > app.widthPixels;
    }

    /** 1 Monday ... 7 Sunday. */
    public static int getWeekDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7. Monday 2 becomes 1, Saturday 7
        // becomes 6, and Sunday 1 maps to 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static long getExternalStorageFreeSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The cast to long comes before the multiply so large volumes do not overflow int. For
            // example, 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes.
            return (long) stat.getAvailableBlocks() * stat.getBlockSize();
        } catch (IllegalArgumentException e) {
            // Returns 0 when StatFs rejects the path.
            return 0L;
        }
    }

    public static long getFreeSpace() {
        return getExternalStorageFreeSpace();
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress2() {
        return null;
    }

    public static String getSubscriberId2() {
        return null;
    }

    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the device has no telephony service.
        return tm != null ? tm.getNetworkOperatorName() : null;
    }

    public static double getLatitude() {
        return 0;
    }

    public static double getLongitude() {
        return 0;
    }

    public static int getCellId() {
        return 0;
    }

    public static int getLocationAreaCode() {
        return 0;
    }

    public static boolean isProcessRunning(String processName) {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The match is exact and case-sensitive. When the process list is unavailable, the
                // method returns false.
                if (process.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
