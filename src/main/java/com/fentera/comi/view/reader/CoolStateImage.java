/*
 * Shows a static image for a frame once the effect is triggered. create registers a bitmap request
 * with the packed ids and image URL, and keeps the image's original size. draw resets the state to
 * NONE while the effect is untriggered or the bitmap is not loaded, and keeps asking for frames.
 * Once the bitmap is available it draws it and marks the effect ENDED. needsWait reports false.
 */
package com.fentera.comi.view.reader;

import android.graphics.Canvas;

import com.fentera.comi.data.model.FrameEffectInfo;

public class CoolStateImage extends CoolEffectBase {
    public CoolFrame.BitmapRequestHolder request;
    public static CoolStateImage create(CoolReadController controller, FrameEffectInfo frameEffectInfo) {
        CoolStateImage coolSound = new CoolStateImage();
        coolSound.effectInfo = frameEffectInfo;
        coolSound.request = new CoolFrame.BitmapRequestHolder();
        coolSound.request.id = CoolFrame.packIds( frameEffectInfo.frame_id, frameEffectInfo.effect_id, 0 );
        coolSound.request.url = frameEffectInfo.state_image.image;
        coolSound.originalWidth = frameEffectInfo.state_image.image_width;
        coolSound.originalHeight = frameEffectInfo.state_image.image_height;
        coolSound.request.downresInLoading = frameEffectInfo.downres_in_loading;
        controller.addImageRequest( coolSound.request );
        return coolSound;
    }

    @Override
    public final int fillResources(long[] idlist, int index) {
        idlist[ index ] = request.id;
        // Writes one id and returns 1, the number of ids written.
        return index + 1 - index;
    }

    @Override
    public final void draw(final CoolEffectView coolEffectView, Canvas canvas, int visibleHeight) {
        boolean triggered = isTriggered( coolEffectView.readController, visibleHeight );
        // A triggered effect whose bitmap request has not loaded is treated as untriggered, so
        // STARTED is reached only after loading.
        if ( triggered && !request.loaded ) {
            coolEffectView.readController.loadFrames(2);
            triggered = false;
        }
        if ( !triggered ) {
            setState( EFFECT_STATE_NONE );
        } else {
            if ( state == EFFECT_STATE_NONE ) {
                setState( EFFECT_STATE_STARTED );
            }
            if ( request.bitmap != null ) {
                // A null source rect draws the whole bitmap scaled into the effect's own bounds,
                // or into the frame's bounds when the effect has none.
                canvas.drawBitmap( request.bitmap, null, bounds != null ? bounds : frame.bounds, coolEffectView.paint);
                // The state is set to ENDED on every draw that paints the bitmap, so the image
                // keeps showing while the effect stays triggered.
                setState(EFFECT_STATE_ENDED);
            } else {
                coolEffectView.readController.loadFrames(2);
            }
        }
    }

    @Override
    public final boolean needsWait() {
        return false;
    }
}
