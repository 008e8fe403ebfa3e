/*
 * Builds and draws a one-image effect whose scale and alpha move through lists of keyframes.
 * create parses the keyframe strings from the effect info into float arrays. It seeds the current
 * values from the first keyframe and registers one image request with the controller. Each draw
 * checks the trigger and the image load, moves the state to started, and draws the bitmap with the
 * current alpha and scaled bounds. On the first drawn frame it also starts a ValueAnimator whose
 * listener writes values back into mAlphaValue and mScaleValue2 and moves the effect to ended when
 * the run finishes.
 */
package com.fentera.comi.view.reader;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentera.comi.data.model.FrameEffectInfo;
import com.fentera.comi.toolbox.TextTool;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public class GradientAnimation extends ContinueAnimationiBase {

    /**
     * Null until draw creates it on a drawn frame; the listener resets it to null on end or
     * cancel, and draw builds a new one only while this is null and state is not 2.
     */
    public ValueAnimator mAnimator = null;
    /**
     * Parsed scale keyframes; mScaleValue2 is the scale actually used when drawing, replaced on
     * every animator update.
     */
    public float[]         mScaleValues;
    public float           mScaleValue2 = 1.0f;

    /**
     * Parsed alpha keyframes; mAlphaValue is multiplied by 255 to give the paint alpha when
     * drawing.
     */
    public float[]         mAlphaValues;
    public float           mAlphaValue = 1.0f;

    /**
     * Set when the matching string was non-empty and split; the array can still have length 0 if
     * no item parsed, which is why readers also check the length.
     */
    boolean hasScale = false;
    boolean hasAlpha = false;

    /**
     * Returns null unless ani_gradient exists with a non-empty scale or alpha string. Items are
     * split on '>' and only the text before each ':' is used, so "1:0>1.5:0" gives the scale
     * keyframes {1.0, 1.5}.
     */
    public static GradientAnimation create(CoolReadController readerController, FrameEffectInfo info) {
        GradientAnimation effect = null;
        if (info.ani_gradient != null && (!TextTool.isEmpty(info.ani_gradient.scale) || !TextTool.isEmpty(info.ani_gradient.alpha))) {
            effect = new GradientAnimation();

            // scale
            do {
                if (TextTool.isEmpty(info.ani_gradient.scale)) {
                    break;
                }

                String[] items = info.ani_gradient.scale.split(">");
                if (items.length <= 0) {
                    break;
                }

                // Sized for every item, but unparseable items are skipped while count only counts
                // successes, so the copy below keeps just the first count slots.
                effect.mScaleValues = new float[items.length];
                int count = 0;
                for (String item : items) {
                    String[] value = item.split(":");
                    if (value.length <= 0) {
                        continue;
                    }

                    try {
                        float scale = Float.valueOf(value[0]).floatValue();
                        effect.mScaleValues[count] = scale;
                        count++;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Trims the array to the parsed values; for example "1>x>2" leaves count 2 and
                // mScaleValues {1.0, 2.0}.
                float[] scaleValues = effect.mScaleValues;
                effect.mScaleValues = new float[count];
                System.arraycopy(scaleValues, 0, effect.mScaleValues, 0, count);
                effect.hasScale = true;
            } while (false);


            // alpha
            do {
                // Alpha keyframes are parsed the same way as scale.
                if (TextTool.isEmpty(info.ani_gradient.alpha)) {
                    break;
                }

                String[] items = info.ani_gradient.alpha.split(">");
                if (items.length <= 0) {
                    break;
                }

                effect.mAlphaValues = new float[items.length];
                int count = 0;
                for (String item : items) {
                    String[] value = item.split(":");
                    if (value.length <= 0) {
                        continue;
                    }

                    try {
                        float alpha = Float.valueOf(value[0]).floatValue();
                        effect.mAlphaValues[count] = alpha;
                        count++;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                float[] alphaValues = effect.mAlphaValues;
                effect.mAlphaValues = new float[count];
                System.arraycopy(alphaValues, 0, effect.mAlphaValues, 0, count);
                effect.hasAlpha = true;
            } while (false);

            effect.effectInfo = info;
            // Seeding from the first keyframe lets the first draw, before any animator update,
            // already show it; with no keyframes the neutral 1.0 is used.
            if (effect.mScaleValues != null && effect.mScaleValues.length > 0) {
                effect.mScaleValue2 = effect.mScaleValues[0];
            } else {
                effect.mScaleValue2 = 1.0f;
            }

            if (effect.mAlphaValues != null && effect.mAlphaValues.length > 0) {
                effect.mAlphaValue = effect.mAlphaValues[0];
            } else {
                effect.mAlphaValue = 1.0f;
            }

            // image info
            effect.originalWidth = info.ani_gradient.image_width;
            effect.originalHeight = info.ani_gradient.image_height;

            // One image only, so the packed id uses index 0; the controller loads it and draw
            // later checks loaded and bitmap on this holder.
            effect.mImageRequest = new CoolFrame.BitmapRequestHolder();
            effect.mImageRequest.id = CoolFrame.packIds(info.frame_id, info.effect_id, 0);
            effect.mImageRequest.url = info.ani_gradient.image;
            effect.mImageRequest.downresInLoading = info.downres_in_loading;
            readerController.addImageRequest(effect.mImageRequest);
        }
        return effect;
    }

    @Override
    public final int fillResources(long[] ids, int idxStart) {
        int idx = idxStart;
        if (state == EFFECT_STATE_STARTED || (state == EFFECT_STATE_ENDED && effectInfo.show_after_end)) {
            ids[idx] = mImageRequest.id;
            idx++;
        }
        return idx - idxStart;
    }

    @Override
    public final void draw(CoolEffectView view, Canvas canvas, int curFrameIdx) {
        CoolReadController readController = view.readController;

        boolean conditionOk = isTriggered(readController, curFrameIdx);
        // Triggered but the image is not loaded yet: a load is requested and the call is treated
        // as not triggered, so the state stays unchanged until the image arrives.
        if(conditionOk && !mImageRequest.loaded) {
            readController.loadFrames(2);
            conditionOk = false;
        }

        boolean started = false;
        if(conditionOk) {
            // Moves to started only from none; started lets the rest of this same call run before
            // the state field is read again.
            if (state == EFFECT_STATE_NONE) {
                setState(EFFECT_STATE_STARTED);
                started = true;
            }
        }

        if(state != 0 || started) {
            // Drawing happens only when state is 1, or 2 with show_after_end, and a bitmap exists;
            // a missing bitmap asks the controller to load again.
            if ((state != 1 && (state != 2 || !effectInfo.show_after_end)) || mImageRequest.bitmap == null) {
                if (mImageRequest.bitmap == null) {
                    readController.loadFrames(2);
                }
                return;
            }

            // With no scale keyframes the image is always drawn at its natural size.
            if (!hasScale) {
                mScaleValue2 = 1.0f;
            }

            // The paint comes from the view, so its alpha is saved here and restored after
            // drawing; an mAlphaValue of 0.5 gives a paint alpha of 127.
            int newAlpha = view.paint.getAlpha();
            if (hasAlpha) {
                int alpha = (int) (255 * mAlphaValue);
                view.paint.setAlpha(alpha);
            }

            // gen bounds
            Rect bounds;
            int w = mImageRequest.bitmap.getWidth();
            // The scale branch writes into this same Rect object, either the effect's own bounds
            // or the frame's bounds.
            if (this.bounds != null) {
                bounds = this.bounds;
            } else {
                bounds = frame.bounds;
            }

            // Centres the bitmap's own size in the view, with left not offset by view.bounds.left
            // but top offset by view.bounds.top. It then moves every edge outward by w*scale - w,
            // truncated. For example, w 200 and scale 1.5 give bwChanged 100 and a rect 400 wide.
            if(hasScale) {
                bounds.left = (view.bounds.width() - w)/2;
                bounds.top = view.bounds.top + (view.bounds.height() - mImageRequest.bitmap.getHeight())/2;
                bounds.right = bounds.left + w;
                bounds.bottom = bounds.top + mImageRequest.bitmap.getHeight();
                int bwChanged = (int)(w*mScaleValue2 - w);
                bounds.inset(-bwChanged, -bwChanged);
            }
            canvas.drawBitmap(mImageRequest.bitmap, null, bounds, view.paint);
            view.paint.setAlpha(newAlpha);

            // add one value animator
            if (mAnimator == null && state != 2) {
                mAnimator = new ValueAnimator();

                // One listener object receives both value updates and lifecycle events for this
                // animator.
                GradientAnimation.ScaleValueAniListener aniListener = new GradientAnimation.ScaleValueAniListener(readController, this);
                mAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) aniListener);
                mAnimator.addListener((Animator.AnimatorListener) aniListener);

                PropertyValuesHolder propSacle = null;
                PropertyValuesHolder propAlpha = null;

                if (mScaleValues != null && mScaleValues.length > 0) {
                    // The names "scale" and "alpha" must match the names the listener passes to
                    // getAnimatedValue.
                    propSacle = PropertyValuesHolder.ofFloat("scale", mScaleValues);
                }

                if (mAlphaValues != null && mAlphaValues.length > 0) {
                    propAlpha = PropertyValuesHolder.ofFloat("alpha", mAlphaValues);
                }

                if (propSacle != null && propAlpha != null) {
                    mAnimator.setValues(propAlpha, propSacle);
                } else if (propSacle != null) {
                    mAnimator.setValues(propSacle);
                } else if (propAlpha != null) {
                    mAnimator.setValues(propAlpha);
                } else {
                    // in this case , we cancel the animation
                    aniListener.onAnimationEnd(mAnimator);
                    mAnimator = null;
                    return;
                }

                // The animator spreads the keyframes evenly over effectInfo.duration.
                mAnimator.setDuration(effectInfo.duration);
                mAnimator.start();
            }
        }
    }

    /**
     * Passes animator callbacks to the effect. Updates copy the animated values into it and
     * invalidate the render view. End or cancel mark it ended, clear its animator and drop both
     * references so that later updates return early.
     */
    static class ScaleValueAniListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        private GradientAnimation animation;
        private CoolReadController controller;
        /** status of animation. when animation cancel or end, this flag will be true **/
        private boolean cancelled = false;

        public ScaleValueAniListener(CoolReadController controller, GradientAnimation animation) {
            this.animation = animation;
            this.controller = controller;
        }

        // finishes the effect, releases the references and asks the controller to load again
        @Override
        public final void onAnimationCancel(Animator animator) {
            this.cancelled = true;
            animation.setState(EFFECT_STATE_ENDED);
            animation.mAnimator = null;
            animation = null;

            controller.loadFrames(2);
            controller = null;
        }

        @Override
        public final void onAnimationStart(Animator animation) {

        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            if (cancelled) {
                this.animation.setState(EFFECT_STATE_ENDED);
                this.animation.mAnimator = null;
                this.animation = null;
                controller = null;
                return;
            }

            // References are dropped after end or cancel, so late updates stop here.
            if (this.animation == null || controller == null) {
                return;
            }

            // Only properties that were given to the animator are read; the length check skips
            // lists where nothing parsed.
            if (this.animation.hasAlpha && this.animation.mAlphaValues.length > 0) {
                this.animation.mAlphaValue = (float) animation.getAnimatedValue("alpha");
            }

            if (this.animation.hasScale && this.animation.mScaleValues.length > 0) {
                this.animation.mScaleValue2 = (float) animation.getAnimatedValue("scale");
            }

            // Redraw so the next draw call uses the new alpha and scale.
            controller.renderView.invalidate();
        }

        // finishes the effect, releases the references and asks the controller to load again
        @Override
        public final void onAnimationEnd(Animator animation) {
            this.cancelled = true;
            this.animation.setState(EFFECT_STATE_ENDED);
            this.animation.mAnimator = null;
            this.animation = null;

            controller.loadFrames(2);
            controller = null;
        }
    }
}
