/*
 * Shared lifecycle behaviour for the app's screens, so each screen subclasses this instead of
 * FragmentActivity. onCreate subscribes the screen to EventCenter and ThemeManager. onResume and
 * onPause switch the isActive flag and report to UmengStat. onPause also drops the EventCenter
 * subscription unless unregisterOnPause is cleared. onDestroy releases both subscriptions.
 * Permission requests are kept in two fields from the requestPermission call until
 * onRequestPermissionsResult, so only one request can be pending at a time.
 */
package com.fentera.comi.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.base.ui.theme.ThemeObserver;
import com.fentera.comi.R;
import com.fentera.comi.event.AppUpdateEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PlayerEvent;
import com.fentera.comi.support.stat.UmengStat;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.view.ComiUpdateDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the app's screens: registers the screen with EventCenter while it is shown, or from
 * create to destroy when unregisterOnPause is cleared (a found app update shows the update dialog) and with ThemeManager, reports the page to the stat service, remembers the last
 * paused screen, tints the status bar and asks for runtime permissions by code.
 */
public class BaseActivity extends FragmentActivity implements ThemeObserver {

    /** Simple class name of the screen paused last. */
    protected static String lastActivityName = null;

    /** Swipe-back is allowed on this screen. */
    protected boolean swipeEnable = true;
    /** The screen stops getting events while paused (and gets them again on resume). */
    protected boolean unregisterOnPause = true;
    /** The base colours the status bar; a screen that tints its own clears this before super.onCreate. */
    protected boolean mSetStatusBarColor = true;
    /** The screen is resumed (shown). */
    protected boolean isActive = false;

    /**
     * Created on the first enableStatusBarTint call and reused after that.
     */
    private SystemBarTintManager tintManager;
    /**
     * The task held back until the system answers a permission request; it is null when nothing is
     * pending.
     */
    private Runnable permissionRunnable;
    private String permissionMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing here lets a screen that clears unregisterOnPause get events from creation
        // onward, not only while it is resumed.
        EventCenter.register(this);
        ThemeManager.getInstance().registerObserver(this);
        // The flag is read after super.onCreate, so a subclass must set it before calling super.
        // setStatusBarColor exists only from API 21 onward.
        if (mSetStatusBarColor && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ThemeManager.getInstance().getColor(R.color.comi_main_color));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Subscribes again because onPause may have unsubscribed the screen.
        EventCenter.register(this);
        UmengStat.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        UmengStat.onActivityPause(this);
        // Records the name of the screen that was paused most recently, for example
        // "AboutActivity", in a static field shared by every screen.
        lastActivityName = getClass().getSimpleName();
        if (unregisterOnPause) {
            EventCenter.unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Always unsubscribes here, because a screen with unregisterOnPause cleared is still
        // subscribed when it is destroyed.
        EventCenter.unregister(this);
        ThemeManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    /** A found update is offered in the update dialog; a forced one cannot be cancelled. */
    public void onEventMainThread(AppUpdateEvent event) {
        // Nothing is shown unless an update exists, its details came with it, and the screen is
        // not closing.
        if (!event.hasUpdate || event.updater == null || isFinishing()) {
            return;
        }
        ComiUpdateDialog dialog = new ComiUpdateDialog(this);
        dialog.updater = event.updater;
        dialog.versionText.setText(event.updater.name);
        // The timestamp is in seconds and Date needs milliseconds. For example, 1500 seconds
        // becomes 1500000 ms. The L suffix makes the product a long.
        dialog.timeText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(event.updater.timestamp * 1000L)));
        dialog.sizeText.setText(ConvertTool.formatFileSize(event.updater.size));
        // UpdateLogAdapter is an inner class of the dialog, so it has to be created through the
        // dialog instance.
        dialog.updateLogList.setAdapter(dialog.new UpdateLogAdapter());
        // Hiding the cancel button leaves a forced update with no way to be dismissed from the
        // dialog.
        dialog.cancelButton.setVisibility(event.updater.forced ? View.GONE : View.VISIBLE);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PlayerEvent event) {
    }

    @Override
    public void onThemeUpdate() {
    }

    public void enableStatusBarTint() {
        // FLAG_TRANSLUCENT_STATUS needs API 19, so on older devices this does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (tintManager == null) {
                tintManager = new SystemBarTintManager(this);
            }
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    public void disableStatusBarTint() {
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(false);
        }
        // The flag is cleared even if tinting was never enabled.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Runs the task when the permissions of the codes (10 write storage, 20 read storage, 40
     * camera, 60 phone state, 70 location) are granted, asking for the missing ones first; a
     * refusal shows the message.
     */
    public void requestPermission(int[] codes, String message, Runnable runnable) {
        // Only the granted state of each mapped permission is checked. Codes that map to no
        // permission are skipped, so a list of only unknown codes runs the task at once.
        List<String> missing = new ArrayList<String>();
        for (int code : codes) {
            String permission = toPermission(code);
            if (permission != null && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // A second request before the answer arrives overwrites both the task and the message.
        permissionRunnable = runnable;
        permissionMessage = message;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, such as from an interrupted request, counts as a refusal.
        // Otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Runnable runnable = permissionRunnable;
        // The task is cleared before it runs, so one answer runs it at most once.
        permissionRunnable = null;
        if (granted) {
            if (runnable != null) {
                runnable.run();
            }
        } else if (permissionMessage != null) {
            ComiToast.show(permissionMessage);
        }
    }

    private static String toPermission(int code) {
        switch (code) {
            case 10:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case 20:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case 40:
                return Manifest.permission.CAMERA;
            case 60:
                return Manifest.permission.READ_PHONE_STATE;
            case 70:
                return Manifest.permission.ACCESS_COARSE_LOCATION;
            default:
                return null;
        }
    }
}
