/*
 * Passes the view's laid-out height, received as newCode, to the launcher's viewHeight, which
 * setPosition compares positions against.
 */
package com.fentera.comi.view.danmaku;

public class DanmakuLauncherSizeListener implements DanmakuView.OnDanmakuViewSizeChangeListener {

    final DanmakuLauncher launcher;

    public DanmakuLauncherSizeListener(DanmakuLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onSizeChanged(int newCode) {
        launcher.viewHeight = newCode;
    }
}
