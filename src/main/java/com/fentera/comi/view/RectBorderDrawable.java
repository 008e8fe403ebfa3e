/*
 * Draws a filled rectangle with up to four border lines, switching the fill to a pressed colour
 * while the state includes pressed. Line endpoints are cached in linePoints and rebuilt only by
 * setBounds and setInsets. Edge flags changed through setEdgesVisible therefore take effect at the
 * next of those calls. Colours are read at draw time, so setColors and setPressedColor need no
 * rebuild.
 */
package com.fentera.comi.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class RectBorderDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeWidth = 1;
    /**
     * Four floats per line (x0, y0, x1, y1) for at most four lines. Lines are filled in left, top,
     * right, bottom order as the flags allow.
     */
    private float[] linePoints = new float[16];
    private boolean drawTop = false;
    private boolean drawLeft = true;
    private boolean drawRight = true;
    private boolean drawBottom = true;

    private int insetX;
    private int insetY;

    private boolean stateful = false;
    private int pressedColor;

    private int normalColor;
    private int lineColor;

    private int width;
    private int height;
    private int left;
    private int top;

    private int topLeftInset;
    private int topRightInset;

    private void buildLines() {
        int lineIdx = 0;
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        if (drawLeft) {
            linePoints[lineIdx++] = 0;
            linePoints[lineIdx++] = 0;
            linePoints[lineIdx++] = 0;
            linePoints[lineIdx++] = height;
        }

        if (drawTop) {
            linePoints[lineIdx++] = topLeftInset;
            linePoints[lineIdx++] = 0;
            linePoints[lineIdx++] = width - topRightInset;
            linePoints[lineIdx++] = 0;
        }

        if (drawRight) {
            // Moved in by strokeWidth so the line lies inside the bounds: with width 100 and
            // strokeWidth 1 it runs at x = 99 from y = 0 to height.
            linePoints[lineIdx++] = width - strokeWidth;
            linePoints[lineIdx++] = 0;
            linePoints[lineIdx++] = width - strokeWidth;
            linePoints[lineIdx++] = height;
        }

        if (drawBottom) {
            // Runs at height - strokeWidth, starting insetX from the left and ending insetY before
            // the right edge. With width 100, insetX 10 and insetY 20 it spans x = 10 to 80.
            linePoints[lineIdx++] = insetX;
            linePoints[lineIdx++] = height - strokeWidth;
            linePoints[lineIdx++] = width - insetY;
            linePoints[lineIdx++] = height - strokeWidth;
        }

    }

    public final void setPressedColor(int color) {
        // isStateful reports true only after a pressed colour has been set here.
        stateful = true;
        pressedColor = color;
    }

    public final void setColors(int normalColor, int lineColor) {
        this.normalColor = normalColor;
        this.lineColor = lineColor;
    }

    public final void setEdgesVisible(boolean left, boolean top, boolean right) {
        drawLeft = left;
        drawTop = top;
        drawRight = right;
        // The bottom edge is always switched back on; no argument here can hide it.
        drawBottom = true;
    }

    public final void setInsets(int dx, int dy) {
        insetX = dx;
        insetY = dy;

        buildLines();
    }

    @Override
    public void draw(Canvas canvas) {

        // Fill defaults to normalColor, and any state_pressed entry in the current state swaps in
        // pressedColor.
        int fillColor = normalColor;
        int[] statesArray = getState();

        if (statesArray != null) {
            for (int state : statesArray) {
                if (state == android.R.attr.state_pressed) {
                    fillColor = pressedColor;
                    break;
                }
            }
        }

        paint.setColor(fillColor);

        // The fill covers 0,0 to width,height, and the lines are painted afterwards so they sit on
        // top of it.
        canvas.drawRect((float)0, (float)0, (float) width, (float) height, paint);

        paint.setColor(lineColor);

        canvas.drawLines(linePoints, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public boolean isStateful() {
        return stateful;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        StringBuilder temp = new StringBuilder();
        temp.append("onStateChange : ").append(states);

        // Redraws after any state change so the fill colour follows the pressed state.
        invalidateSelf();
        return super.onStateChange(states);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // The size is stored before buildLines runs, because buildLines reads width and height.
        width = right - left;
        height = bottom - top;

        this.left = left;
        this.top = top;

        buildLines();
    }
}
