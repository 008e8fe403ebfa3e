// Replacement for the fork's LoadingLayout (see PullToRefreshBase), written from its two subclasses in the tree.
// Views: b (inner frame), e (indicator frame) holding the images f (arrow) and g (loading drawable), h (tip image,
// chosen by a(int state): 0 pulling, 1 release to refresh, 2 refreshing), c (label). i is its Mode, j the scroll
// direction. The state hooks keep the fork's names: a() pulling, b() refreshing, c() release to refresh, d() reset,
// a(float) pulled by a share of the content size (also onPullImpl), a(Drawable) loading drawable set (also
// onLoadingDrawableSet).
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public abstract class LoadingLayout extends FrameLayout {
    protected FrameLayout b;
    protected View c;
    protected FrameLayout e;
    protected ImageView f;
    protected ImageView g;
    protected ImageView h;
    protected Mode i;
    protected Orientation j;

    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        i = mode;
        j = scrollDirection;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        b = new FrameLayout(context);
        addView(b, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        e = new FrameLayout(context);
        b.addView(e, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        f = new ImageView(context);
        e.addView(f, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        g = new ImageView(context);
        e.addView(g, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        h = new ImageView(context);
        b.addView(h, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        c = new TextView(context);
        b.addView(c, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        g.setImageDrawable(drawable);
        a(drawable);
        d();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void a();

    protected abstract void b();

    protected abstract void c();

    protected abstract void d();

    protected void a(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    protected void onPullImpl(float scaleOfLayout) {
    }

    protected void a(Drawable imageDrawable) {
        onLoadingDrawableSet(imageDrawable);
    }

    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    /** The tip image for a state (0 pulling, 1 release to refresh, 2 refreshing). */
    protected int a(int state) {
        return getTipImageDrawableResId$134621();
    }

    protected int getTipImageDrawableResId$134621() {
        return getDefaultDrawableResId();
    }

    /** Whether a release past the content size keeps this layout refreshing until onRefreshComplete. */
    protected boolean getIsNeedRefreshing() {
        return true;
    }

    /** The pull length at which a release refreshes. */
    public int getContentSize() {
        return j == Orientation.HORIZONTAL ? b.getWidth() : b.getHeight();
    }

    public final void pullToRefresh() {
        h.setImageResource(a(0));
        a();
    }

    public final void releaseToRefresh() {
        h.setImageResource(a(1));
        c();
    }

    /** Enters the refreshing state if this layout needs one (getIsNeedRefreshing); returns whether it did. */
    public final boolean refreshing() {
        if (!getIsNeedRefreshing()) {
            return false;
        }
        h.setImageResource(a(2));
        b();
        return true;
    }

    public final void onPull(float scaleOfLayout) {
        a(scaleOfLayout);
    }

    public final void reset() {
        d();
    }
}
