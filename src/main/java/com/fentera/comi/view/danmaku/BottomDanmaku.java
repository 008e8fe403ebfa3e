/*
 * Renders a comment as a vertical column of characters that scrolls up from the bottom of the
 * view. prepare draws every character once into an offscreen bitmap and cuts it into slices of at
 * most 2048 rows. draw blits those slices downward from posX, posY. update moves posY up by
 * elapsed time times speed and sets state to 1 (on screen), 2 (below the view) or 3 (entirely
 * above the top); DanmakuBox reads that state to draw or discard the comment.
 */
package com.fentera.comi.view.danmaku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fentera.comi.toolbox.ConvertTool;

public class BottomDanmaku extends Danmaku {

    /**
     * Shared by every instance, so it is pointed at the target bitmap with setBitmap before each
     * render.
     */
    private static Canvas bitmapCanvas = new Canvas();

    public BottomDanmaku() {
    }

    @Override
    public final void draw(Canvas cas) {
        // Renders lazily; prepare returns at once when slices already exist.
        prepare();
        if (bitmaps != null && bitmaps.length > 0) {
            float y = posY;
            for (Bitmap bitmap : bitmaps) {
                // Stops at the first recycled slice, or once y passes the canvas bottom, since
                // every later slice lies lower still.
                if (!bitmap.isRecycled() && y < cas.getHeight()) {
                    cas.drawBitmap(bitmap, posX, y, null);
                    y += bitmap.getHeight();
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final void prepare() {
        // Renders only when text is set and no slices exist, so repeated calls reuse the bitmaps
        // until recycle clears them.
        if (chars != null && (bitmaps == null || bitmaps.length <= 0)) {
            int w = textSize;
            int b = 0;
            if (this.type == 2) {
                b = borderWidth;
                w += b * 2;
            }
            // Height is one textSize per character, plus the border on both sides, plus 5 dp.
            // charOffsets must already be filled by measure.
            int h = (textSize * chars.length) + (b * 2) + ConvertTool.dpToPx(5.0F);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            bitmapCanvas.setBitmap(bitmap);
            fillPaint.setColor(color);
            int i;
            for (i = 0; i < chars.length; i++) {
                if (strokePaint != null) {
                    bitmapCanvas.drawText(chars, i, 1, b, charOffsets[i] + textSize + b, strokePaint);
                }
                bitmapCanvas.drawText(chars, i, 1, b, charOffsets[i] + textSize + b, fillPaint);
            }
            if (this.type == 2) {
                boxPaint.setColor(color);
                bitmapCanvas.drawRect(0, 0, w, h, boxPaint);
            }
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            if (bitmapHeight <= 2048) {
                bitmaps = new Bitmap[1];
                bitmaps[0] = bitmap;
            } else {
                // split the tall bitmap into slices of at most 2048 rows
                i = 0;
                int iy = 0;
                // Ceiling of height / 2048: a 5000-row bitmap gives 2 + 1 = 3 slices of 2048, 2048
                // and 904 rows.
                bitmaps = new Bitmap[(bitmapHeight / 2048) + (bitmapHeight % 2048 > 0 ? 1 : 0)];
                int ib = bitmapHeight;
                Rect rectDraw = new Rect();
                RectF recfDraw = new RectF();
                while (ib > 0) {
                    int h2 = ib - 2048;
                    int h1 = 2048;
                    if (h2 < 0) {
                        h1 = ib;
                    }
                    Bitmap bmp = Bitmap.createBitmap(w, h1, Bitmap.Config.ARGB_4444);
                    bitmapCanvas.setBitmap(bmp);
                    rectDraw.set(0, iy, bitmapWidth, iy + h1);
                    recfDraw.set(0, 0, (float) bmp.getWidth(), (float) bmp.getHeight());
                    bitmapCanvas.drawBitmap(bitmap, rectDraw, recfDraw, null);
                    if (i < bitmaps.length) {
                        bitmaps[i] = bmp;
                    }
                    i++;
                    iy += h1;
                    ib = h2;
                }
            }
        }
    }

    @Override
    public final boolean update(float viewHeight, long currentTime, float sv) {
        extraSpeed = sv;
        if (lastTime > 0) {
            // Pause time gathered since the last frame is subtracted. For example, 16 ms at a
            // speed of 0.3 px/ms moves the column 4.8 px up. The first call, with lastTime 0, only
            // records the time.
            long dt = (currentTime - lastTime) - pausedTime;
            if (dt > 0) {
                posY -= (((float) dt) * (speed + extraSpeed));
            }
        }
        lastTime = currentTime;
        pausedTime = 0;
        if (posY > viewHeight) {
            state = 2;
        } else if (posY + length < 0.0f) {
            state = 3;
        } else {
            state = 1;
        }
        return true;
    }
}
