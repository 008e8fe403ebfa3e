/*
 * Callback for a night-mode switch; ThemeManager.addListener calls onSuccess once the switch is
 * saved and every observer has been told.
 */
package com.fentera.base.ui.theme;

/**
 * Result of one night-mode switch asked of ThemeManager.addListener.
 */
public interface NightModeListener {
    void onSuccess();

    void onFailure();
}
