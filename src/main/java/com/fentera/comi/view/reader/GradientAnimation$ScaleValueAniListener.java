package com.fentera.comi.view.reader;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Copies animated values into the effect and ends the effect when the animation stops. The
 * references are cleared on end so the listener stops holding the effect and the controller.
 */
class GradientAnimation$ScaleValueAniListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private GradientAnimation animation;
    private CoolReadController controller;
    /** status of animation. when animation cancel or end, this flag will be true **/
    private boolean cancelled = false;

    public GradientAnimation$ScaleValueAniListener (CoolReadController controller, GradientAnimation animation) {
        this.animation = animation;
        this.controller = controller;
    }

    // finishes the effect, releases the references and asks the controller to load again
    @Override
    public final void a() {
        this.cancelled = true;
        animation.setState(2);
        animation.mAnimator = null;
        animation = null;

        controller.loadFrames(2);
        controller = null;
    }

    @Override
    public final void a(Animator animation) {

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // After the effect has ended, a late update only re-applies the end state and drops the
        // references.
        if (cancelled) {
            this.animation.setState(2);
            this.animation.mAnimator = null;
            this.animation = null;
            controller = null;
            return;
        }

        if (this.animation == null || controller == null) {
            return;
        }

        // Only the properties the effect parsed are read. Each new value is picked up on the next
        // draw, which invalidate schedules.
        if (this.animation.hasAlpha) {
            this.animation.mAlphaValue = (float) animation.getAnimatedValue("alpha");
        }

        if (this.animation.hasScale) {
            this.animation.mScaleValue2 = (float) animation.getAnimatedValue("scale");
        }

        controller.renderView.invalidate();
    }

    // finishes the effect, releases the references and asks the controller to load again
    @Override
    public final void b(Animator animation) {
        this.cancelled = true;
        this.animation.setState(2);
        this.animation.mAnimator = null;
        this.animation = null;

        controller.loadFrames(2);
        controller = null;
    }
}
