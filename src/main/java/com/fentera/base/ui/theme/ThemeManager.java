/*
 * Keeps one process-wide day/night flag and answers colour and drawable lookups from either the
 * app's normal Resources or a night-configured copy. The flag is read from preferences once, in
 * the constructor. addListener flips the flag, saves it and then notifies the registered
 * observers, which can then read the new colours straight away. The register/add/unregister/remove
 * pairs are aliases over one observer list.
 */
package com.fentera.base.ui.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.PreferenceTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Day/night theme: hands out colours and drawables from the day resources, or in night mode from
 * the night ones (values-night, drawable-night); a switch is saved and told to every observer.
 */
public class ThemeManager {

    /**
     * Preference key for the saved flag; renaming it makes every user start in day mode again.
     */
    private static final String KEY_NIGHT_MODE = "theme_night_mode";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ThemeManager instance = null;

    /**
     * Holds no null and no duplicate entries, as registerObserver guarantees; it is not
     * synchronized.
     */
    private final List<ThemeObserver> observers = new ArrayList<ThemeObserver>();
    private boolean nightMode;
    private Resources nightResources;

    private ThemeManager() {
        nightMode = PreferenceTool.getBoolean(KEY_NIGHT_MODE, false);
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    private Resources getResources() {
        Context context = ComiApplication.context;
        if (!nightMode) {
            return context.getResources();
        }
        // Built on the first night lookup and then reused, including after switching to day and
        // back.
        if (nightResources == null) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            // Clears only the night bits of uiMode and sets UI_MODE_NIGHT_YES, keeping the UI type
            // bits, so values-night and drawable-night qualifiers match.
            config.uiMode = Configuration.UI_MODE_NIGHT_YES | (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
            nightResources = context.createConfigurationContext(config).getResources();
        }
        return nightResources;
    }

    public int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public Drawable getPlaceholderDrawable() {
        return getDrawable(R.drawable.img_default);
    }

    /** Switches night mode on or off, saves it, tells the observers, then the listener. */
    public void addListener(NightModeListener listener) {
        // The flag is flipped and saved before observers run, so any getColor call inside
        // onThemeUpdate already sees the new mode.
        nightMode = !nightMode;
        PreferenceTool.putBoolean(KEY_NIGHT_MODE, nightMode);
        // Iterates over a copy, so an observer may unregister itself inside onThemeUpdate without
        // a ConcurrentModificationException.
        for (ThemeObserver observer : new ArrayList<ThemeObserver>(observers)) {
            observer.onThemeUpdate();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void registerObserver(ThemeObserver observer) {
        // contains uses equals, so registering the same observer twice keeps a single entry and it
        // is told only once per switch.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(ThemeObserver observer) {
        // Removing an observer that was never registered, or null, just leaves the list unchanged.
        observers.remove(observer);
    }

    public void register(ThemeObserver observer) {
        registerObserver(observer);
    }

    public void unregister(ThemeObserver observer) {
        unregisterObserver(observer);
    }

    public void addObserver(ThemeObserver observer) {
        registerObserver(observer);
    }

    public void removeObserver(ThemeObserver observer) {
        unregisterObserver(observer);
    }
}
