/*
 * Draws a right-triangle corner badge over the view's top-left half, with a short label written
 * diagonally across it. onDraw rebuilds the triangle outline, its ShapeDrawable, the diagonal text
 * path and the text paint only when the measured size changes. On every draw it repaints the
 * triangle in the current color and draws the text. setColor and setText store their value and
 * call invalidate, so the change appears on the next onDraw.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;

/**
 * 定制内容标识文案可变更角标颜色文本
 */
public class TrapeTextView extends View {

    // 文案
    private String text = null;
    // 上次绘制的尺寸
    private int lastHeight = 0;
    /**
     * Size that the cached paths and drawables were built for; it stays 0 until the first draw
     * with a non-zero size.
     */
    private int lastWidth = 0;
    private final Path outlinePath = new Path();
    private final Path textPath = new Path();
    private ShapeDrawable bgDrawable = null;
    private TextPaint textPaint = null;

    private int colorRes;

    public TrapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // if size changed, create new triangle background
        if (getHeight() > 0 && getWidth() > 0 && (getHeight() != lastHeight || getWidth() != lastWidth)) {
            lastHeight = getHeight();
            lastWidth = getWidth();

            // create the outline at the current dimensions
            outlinePath.reset();
            // Vertices (0,0), (width,0) and (0,height), so the triangle covers the top-left half
            // above the diagonal.
            outlinePath.moveTo(0, 0);
            outlinePath.lineTo(lastWidth, 0);
            outlinePath.lineTo(0, lastHeight);
            outlinePath.lineTo(0, 0);

            // The PathShape's standard size equals the view size, so the outline is drawn
            // unscaled.
            bgDrawable = new ShapeDrawable(new PathShape(outlinePath, lastWidth, lastHeight));
            bgDrawable.setBounds(0, 0, lastWidth, lastHeight);

            textPath.reset();
            // Integer arithmetic: for a 100x100 view, 100/5=20 and 100/3*2=66, so the text runs
            // upward from (20,66) to (66,20), parallel to the triangle's long edge.
            textPath.moveTo(lastWidth / 5, lastHeight / 3 * 2);
            textPath.lineTo(lastWidth / 3 * 2, lastHeight / 5);

            textPaint = new TextPaint();
            textPaint.setColor(getResources().getColor(R.color.default_background));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.trape_text_size));
        }

        if (null != bgDrawable) {
            // The color is applied on every draw, so setColor takes effect without a rebuild; a
            // zero resource id falls back to a fixed color resource.
            if (colorRes != 0) {
                bgDrawable.getPaint().setColor(getResources().getColor(colorRes));
            } else {
                bgDrawable.getPaint().setColor(getResources().getColor(2131099731));
            }
            bgDrawable.draw(canvas);
        }
        if (null != textPaint && !TextTool.isEmpty(text)) {
            if (text.length() > 2) {
                text = text.substring(0,1);
            }
            canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
        }


        super.onDraw(canvas);
    }

    public void setColor(int colorRes) {
        this.colorRes = colorRes;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

}
