/*
 * Stacks three children in one frame: the web view, the bottom bar, and on top the scroll view.
 * The scroll view is added last so it gets touches first. The web view height reaches the scroll
 * range through contentView's height, and bottomOffset shifts the web view up and the bar into
 * view after the page end.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentera.comi.view.ComiWebView;

/**
 * Reader of a web comic: the web view shows the page, and a transparent CoolReadScrollView over it,
 * whose content is as tall as the page (contentView), takes the scroll gestures; CoolReadWeb moves
 * the page with that scroll. Past the end of the page the web view slides up by bottomOffset.
 */
public class WebReaderView extends FrameLayout {
    public ComiWebView webView;
    public CoolReadScrollView scrollView;
    public WebReaderView.ContentView contentView;
    /**
     * Praise and comment bar that slides in under the page when the scroll passes its end.
     */
    public ReaderBottomView bottomView;
    /**
     * Pixels the web view is lifted by layout; 0 leaves FrameLayout's own placement.
     */
    public int bottomOffset = 0;

    public WebReaderView(Context context) {
        this(context, null);
    }

    public WebReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new ComiWebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView = new CoolReadScrollView(context);
        contentView = new WebReaderView.ContentView(context);
        bottomView = new ReaderBottomView(context);
        addView(bottomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first; the web view and the bottom bar are then moved
        // over that placement.
        super.onLayout(changed, left, top, right, bottom);
        if (bottomOffset != 0) {
            // For example, with a height of 1000 and bottomOffset 120, the web view spans -120 to
            // 880.
            webView.layout(0, -bottomOffset, right - left, bottom - top - bottomOffset);
        }
        int bottomTop = bottom - top - bottomOffset;
        // The bar always sits just under the web view's bottom edge, so with offset 0 it is below
        // the screen, out of view.
        bottomView.layout(0, bottomTop, right - left, bottomTop + bottomView.getMeasuredHeight());
    }

    /**
     * Height of the whole page, as the scroll range knows it.
     */
    public int getComicHeight() {
        return contentView.getContentHeight();
    }

    /**
     * Scrolls by dy from the current position with the scroll view's animation.
     */
    public void animateScrollTo(int dy) {
        // Cancelling first keeps a running animation from fighting the new one. The base is then
        // taken from where that animation left the scroll.
        scrollView.scrollAnimator.cancel();
        scrollView.animationBaseY = scrollView.getScrollY();
        // The animated value runs from 0 to dy, relative to the base recorded above.
        scrollView.scrollAnimator.setIntValues(0, dy);
        scrollView.scrollAnimator.start();
    }

    /**
     * Empty view as tall as the page plus the bottom bar, which gives the scroll view its range.
     */
    public class ContentView extends View {
        private int contentHeight = 0;

        public ContentView(Context context) {
            super(context);
        }

        public void setContentHeight(int height) {
            // A layout pass is requested only when the height really changes.
            if (contentHeight != height) {
                contentHeight = height;
                requestLayout();
            }
        }

        public int getContentHeight() {
            return contentHeight;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The bar's measured height is in place here, because FrameLayout measures children in
            // order and the bar is added before the scroll view.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), contentHeight + bottomView.getMeasuredHeight());
        }
    }
}
