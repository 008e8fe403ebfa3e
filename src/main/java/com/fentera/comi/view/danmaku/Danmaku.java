/*
 * Base state shared by scrolling comments: text, paints, position, speed, timing and the rendered
 * slice bitmaps. Callers set the text and paints, then call measure to fill charOffsets and
 * length. Subclasses use these in prepare, update and draw. recycle frees the slices so that
 * prepare can rebuild them.
 */
package com.fentera.comi.view.danmaku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;

public abstract class Danmaku {

    protected int textSize = 0;

    protected Paint fillPaint;

    protected Paint strokePaint;

    protected Paint boxPaint;

    protected float posX;

    protected float posY;

    protected char[] chars;

    /**
     * Top offset of each character inside the column, i * textSize, filled by measure.
     */
    protected int[] charOffsets;

    protected float speed;

    protected float extraSpeed;

    protected int color;

    protected float offset;

    /**
     * Total column height in pixels: textSize times the character count.
     */
    protected float length;

    protected int bitmapHeight;

    protected int bitmapWidth;

    /**
     * Set to 2 by DanmakuLauncher for comments shown at once. BottomDanmaku then adds a border
     * box, and DanmakuBox skips lane stacking.
     */
    protected int type = 1;

    protected long startTime = 0;

    protected long lastTime = 0;

    protected long pausedTime = 0;

    /**
     * 1 on screen, 2 below the view, 3 scrolled past the top, as set by update.
     */
    protected int state = 1;

    protected Bitmap[] bitmaps = null;

    /**
     * Lane index assigned by DanmakuBox.
     */
    protected int group = 0;

    protected int borderWidth = 0;

    public static float baseSpeed = 0.2f;
    public static float speedPerChar = 0.01f;
    public static float spacing = 30.0f;
    public static float epsilon = 0.0001f;

    static {
        // dpToPx(1) gives the density as a whole number. At density 3, baseSpeed is 0.3 px/ms,
        // speedPerChar is 0.003 and epsilon is 0.0375.
        int density = ConvertTool.dpToPx(1.0F);
        baseSpeed = (density / 10.0f);
        speedPerChar = (density / 1000.0f);
        epsilon = (density / 80.0f);
        spacing = ConvertTool.dpToPx(10.0F);
    }

    public final void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public final void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    public final void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
    }

    public final void setBoxPaint(Paint boxPaint) {
        this.boxPaint = boxPaint;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setPosX(float x) {
        posX = x;
    }

    public final void setPosY(float y) {
        posY = y;
    }

    public final void addPausedTime(long dpt) {
        pausedTime += dpt;
    }

    public final void setOffset(float offset) {
        this.offset = offset;
    }

    public final int getState() {
        return state;
    }

    public final void setGroup(int group) {
        this.group = group;
    }

    public final int getGroup() {
        return group;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public final void setText(String text) {
        if (!TextTool.isEmpty(text) && text.length() > 0) {
            // Texts longer than two characters move faster per character: 10 characters at density
            // 3 give 0.3 + 0.03 = 0.33. The count uses the untrimmed text.
            if (text.length() > 2) {
                speed = baseSpeed + (speedPerChar * ((float) text.length()));
            } else {
                speed = baseSpeed;
            }
            String tmp = text.trim();
            // A text of only whitespace leaves chars as it was.
            if (!TextTool.isEmpty(tmp)) {
                chars = tmp.toCharArray();
            }
        } else {
            chars = null;
            charOffsets = null;
        }
    }

    public abstract boolean update(float viewHeight, long currentTime, float sv);

    public abstract void draw(Canvas cas);

    public abstract void prepare();

    /**
     * Sets bitmaps to null so that a later prepare renders again.
     */
    public final void recycle() {
        if (bitmaps != null && bitmaps.length > 0) {
            for (Bitmap bitmap : bitmaps) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps = null;
        }
    }

    public final void measure() {
        // Does nothing before setText supplies characters, or while textSize is 0.
        if (chars != null && textSize > 0) {
            charOffsets = new int[chars.length];
            for (int i = 0; i < chars.length; i++) {
                charOffsets[i] = i * textSize;
            }
            length = textSize * chars.length;
        }
    }
}
