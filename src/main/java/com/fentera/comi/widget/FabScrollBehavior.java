/*
 * Hides a floating action button by sliding it down past its resting place while content in the
 * same CoordinatorLayout scrolls down, and slides it back when the content scrolls up.
 * onStartNestedScroll opts in to vertical nested scrolls, so onNestedScroll then receives each
 * consumed scroll delta. The animating flag is shared between onNestedScroll and the hide
 * animation's listener, so a new hide is not started while one is running.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class FabScrollBehavior extends FloatingActionButton.Behavior {
    /**
     * Shared by the hide and show animations so both ease the same way.
     */
    private final Interpolator interpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
	/**
	 * Set true when a hide starts and false when it ends or is cancelled; it is read only before
	 * starting a hide.
	 */
	boolean animating = false;

    /**
     * Context and attributes are ignored; CoordinatorLayout needs this two-argument form to create
     * a behavior named in XML.
     */
    public FabScrollBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) layoutParams;
            // A button whose CoordinatorLayout params carry no anchor (-1) is left alone; params
            // of any other type fall through to the animations.
            if (clp.getAnchorId() == -1) {
                return;
            }
        }
        if (dyConsumed > 0 && !animating) {
        	// Scroll down
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The offset is the button's height plus its bottom margin, so it ends fully past
                // its resting spot: a 56px button with a 16px bottom margin moves 72px down.
                // Params without margins add nothing.
                ViewCompat.animate(child).translationY(child.getHeight() + (layoutParams instanceof ViewGroup.MarginLayoutParams
                        ? ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin : 0)).
                        setInterpolator(interpolator).
                        withLayer().
                        setDuration(500).
                        setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {
                                animating = true;
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                animating = false;
                            }

                            @Override
                            public void onAnimationCancel(View view) {
                                animating = false;
                            }
                        }).
                        start();
            }
        } else if (dyConsumed < 0) {
        	//Scroll up
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Translation 0 restores the laid-out position. This runs even while a hide is
                // animating, without checking the flag, and the listener is cleared so the hide's
                // flag callbacks are not attached to this animation.
                ViewCompat.animate(child).translationY(0).
                        setDuration(500).
                        setInterpolator(interpolator).
                        withLayer().
                        setListener((ViewPropertyAnimatorListener) null).
                        start();
            }
        }
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // 2: vertical scroll axis
        return nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
