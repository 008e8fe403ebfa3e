/*
 * Steps frame-based effects through their frames by elapsed uptime. updateFrame is called on each
 * draw and returns the frame index to paint. It advances over every frame whose time has passed,
 * but stops at a frame that is not ready yet. After the last frame's duration it sets the ended
 * state, and it keeps requesting redraws while frames remain.
 */
package com.fentera.comi.view.reader;

import android.os.SystemClock;

/**
 * Base of the effects that show a sequence of frames (image lists, property values): each frame
 * stays for its showDuration, the next one follows once it is ready, and the effect ends (state 2)
 * after the last frame. progress is the index of the frame on show.
 */
public abstract class SequenceAnimationBase extends CoolEffectBase {
    public SequenceAnimationBase.FrameShowInfo[] frames;

    /**
     * Uptime at which the frame at progress began to show; 0 before the first frame shows.
     */
    private long frameStartTime = 0;

    /**
     * Moves progress on by the time passed and returns the frame index to draw, or -1 without
     * frames. While the effect runs it asks for the next redraw.
     */
    protected final int updateFrame(CoolReadController readController) {
        // Without frames there is nothing to draw; callers get -1 and no redraw is posted.
        if (frames == null || frames.length == 0) {
            return -1;
        }
        // Clamps progress in case frames was replaced by a shorter array.
        if (progress >= frames.length) {
            progress = frames.length - 1;
        }
        // An unready current frame freezes the clock for it, since frameStartTime is only set once
        // the frame can show.
        if (state == EFFECT_STATE_ENDED || !frames[progress].ready) {
            return progress;
        }

        long now = SystemClock.uptimeMillis();
        if (frameStartTime == 0) {
            frameStartTime = now;
        }
        // Start times add up by duration rather than jumping to now, so a late draw catches up
        // without drift. For example, with durations of 100 ms each and 250 ms passed, the loop
        // moves from frame 0 to 2 and the start time becomes 200 ms, leaving 50 ms shown.
        while (now - frameStartTime >= frames[progress].showDuration) {
            if (progress + 1 >= frames.length) {
                setState(EFFECT_STATE_ENDED);
                return progress;
            }
            // Waiting on an unready next frame keeps the current one on screen past its time,
            // until the image loads.
            if (!frames[progress + 1].ready) {
                break;
            }
            frameStartTime += frames[progress].showDuration;
            progress++;
        }
        // The redraw drives the next updateFrame; ended or stalled paths return before posting.
        readController.renderView.postInvalidate();
        return progress;
    }

    /**
     * One frame of the sequence: how long it shows and whether its image is loaded.
     */
    public static class FrameShowInfo {
        public int showDuration;
        public boolean ready = false;
    }
}
