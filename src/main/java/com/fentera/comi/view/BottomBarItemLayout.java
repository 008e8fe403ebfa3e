/*
 * Tab container that turns raw touches into single-tap and double-tap callbacks for a
 * BottomBarLayoutListener. Every touch event goes to a GestureDetector that uses this view as both
 * its gesture and double-tap listener, with long press disabled. The pressed state is set on
 * show-press and cleared when a tap is released.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BottomBarItemLayout extends RelativeLayout
        implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
{
    private GestureDetector gestureDetector;
    private BottomBarLayoutListener listener;

    public BottomBarItemLayout(Context context) {
        super(context);
        initGestureDetector();
    }

    public BottomBarItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the gesture; if it returned false, onTouchEvent would return false
        // for the down event and the view would get no later events, so no tap would fire.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        setPressed(true);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result becomes the view's own, so RelativeLayout's normal click handling
        // is bypassed.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (null != listener) {
            listener.onTabDoubleClicked(this);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // No callback here; the click is sent earlier from onSingleTapUp without waiting for the
        // double-tap timeout.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Runs on the release of every first tap, including the first tap of a double tap, so a
        // double tap reports onTabClicked and then onTabDoubleClicked.
        setPressed(false);
        if (null != listener) {
            listener.onTabClicked( this);
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    public interface BottomBarLayoutListener {
        void onTabClicked(View view);
        void onTabDoubleClicked(View view);
    }

    public void setListener(BottomBarLayoutListener listener) {
        this.listener = listener;
    }
}
