/*
 * Replaces DefaultItemAnimator's add and remove animations with alpha fades that start at once and
 * are tracked by a counter. Each end path resets alpha, lowers the counter and dispatches the
 * finish, which leads into onAnimationFinished. There the listener is told once neither the
 * superclass nor this counter has anything running. Move and change animations stay with
 * DefaultItemAnimator.
 */
package com.fentera.comi.widget.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item animator whose added items fade and slide in and removed items fade out, with the given
 * interpolators; the listener hears when no animation is left running.
 */
public class BaseItemAnimator extends DefaultItemAnimator {
    public BaseItemAnimator.OnAnimationsFinishedListener animationsFinishedListener;
    private TimeInterpolator addInterpolator;
    private TimeInterpolator removeInterpolator;
    /**
     * Count of this class's own fades in flight; the superclass does not track them.
     */
    private int runningAnimations;

    public void setAddInterpolator(TimeInterpolator interpolator) {
        addInterpolator = interpolator;
    }

    public void setRemoveInterpolator(TimeInterpolator interpolator) {
        removeInterpolator = interpolator;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Starts transparent so the new item does not flash at full opacity before the fade
        // begins.
        view.setAlpha(0f);
        dispatchAddStarting(holder);
        runningAnimations++;
        view.animate().alpha(1f).setDuration(getAddDuration()).setInterpolator(addInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setAlpha(1f);
                        // Lowered before dispatching so that onAnimationFinished sees the final
                        // count. With two adds running, the first end leaves 1 and stays quiet,
                        // and the second leaves 0 and can fire the listener.
                        runningAnimations--;
                        dispatchAddFinished(holder);
                    }
                }).start();
        // The fade is already running, so false tells RecyclerView that no runPendingAnimations
        // call is needed for it.
        return false;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        dispatchRemoveStarting(holder);
        runningAnimations++;
        view.animate().alpha(0f).setDuration(getRemoveDuration()).setInterpolator(removeInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        // Opacity goes back to 1 because the removed item's view can be recycled
                        // for another item.
                        view.setAlpha(1f);
                        runningAnimations--;
                        dispatchRemoveFinished(holder);
                    }
                }).start();
        return false;
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        if (!isRunning() && runningAnimations == 0 && animationsFinishedListener != null) {
            animationsFinishedListener.onAnimationsFinished();
        }
    }

    public interface OnAnimationsFinishedListener {
        void onAnimationsFinished();
    }
}
