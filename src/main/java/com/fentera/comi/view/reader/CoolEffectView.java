/*
 * Frame view that paints the frame's bitmap and its effects, offsetting effects by how far the
 * reader has scrolled past the view's top.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 非序列帧View
 *
 */
public class CoolEffectView extends CoolViewBase {

    public CoolEffectView(Context context) {
        super(context);
    }

    public final void drawEffects(Canvas canvas) {
        if (frame.effects != null && frame.effects.size() > 0) {

            // Example: scrollOffset 1500 and bounds.top 1200 give 300. Only effects flagged
            // start_even_invisible draw through this path.
            int frameOffset = readController.scrollOffset - bounds.top;
            for (CoolEffectBase effect: frame.effects) {
                if (effect.effectInfo != null && effect.effectInfo.start_even_invisible) {
                    effect.draw(this, canvas, frameOffset);
                }
            }
        }
    }

    @Override
    protected final void drawFrame(Canvas canvas) {

        if (frame.bitmapRequest.bitmap != null) {
            // A null source rect draws the whole bitmap stretched into bounds.
            canvas.drawBitmap(frame.bitmapRequest.bitmap, null, bounds, paint);
        } else {
            new StringBuilder("mBitmap is null frameid:").append(frameId);
        }

        if (frame.effects != null && frame.effects.size() > 0) {
            // Effects draw here only when the frame is dirty; otherwise the reader view is asked
            // to invalidate the frame.
            if (frame.dirty) {
                int frameOffset = readController.scrollOffset - bounds.top;
                frame.drawEffects(this, canvas, frameOffset);
            } else {
                readController.readerView.invalidateFrame();
            }
        }
    }
}
