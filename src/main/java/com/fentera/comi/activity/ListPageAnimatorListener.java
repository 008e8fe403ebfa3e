/*
 * Makes the list visible as its fade-in starts, while the alpha animation takes it from 0 to 1;
 * repeat, cancel and end do nothing.
 */
package com.fentera.comi.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ListPageAnimatorListener implements Animator.AnimatorListener {
    final ListPageActivity activity;

    ListPageAnimatorListener(ListPageActivity activity) {
        this.activity = activity;
    }

    @Override public final void onAnimationRepeat(Animator animator) { }
    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationStart(Animator animator) {
        activity.mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

    }
}
