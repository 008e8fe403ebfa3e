/*
 * Contract for the comment store the handler drives: sizing, timing, per-frame drawing, removal
 * and adding; DanmakuBox implements it.
 */
package com.fentera.comi.view.danmaku;

import android.graphics.Canvas;

public interface IDanmakuBox {

    void setSize(int w, int h);

    boolean isReady();

    void setStartTime(long startTime);

    void addPausedTime(long dpt);

    void draw(Canvas cas, boolean drawing, boolean seeking, float extraSpeed);

    void clear();

    void removeBelowScreen();

    int count();

    void add(Danmaku drawable);
}
