/*
 * Eagerly created singleton whose only query forwards to DeviceInfo's static navigation bar
 * height.
 */
package com.fentera.lib.ui.screen;

import com.fentera.comi.toolbox.DeviceInfo;

/**
 * Screen facts of the UI library, read from DeviceInfo.
 */
public class ScreenInfo {

    private static final ScreenInfo instance = new ScreenInfo();

    public static ScreenInfo getInstance() {
        return instance;
    }

    public int getNavigationBarHeight() {
        return DeviceInfo.getNavigationBarHeight();
    }
}
