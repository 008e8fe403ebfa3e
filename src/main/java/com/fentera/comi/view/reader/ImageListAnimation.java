/*
 * Plays a list of images as a timed frame sequence. create builds one request holder and one
 * FrameShowInfo per image. Each frame gets an even share of the effect duration plus the image's
 * own wait time, and each request is registered with the controller. draw waits until the trigger
 * holds and every image has loaded, starts the effect, and draws the bitmap at the index that
 * updateFrame returns.
 */
package com.fentera.comi.view.reader;

import android.graphics.Canvas;

import com.fentera.comi.data.model.FrameEffectInfo;

public class ImageListAnimation extends SequenceAnimationBase {
    /**
     * Kept parallel to frames: holders[i] holds the bitmap shown for frames[i].
     */
    public CoolFrame.BitmapRequestHolder[] holders;

    public static ImageListAnimation create(CoolReadController controller, FrameEffectInfo info) {
        ImageListAnimation effect = null;
        if (info.ani_image != null) {
            effect = new ImageListAnimation();
            effect.effectInfo = info;
            // Integer division; a duration of 1000 over 3 images gives 333 each, so an image with
            // wait_time 200 shows for 533.
            int durationPerFrame = info.duration / info.ani_image.imagelist.size();
            effect.frames = new SequenceAnimationBase.FrameShowInfo[info.ani_image.imagelist.size()];
            effect.holders = new CoolFrame.BitmapRequestHolder[info.ani_image.imagelist.size()];
            // image list info
            effect.originalWidth = info.ani_image.image_list_width;
            effect.originalHeight = info.ani_image.image_list_height;

            for (int idx = 0; idx < info.ani_image.imagelist.size(); idx++) {
                effect.frames[idx] = new SequenceAnimationBase.FrameShowInfo();
                effect.frames[idx].showDuration = info.ani_image.imagelist.get(idx).wait_time + durationPerFrame;

                CoolFrame.BitmapRequestHolder holder = new CoolFrame.BitmapRequestHolder();
                holder.url = info.ani_image.imagelist.get(idx).image;
                // The image index is packed into the id so the images of one effect have distinct
                // ids.
                holder.id = CoolFrame.packIds(info.frame_id, info.effect_id, idx);
                effect.holders[idx] = holder;
                effect.holders[idx].downresInLoading = info.downres_in_loading;
                controller.addImageRequest(holder);
            }
        }
        return effect;
    }

    @Override
    public final int fillResources(long[] ids, int idxStart) {
        int idx = idxStart;
        for (int index = progress;
            index < holders.length && index < (progress + 3);
            index++, idx++) {
            ids[idx] = holders[index].id;
        }
        return idx - idxStart;
    }

    @Override
    public final void draw(CoolEffectView view, Canvas canvas, int curFrameIdx) {
        CoolReadController readController = view.readController;

        boolean conditionOk = isTriggered(readController, curFrameIdx);
        if (conditionOk) {
            // Every image must be loaded before the effect starts; the first unloaded one triggers
            // a load and defers the start.
            for (CoolFrame.BitmapRequestHolder holder: holders) {
                if (!holder.loaded) {
                    readController.loadFrames(2);
                    conditionOk = false;
                    break;
                }
            }
        }

        boolean started = false;
        if (conditionOk) {
            if (state == EFFECT_STATE_NONE) {
                setState(EFFECT_STATE_STARTED);
                started = true;
            }
        }

        if(state != 0 || started) {
            // Draws only when state is 1, or 2 with show_after_end.
            if (state != 1 && (state != 2 || !effectInfo.show_after_end)) {
                return;
            }

            // Readiness is refreshed on every draw so that updateFrame sees bitmaps that have
            // arrived or gone.
            for (int idx = 0; idx < frames.length; idx++) {
                frames[idx].ready = holders[idx].bitmap != null;
            }

            int frameIdx = updateFrame(readController);
            // An index outside the list means there is nothing to draw on this call.
            if (frameIdx < 0 || frameIdx >= holders.length) {
                return;
            }

            // render image list according elapsedTime
            if (holders[frameIdx].bitmap != null) {
                canvas.drawBitmap(holders[frameIdx].bitmap, null, bounds != null ? bounds : frame.bounds, view.paint);
                return;
            } else if (holders[frameIdx].bitmap == null) {
                // The current frame's bitmap is missing, so a load is requested and nothing is
                // drawn.
                readController.loadFrames(2);
            }
        }
    }
}
