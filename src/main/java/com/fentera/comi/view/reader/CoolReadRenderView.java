/*
 * A view whose own drawing is followed by a CoolViewGroup painting on the same canvas. Its width
 * comes from the measure spec or the screen width, and its height from the spec or the comic
 * height set through setComiHeight.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.comi.toolbox.DeviceInfo;

public class CoolReadRenderView extends View {
    public CoolViewGroup viewGroup;
    int viewWidth;
    int viewHeight;

    private int comiHeight;

    public CoolReadRenderView(Context context) {
        super(context);
        initViewGroup(context);
    }

    public CoolReadRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewGroup(context);
    }

    private void initViewGroup(Context context) {
        viewGroup = new CoolViewGroup(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The group draws after the view's own background, so it appears on top of it.
        viewGroup.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0, height = 0;
        
        int screen_width = DeviceInfo.getScreenWidth();
        
        switch (widthMode) {
        case MeasureSpec.AT_MOST:
            width = widthSize;
            break;
        case MeasureSpec.EXACTLY:
            width = widthSize;
            break;
        case MeasureSpec.UNSPECIFIED:
            // An unspecified width falls back to the full screen width.
            width = screen_width;
            break;
        }

        // AT_MOST and EXACTLY use the given size. Only UNSPECIFIED, which a ScrollView uses for
        // its child's height, falls back to comiHeight, which must be set before measuring.
        height = comiHeight;
        switch (heightMode) {
        case MeasureSpec.AT_MOST:
            height = heightSize;
            break;
        case MeasureSpec.EXACTLY:
            height = heightSize;
            break;
        case MeasureSpec.UNSPECIFIED:
            height = comiHeight;
            break;
        }
        setMeasuredDimension(width, height);
    }
    
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // The view height is also passed to the group as its extra height.
        viewGroup.extraHeight = height;
    }

    public void setComiHeight(int comiHeight) {
        this.comiHeight = comiHeight;
    }
}
