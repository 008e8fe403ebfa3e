/*
 * Draws one image whose alpha steps through keyframes, each shown for a share of the duration in
 * proportion to its weight. create parses the alpha string into PropertyItem entries, turns the
 * weights into FrameShowInfo durations and registers one image request. draw waits for the trigger
 * and the image load, then starts the effect. It marks every frame ready, since all frames share
 * one bitmap, and draws with the alpha of the item at updateFrame's index.
 */
package com.fentera.comi.view.reader;

import android.graphics.Canvas;

import com.fentera.comi.data.model.FrameEffectInfo;
import com.fentera.comi.toolbox.TextTool;

/**
 * One image whose alpha changes over a list of property values.
 *
 * param:
 *      alpha   |  format     [value]:[weight], items split by '>'
 *              |  when every weight is 0, each item gets weight 1
 */
public class PropertyValueAnimation extends SequenceAnimationBase{
    public CoolFrame.BitmapRequestHolder     holder;
    /**
     * Only the first itemCount entries are filled; entries that failed to parse leave unused slots
     * at the end.
     */
    public PropertyValueAnimation.PropertyItem[]          items;
    public int                     itemCount;


    public static PropertyValueAnimation create(CoolReadController readerController, FrameEffectInfo info) {
        PropertyValueAnimation effect = null;
        // Returns null if the property is missing, the alpha string is empty, or no item parses.
        if (info.ani_property.property != null && !TextTool.isEmpty(info.ani_property.property.alpha)) {
            do {
                // param alpha
                String[] itemStrings = info.ani_property.property.alpha.split(">");
                if (itemStrings.length <= 0) {
                    break;
                }

                int weightSum = 0;
                effect = new PropertyValueAnimation();
                effect.items = new PropertyValueAnimation.PropertyItem[itemStrings.length];
                effect.itemCount = 0;
                for (String item : itemStrings) {
                    String[] values = item.split(":");
                    if (values.length <= 0) {
                        continue;
                    }

                    try {
                        PropertyValueAnimation.PropertyItem propertyItem = new PropertyValueAnimation.PropertyItem();
                        propertyItem.alpha = Float.valueOf(values[0]).floatValue();
                        // The weight is optional, and an item without ':' keeps weight 0;
                        // "0.2:1>1.0:3" gives alpha 0.2 with weight 1 and alpha 1.0 with weight 3.
                        if (values.length > 1) {
                            propertyItem.weight = Integer.valueOf(values[1]).intValue();
                        }
                        // An item is stored only after both numbers parse, so a bad weight drops
                        // the whole item and its weight is not added to weightSum.
                        effect.items[effect.itemCount++] = propertyItem;
                        weightSum += propertyItem.weight;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (effect.itemCount == 0) {
                    effect = null;
                    break;
                }

                // If every weight is 0, each item gets an equal share; "0>1" gives two items of
                // weight 1 and a sum of 2.
                if (weightSum == 0) {
                    weightSum = effect.itemCount;
                    for(int i=0; i< effect.itemCount; i++) {
                        effect.items[i].weight = 1;
                    }
                }

                effect.frames = new SequenceAnimationBase.FrameShowInfo[effect.itemCount];
                // The division is done in whole numbers before the result becomes a float; a
                // duration of 1000 with sum 4 gives 250, so weights 1 and 3 are shown for 250 and
                // 750.
                float durationPerWeight = info.duration / weightSum;
                effect.effectInfo = info;
                // image info
                effect.originalWidth = info.ani_property.image_width;
                effect.originalHeight = info.ani_property.image_height;
                for (int idx = 0; idx < effect.itemCount; idx++) {
                    effect.frames[idx] = new SequenceAnimationBase.FrameShowInfo();
                    int duration = (int) (effect.items[idx].weight * durationPerWeight);
                    effect.frames[idx].showDuration = duration;
                }
                effect.holder = new CoolFrame.BitmapRequestHolder();
                // A single image, so the packed id uses index 0.
                effect.holder.id = CoolFrame.packIds(info.frame_id, info.effect_id, 0);
                effect.holder.url = info.ani_property.image;
                effect.holder.downresInLoading = info.downres_in_loading;
                readerController.addImageRequest(effect.holder);

            } while (false);
        }
        return effect;
    }

    @Override
    public final int fillResources(long[] ids, int idxStart) {
        int idx = idxStart;
        // Always writes exactly one id, whatever the state, and returns 1.
        ids[idx++] = holder.id;
        return idx - idxStart;
    }

    @Override
    public final void draw(CoolEffectView view, Canvas canvas, int curFrameIdx) {
        CoolReadController readController = view.readController;

        boolean conditionOk = isTriggered(readController, curFrameIdx);
        if (conditionOk) {
            if (!holder.loaded) {
                readController.loadFrames(2);
                conditionOk = false;
            }
        }

        boolean started = false;
        if(conditionOk) {
            if (state == EFFECT_STATE_NONE) {
                setState(EFFECT_STATE_STARTED);
                started = true;
            }
        }

        if(state != 0 || started) {
            // A missing bitmap calls reloadFrames here instead of loadFrames(2).
            if ((state != 1 && (state != 2 || !effectInfo.show_after_end)) || holder.bitmap == null) {
                if (holder.bitmap == null) {
                    readController.reloadFrames();
                }
                return;
            }

            // Every frame draws the same bitmap, so all frames are ready once it exists.
            for (SequenceAnimationBase.FrameShowInfo frame: frames) {
                frame.ready = true;
            }

            int frameIdx = updateFrame(readController);
            if (frameIdx < 0 || frameIdx >= itemCount) {
                return;
            }

            if(holder.bitmap != null) {
                PropertyValueAnimation.PropertyItem item = items[frameIdx];
                // An item alpha of 0.2 gives a paint alpha of 51.
                int alpha = (int) (255 * item.alpha);
                new StringBuilder("draw Property Image idx: ").append(frameIdx).append(", alpha:").append(alpha);

                // The view's paint is shared, so its alpha is restored right after this bitmap is
                // drawn.
                int orginalAlpha = view.paint.getAlpha();
                view.paint.setAlpha(alpha);
                canvas.drawBitmap(holder.bitmap, null, bounds != null ? bounds : frame.bounds, view.paint);
                view.paint.setAlpha(orginalAlpha);
                return;
            }
        }
    }

    /**
     * One keyframe: alpha is multiplied by 255 when drawn, and weight is its relative share of the
     * effect's duration.
     */
    public static class PropertyItem {
        public float   alpha;
        public int     weight;
    }
}
