package com.fentera.comi.activity;

import android.view.MotionEvent;

import com.fentera.comi.view.reader.CoolReadScrollView$ScrollListener;

class CoolReadPrimary$ScrollListenerImpl implements CoolReadScrollView$ScrollListener
{
    final CoolReadPrimary primary;

    /**
     * The byte argument of the other constructor only tells the two signatures apart; its value is
     * never used.
     */
    private CoolReadPrimary$ScrollListenerImpl(CoolReadPrimary paramCoolReadPrimary)
    {
        primary = paramCoolReadPrimary;
    }

    CoolReadPrimary$ScrollListenerImpl(CoolReadPrimary paramCoolReadPrimary, byte marker)
    {
        this(paramCoolReadPrimary);
    }

    @Override
    public int adjustScrollY(int paramInt)
    {
        // Returns the position unchanged; this listener applies no snapping or clamping.
        return paramInt;
    }

    @Override
    public void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        // Only vertical changes count, so horizontal-only scrolls are ignored.
        if (paramInt2 != paramInt4)
        {
            // Reaching the top or the bottom of the content brings the bars back.
            if (paramInt2 == 0)
                primary.activity.optBar.show(true, primary.activity.getWindow().getDecorView(), primary.activity.statusBarHeight);
            else if (paramInt2 >= primary.readerView.getContentHeight() - primary.readerView.getHeight())
                primary.activity.optBar.show(true, primary.activity.getWindow().getDecorView(), primary.activity.statusBarHeight);
            // Past the end of the comic art, the danmaku bottom padding grows by the overscroll.
            // With comic height 5000, view height 1000 and y at 4200, the padding is 200.
            if (paramInt2 >= primary.readerView.getComicHeight() - primary.readerView.getHeight())
                primary.activity.danmakuView.setDrawPaddingBottom(paramInt2 - (primary.readerView.getComicHeight() - primary.readerView.getHeight()));
            else
                primary.activity.danmakuView.setDrawPaddingBottom(0.0F);
            // Converts the bottom edge of the viewport into comic-frame units by dividing by the
            // frame ratio.
            primary.activity.danmakuLauncher.updatePosition((int)((primary.readerView.getHeight() + paramInt2) / primary.readerView.getFrameRatio()));
        }
    }

    @Override
    public void onScrollIdle()
    {

    }

    @Override
    public void onTouch(MotionEvent paramMotionEvent)
    {
        primary.handleTouch(paramMotionEvent);
    }
}
