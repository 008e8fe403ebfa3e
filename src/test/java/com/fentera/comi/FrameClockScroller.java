/*
 * Robolectric shadow for Scroller that moves the system clock forward before each real
 * computeScrollOffset call.
 */
package com.fentera.comi;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

/**
 * Robolectric's clock stands still while the main looper runs, so an animation that reposts itself
 * until its Scroller is done (VipActivity, HomeRecFragment) would never end. Here each step of a
 * Scroller lets one frame (16 ms) pass, as it does on a device.
 */
@Implements(Scroller.class)
public class FrameClockScroller {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        // 16 ms per step, so a 300 ms scroll finishes after about 19 calls, since 19 × 16 = 304.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        // The @Direct reflector call runs Scroller's real method rather than this shadow again, so
        // there is no recursion.
        return reflector(ScrollerReflector.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
