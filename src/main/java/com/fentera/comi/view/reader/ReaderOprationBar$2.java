/*
 * Animator callbacks for the show animation. The bar is made visible as soon as the animation
 * starts, so the sliding title and bottom layouts can be seen. Cancel and end keep it visible, so
 * an interrupted show never leaves the bar hidden.
 */
package com.fentera.comi.view.reader;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ReaderOprationBar$2 implements Animator.AnimatorListener
{
    final ReaderOprationBar bar;

    ReaderOprationBar$2(final ReaderOprationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        bar.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
        bar.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onAnimationCancel(Animator animator) {
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
