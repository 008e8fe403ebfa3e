/*
 * Draws a horizontal battery icon whose fill grows from the right edge toward the left as the
 * charge percentage rises. onMeasure derives two rectangles from the measured size: a narrow,
 * shorter terminal at the left and the full-height body beside it. onDraw paints both in the
 * background colour and then overlays the charge in the power colour. setPercentage stores the
 * level and asks for a redraw.
 */
package com.fentera.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.player.R;

public class BatteryView extends View {

    // default 50%
    private int percentage = 50;

    private int bgColor;
    private int powerColor;

    /**
     * One fill paint reused for every shape; onDraw sets its colour before each draw.
     */
    private Paint paint = new Paint();
    private RectF bodyRect = new RectF();
    private RectF levelRect = new RectF();

    private int viewWidth = 0;
    private int viewHeight = 0;

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both colours come from the BatteryView styleable, falling back to a black background and
        // a white charge, and the TypedArray is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.BatteryView);
        bgColor = array.getColor(R.styleable.BatteryView_battery_bg_color, Color.BLACK);
        powerColor = array.getColor(R.styleable.BatteryView_battery_power_color,Color.WHITE);
        array.recycle();
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw background
        paint.setColor(bgColor);
        canvas.drawRect(bodyRect,paint);
        paint.setColor(bgColor);
        canvas.drawRect(levelRect, paint);

        // draw foreground
        paint.setColor(powerColor);
        // Integer arithmetic, e.g. width 150 at 50 percent gives 150 - 75 = 75, so the right half
        // is filled.
        float powerX = viewWidth - viewWidth*percentage/100;
        // With width 150 the terminal ends at x 10, so powerX drops below it only when the
        // percentage is above about 93.
        if (powerX < levelRect.left) {
            // level reaches into the battery head
            canvas.drawRect(levelRect.left, 0.0f, viewWidth, viewHeight, paint);
            // The part over the terminal uses its shorter height, so the fill follows the icon
            // outline.
            canvas.drawRect(powerX, bodyRect.top, bodyRect.right, bodyRect.bottom, paint);
        } else {
            // level stays within the battery body
            canvas.drawRect(powerX, 0, viewWidth, viewHeight,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
        // For a 150 by 30 view the terminal is 10 wide and 20 tall, centred from y 5 to 25, and
        // the body spans x 10 to 150 at full height.
        float bodyWidth = this.viewWidth / 15.0f;
        float bodyHeight = this.viewHeight / 1.5f;
        bodyRect.set(0,this.viewHeight/2-bodyHeight/2,bodyWidth,this.viewHeight/2+bodyHeight/2);
        // bg rect
        levelRect.set(bodyWidth,0, this.viewWidth, this.viewHeight);
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
        // invalidate schedules onDraw with the new level; the rectangles are not recomputed.
        invalidate();
    }
}
