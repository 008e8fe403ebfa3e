/*
 * A ScrollView that routes its scrolling through a ScrollListener. Every position reaching
 * onOverScrolled can be rewritten by adjustScrollY, touches are reported before normal handling,
 * and positions within 0..comiHeight are forwarded. A ValueAnimator lets callers animate scrolling
 * offset from animationBaseY, and computeScroll reports once the position has stopped changing.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

public class CoolReadScrollView extends ScrollView implements ValueAnimator.AnimatorUpdateListener {

    private CoolReadScrollView.ScrollListener scrollListener;
    ValueAnimator scrollAnimator;

    private int comiHeight;
    int animationBaseY;

    private int lastScrollY;
    private int stillCount = 0;

    public CoolReadScrollView(Context context) {

        super(context);
        init();
    }

    public CoolReadScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    private void init() {
        // No over-scroll effect is drawn at the edges.
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Only the listener, duration and interpolator are set here. Callers supply the values and
        // start the animation, and the values must be ints because updates cast them to Integer.
        scrollAnimator = new ValueAnimator();
        scrollAnimator.addUpdateListener(this);

        scrollAnimator.setDuration(300);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        new StringBuilder("onAnimationUpdate : ").append(animation.getAnimatedValue().toString());
        int val = (Integer) animation.getAnimatedValue();
        // Going through onOverScrolled lets the listener adjust animated positions the same way as
        // dragged ones.
        onOverScrolled(0, val + animationBaseY, false, false);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // More than five calls in a row with the same scrollY report idle once. Setting -100 keeps
        // it quiet until the position moves, which resets the count, or until 106 more unchanged
        // calls pass.
        if (getScrollY() == lastScrollY) {
            ++ stillCount;
            if (stillCount > 5) {
                if (scrollListener != null) {
                    scrollListener.onScrollIdle();
                }

                stillCount = -100;
            }
        } else {
            stillCount = 0;
        }
        lastScrollY = getScrollY();
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        new StringBuilder("onLayout left: ").append(left).append(", top:").append(top).append(", right: ").append(right).append(", bottom:").append(bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (scrollListener != null) {
            // The listener may replace the target position before it is applied.
            scrollY = scrollListener.adjustScrollY(scrollY);
        }
        super.scrollTo(scrollX, scrollY);
        awakenScrollBars();
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        // Positions outside 0..comiHeight are not forwarded.
        if (t >= 0 && t <= comiHeight) {
            if (scrollListener != null) {
                scrollListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        new StringBuilder("onSizeChanged w: ").append(w).append(", h:").append(h).append(", oldw: ").append(oldw).append(", oldh:").append(oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // The listener sees every event, but the return value still comes from ScrollView.
            scrollListener.onTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void scrollToY(int y) {
        // Direct jumps do not pass through adjustScrollY, but they still reach onScrollChanged.
        scrollTo(0, y);
    }

    public void setComiHeight(int comiHeight) {
        this.comiHeight = comiHeight;
    }

    public void setScrollListener(CoolReadScrollView.ScrollListener listener) {
        this.scrollListener = listener;
    }


    /**
     * Callbacks the scroll view reports to: forwarded scroll changes, raw touches, an adjustable
     * target position, and the idle signal.
     */
    public static interface ScrollListener  {
    	public void onScrollChanged(int l, int t, int oldl, int oldt);
    	public void onTouch(MotionEvent event);
    	public int adjustScrollY(int scrollY);
        public void onScrollIdle();
    }
}
