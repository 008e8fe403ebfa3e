/*
 * Operations the handler and launcher use on the view, implemented by DanmakuView.
 */
package com.fentera.comi.view.danmaku;

public interface IDanmakuView {

    void drawAndWait();

    void addDanmaku(Danmaku drawable);

    void reset();

    void removeBelowScreen();

    void setOnSizeChangeListener(DanmakuView.OnDanmakuViewSizeChangeListener listener);

    void setAdditionalSpeed(float speed);
}
