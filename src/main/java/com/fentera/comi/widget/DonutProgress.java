/*
 * Draws a full light-grey ring and then a red arc over it for progress out of max, both inside the
 * view's bounds. Each setter stores its value and invalidates, so the next onDraw sweeps the arc
 * from the current pair.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows progress out of max as a swept arc (the splash's skip ring).
 */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private int max = 100;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the line inside the view instead of clipping half of
        // it at each edge.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.RED);
        // Starts at 12 o'clock and sweeps clockwise; progress 30 of max 120 gives 90 degrees, and
        // Math.max turns a max of 0 into 1 so it never divides by zero.
        canvas.drawArc(bounds, -90, 360f * progress / Math.max(max, 1), false, paint);
    }
}
