/*
 * Stacks CoolEffectViews vertically and draws them as one reader page. measure sizes every child,
 * sums their heights, takes the widest width and lays the children out top to bottom. draw paints
 * a background while any visible image is still without a bitmap, then draws each child's frame or
 * its effects. updateVisibleEffects flags the children that overlap the scroll window, records
 * their frame ids in frameIndices and asks the controller to load frames when they change.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;

public class CoolViewGroup extends CoolViewBase {
    public ArrayList<CoolEffectView> effectViews = new ArrayList<>();
    /**
     * Height of the visible window; scrollOffset plus extraHeight is the window's bottom edge.
     */
    int extraHeight;
    /**
     * Receives the frame ids of visible children in order, padded with -1. It must be at least as
     * long as the number of visible children.
     */
    int[] frameIndices;
    private Drawable background;
    private int backgroundColor;
    /**
     * Becomes true only after setBackgroundColor parses a color; draw then fills the bounds with
     * that color instead of the drawable.
     */
    boolean useSolidBackground;
    public CoolViewGroup(Context context) {
        super(context);
        this.backgroundColor = 0xFFFFFFFF;
        this.useSolidBackground = false;
        this.background = context.getResources().getDrawable(R.drawable.comi_bg);
    }

    @Override
    protected final void measure(int i, int j) {
        int height = 0;
        int viewCount = this.effectViews.size();
        int width = 0;
        // For example, children of 720x300 and 720x500 give a 720x800 group, and the second
        // child's top is 300.
        for( int index = 0; index < viewCount; index ++ ) {
            CoolEffectView coolEffectView = this.effectViews.get(index);
            coolEffectView.measure(i, j);
            height += coolEffectView.height;
            int width2 = coolEffectView.width;
            if (width2 > width) {
                width = width2;
            }
        }
        this.width = width;
        this.height = height;
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = this.width;
        this.bounds.bottom = this.height;
        int cury = 0;
        for ( CoolViewBase child : effectViews ) {
            child.bounds.left = 0;
            child.bounds.top = cury;
            child.bounds.right = child.width;
            child.bounds.bottom = cury + child.height;
            cury = child.bounds.bottom;
            // Called after the child's bounds are final, so its frame receives the laid-out rect.
            child.layoutFrame();
        }
        this.background.setBounds( 0, 0, width, height);
    }

    protected final synchronized void draw(Canvas canvas) {
        canvas.save();
        boolean frmLoaded = true;
        long[] imglist = readController.visibleImageIds;
        // Scans ids until the first -1. Any registered request still without a bitmap makes
        // frmLoaded false; ids with no request are ignored.
        for( Long id : imglist ) {
            if( id != -1 ) {
                if( readController.imageRequests.get( id ) != null ) {
                    CoolFrame.BitmapRequestHolder holder = readController.imageRequests.get( id );
                    frmLoaded = frmLoaded && ( holder.bitmap!= null );
                }
            } else {
                break;
            }
        }
        if( !frmLoaded ) {
            if ( this.useSolidBackground ) {
                canvas.drawRect( bounds, paint );
            } else {
                this.background.draw( canvas );
            }
        }
        // A null entry ends the loop. frame.loaded is set by updateVisibleEffects for children
        // overlapping the viewport: those draw their frame picture, and the others draw only their
        // effects.
        for( CoolEffectView effectView : effectViews ) {
            if( effectView == null ) break;
            if( effectView.frame.loaded ) {
                effectView.drawFrame( canvas );
            } else {
                effectView.drawEffects( canvas );
            }
        }
        canvas.restore();
    }

    public final synchronized void addView(CoolEffectView coolEffectView) {
        effectViews.add( coolEffectView );
    }

    public final void setBackgroundColor(String colorString) {
        // Integer.decode accepts forms such as "#FF0000", "0xFF0000" or decimal, and alpha is then
        // forced opaque, so "#FF0000" becomes 0xFFFF0000. An empty string, or one that fails to
        // parse, leaves the color and the background mode unchanged.
        if ( !TextTool.isEmpty( colorString ) ) {
            try {
                backgroundColor = Integer.decode(colorString);
                backgroundColor = backgroundColor | 0xFF000000;
                paint.setColor( backgroundColor );
                useSolidBackground = true;
            } catch (NumberFormatException e) {
                e.toString();
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry point to the protected measure.
     */
    public final void measure2(int i, int j) {
        measure( i, j );
    }

    public final synchronized void clearViews() {
        effectViews.clear();
    }

    public final void updateVisibleEffects() {
        // The visible window runs from scrollOffset to scrollOffset + extraHeight.
        int scrollabove = readController.scrollOffset + extraHeight;
        int count = this.effectViews.size();
        boolean frameChanged = false;
        int visibleCount = 0;
        for( int index = 0; index < count; index++ ) {
            CoolEffectView child = this.effectViews.get( index );
            child.frame.loaded = false;
            Rect bound = child.bounds;
            // Children with zero width or height are skipped. A child is visible when the window's
            // top lies inside it, the window's bottom lies inside it, it sits wholly inside the
            // window, or it is the last child and its top has been scrolled past.
            if ( bound.width() != 0 && bound.height() != 0 ) {
                if ( (readController.scrollOffset >= bound.top && readController.scrollOffset < bound.bottom) ||
                        (scrollabove >= bound.top && scrollabove <= bound.bottom) ||
                        ( (readController.scrollOffset <= bound.top && scrollabove >= bound.bottom) ||
                                (readController.scrollOffset >= bound.top && index == effectViews.size() - 1) ) ) {
                    child.frame.loaded = true;
                    // Compares the slot's previous id before overwriting it.
                    frameChanged = frameIndices[visibleCount] != child.frameId;
                    frameIndices[visibleCount] = child.frameId;
                    ++visibleCount;
                }
            }
        }
        // Clears the slots left over from a previous pass that had more visible children.
        for( int idx = visibleCount; idx < frameIndices.length; idx ++ ) {
            frameIndices[ idx ] = -1;
        }
        if( frameChanged ) {
            readController.loadFrames(2);
        }
    }

}
