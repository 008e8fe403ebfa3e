/*
 * A View that draws its ReadRenderer over its own content and sizes itself from the measure spec.
 * When a dimension is unconstrained, the width falls back to the screen width and the height to
 * the value pushed in through setComiHeight.
 */
package com.fentera.comi.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.comi.utils.ScreenUtil;

public class CoolReadRenderView extends View {

    ReadRenderer renderer;
    private int comiHeight;

    public CoolReadRenderView(Context context) {
        super(context);
        createRenderer(context);
    }

    public CoolReadRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createRenderer(context);
    }

    private void createRenderer(Context context) {
        renderer = new ReadRenderer(context);
    }

    /**
     * super.draw runs first, so the renderer's output lands on top of the view's background and
     * own drawing.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        renderer.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int screenWidth = ScreenUtil.getScreenWidth();

        final int measuredWidth;
        final int measuredHeight;

        // AT_MOST and EXACTLY both take the spec size as it is. Only UNSPECIFIED uses the screen
        // width.
        switch (widthMode) {
        case MeasureSpec.AT_MOST:
        case MeasureSpec.EXACTLY:
            measuredWidth = widthSize;
            break;
        default:
            measuredWidth = screenWidth;
        }

        // An UNSPECIFIED height, as a scroll view's child usually gets, takes comiHeight, which
        // stays 0 until setComiHeight has been called.
        switch (heightMode) {
        case MeasureSpec.AT_MOST:
        case MeasureSpec.EXACTLY:
            measuredHeight = heightSize;
            break;
        default:
            measuredHeight = comiHeight;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * This only stores the value; the caller must request layout for onMeasure to pick it up.
     */
    public void setComiHeight(int height) {
        comiHeight = height;
    }
}
