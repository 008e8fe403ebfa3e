package com.fentera.comi.activity;

import android.view.MotionEvent;

import com.fentera.comi.view.reader.CoolReadScrollView$ScrollListener;

class CoolReadActivityPrimary$ScrollListenerImpl implements CoolReadScrollView$ScrollListener {
    final CoolReadActivityPrimary owner;

    private CoolReadActivityPrimary$ScrollListenerImpl(CoolReadActivityPrimary primary) {
        this.owner = primary;
    }

    CoolReadActivityPrimary$ScrollListenerImpl(CoolReadActivityPrimary primary, byte b) {
        this(primary);
    }

    @Override
    public final int clampScroll(int scrollY) {
        return scrollY;
    }

    @Override
    public final void onScrollStopped() {
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Shows the menu on arriving at the top; the t != oldt check stops repeats while staying
        // there.
        if (t == 0 && t != oldt) {
            owner.activity.menuPanel.showMenu(true, owner.activity.getWindow().getDecorView(), owner.activity.menuListener);
        } else if (t >= (owner.readerView.getContentHeight() - owner.readerView.getHeight()) && t != oldt) {
            owner.activity.menuPanel.showMenu(true, owner.activity.getWindow().getDecorView(), owner.activity.menuListener);
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        owner.handleTouch(event);
    }
}
