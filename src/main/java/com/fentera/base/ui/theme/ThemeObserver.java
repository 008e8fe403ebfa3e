/*
 * Receives onThemeUpdate after ThemeManager has flipped and saved night mode.
 */
package com.fentera.base.ui.theme;

/**
 * Told by ThemeManager when night mode is switched on or off.
 */
public interface ThemeObserver {
    void onThemeUpdate();
}
