/*
 * Base for reader views that display one frame taken from the read controller. loadFrame looks up
 * the frame by id, and measure resolves the view's size from Android MeasureSpecs. measure and
 * layoutFrame hand this view's bounds and width to the frame. The shared Paint uses anti-aliasing
 * and bitmap filtering.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.fentera.comi.toolbox.DeviceInfo;

public abstract class CoolViewBase {
    protected Context context;
    protected CoolReadController readController;
    protected CoolFrame frame;
    protected Paint paint;
    protected Rect bounds = new Rect();
    /**
     * frameId is -1 until loadFrame is called.
     */
    protected int width, height, frameId = -1;

    public final int getWidth() { return width; }

    /**
     * Draws the frame's own picture; views without one draw nothing.
     */
    protected void drawFrame(android.graphics.Canvas canvas) {
    }

    /**
     * Width uses the spec size for EXACTLY and AT_MOST and falls back to the screen width when the
     * spec is unspecified. Height uses the spec size for EXACTLY and AT_MOST; otherwise it reads
     * frame.height after setWidth has run, or 0 when there is no frame.
     */
    protected void measure(int i, int j) {
        int width = 0;
        int height = 0;
        int wspecMod = View.MeasureSpec.getMode(i);
        width = View.MeasureSpec.getSize(i);
        int hspecMod = View.MeasureSpec.getMode(j);
        height = View.MeasureSpec.getSize(j);

        int screenWidth = DeviceInfo.getScreenWidth();

        switch ( wspecMod ) {
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                break;
            default:
                width = screenWidth;
                break;
        }

        if (frame != null) {
            // The frame receives this view's Rect object itself, so later layout changes to bounds
            // reach the frame without reassigning it.
            frame.bounds = this.bounds;
            this.frame.setWidth( width );
        }

        switch (hspecMod) {
            case View.MeasureSpec.AT_MOST:
                height = View.MeasureSpec.getSize(j);
                break;
            case View.MeasureSpec.EXACTLY:
                height = View.MeasureSpec.getSize(j);
                break;
            default:
                height = frame!=null?frame.height:0;
                break;
        }

        this.width = width;
        this.height = height;
    }

    public final void setReadController(CoolReadController coolReadController) { this.readController = coolReadController; }

    public final boolean loadFrame(int id) {
        // The id is recorded even when the lookup fails; in that case the previous frame is kept
        // and false is returned.
        this.frameId = id;
        CoolFrame f = readController.getFrame(this.frameId);
        if( f == null )
            return false;
        this.frame = f;
        return true;
    }

    public final int getHeight() {
        return this.height;
    }

    public CoolViewBase(Context context) {
        this.context = context;
        this.paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        this.paint.setAntiAlias( true );
        this.paint.setFilterBitmap( true );
    }

    /**
     * Repeats the bounds and width handoff from measure. A parent calls it after assigning this
     * view's final bounds.
     */
    protected final void layoutFrame() {
        if ( frame != null ) {
            frame.bounds = bounds;
            frame.setWidth( width );
        }
    }
}
