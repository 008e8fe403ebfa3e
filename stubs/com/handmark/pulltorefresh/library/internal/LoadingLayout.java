// Replacement for the fork's LoadingLayout (see PullToRefreshBase), written from its two subclasses in the tree.
// Views: mInnerLayout (inner frame), mIndicatorLayout (indicator frame) holding the images mArrowImage (arrow) and
// mHeaderImage (loading drawable), mTipImage (tip image, chosen by getTipImageDrawableResId(int state): 0 pulling,
// 1 release to refresh, 2 refreshing), mHeaderText (label). mMode is its Mode, mScrollDirection the scroll direction.
// The state hooks take the library's names: pullToRefreshImpl() pulling, refreshingImpl() refreshing,
// releaseToRefreshImpl() release to refresh, resetImpl() reset; dispatchPull(float) pulled by a share of the content
// size (passes to onPullImpl), dispatchLoadingDrawableSet(Drawable) loading drawable set (passes to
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
    protected FrameLayout mInnerLayout;
    protected View mHeaderText;
    protected FrameLayout mIndicatorLayout;
    protected ImageView mArrowImage;
    protected ImageView mHeaderImage;
    protected ImageView mTipImage;
    protected Mode mMode;
    protected Orientation mScrollDirection;

    /**
     * The TypedArray is ignored and the views are built in code; the library inflates its layout
     * XML and reads header background, text appearance and drawable from the attributes.
     */
    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        mInnerLayout = new FrameLayout(context);
        addView(mInnerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new FrameLayout(context);
        mInnerLayout.addView(mIndicatorLayout, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        mArrowImage = new ImageView(context);
        mIndicatorLayout.addView(mArrowImage, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        mHeaderImage = new ImageView(context);
        mIndicatorLayout.addView(mHeaderImage, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        mTipImage = new ImageView(context);
        mInnerLayout.addView(mTipImage, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        mHeaderText = new TextView(context);
        mInnerLayout.addView(mHeaderText, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        mHeaderImage.setImageDrawable(drawable);
        dispatchLoadingDrawableSet(drawable);
        resetImpl();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    protected void dispatchPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    protected void onPullImpl(float scaleOfLayout) {
    }

    protected void dispatchLoadingDrawableSet(Drawable imageDrawable) {
        onLoadingDrawableSet(imageDrawable);
    }

    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    /** The tip image for a state (0 pulling, 1 release to refresh, 2 refreshing). */
    protected int getTipImageDrawableResId(int state) {
        return getDefaultTipImageDrawableResId();
    }

    protected int getDefaultTipImageDrawableResId() {
        return getDefaultDrawableResId();
    }

    /** Whether a release past the content size keeps this layout refreshing until onRefreshComplete. */
    protected boolean getIsNeedRefreshing() {
        return true;
    }

    /** The pull length at which a release refreshes. */
    public int getContentSize() {
        return mScrollDirection == Orientation.HORIZONTAL ? mInnerLayout.getWidth() : mInnerLayout.getHeight();
    }

    /**
     * No label is set here; the library sets the header text to its pull label, and
     * releaseToRefresh and refreshing to their own labels.
     */
    public final void pullToRefresh() {
        mTipImage.setImageResource(getTipImageDrawableResId(0));
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        mTipImage.setImageResource(getTipImageDrawableResId(1));
        releaseToRefreshImpl();
    }

    /** Enters the refreshing state if this layout needs one (getIsNeedRefreshing); returns whether it did. */
    public final boolean refreshing() {
        if (!getIsNeedRefreshing()) {
            return false;
        }
        mTipImage.setImageResource(getTipImageDrawableResId(2));
        refreshingImpl();
        return true;
    }

    public final void onPull(float scaleOfLayout) {
        dispatchPull(scaleOfLayout);
    }

    /**
     * The library's reset also restores the pull label and shows the indicator images again; here
     * only resetImpl runs.
     */
    public final void reset() {
        resetImpl();
    }
}
