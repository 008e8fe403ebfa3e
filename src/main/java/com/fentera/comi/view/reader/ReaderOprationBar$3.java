/*
 * Animator callbacks for the hide animation. Visibility turns GONE only when the slide ends or is
 * cancelled, so until then getVisibility stays VISIBLE and isBarShowing still reports true.
 */
package com.fentera.comi.view.reader;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ReaderOprationBar$3 implements Animator.AnimatorListener
{
    final ReaderOprationBar bar;

    ReaderOprationBar$3(final ReaderOprationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
        bar.setVisibility(View.GONE);
    }
    
    @Override
    public final void onAnimationCancel(Animator animator) {
        bar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
