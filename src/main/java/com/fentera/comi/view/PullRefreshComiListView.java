/*
 * Supplies a vertical pull-to-refresh list built on the handmark library. The base class gets the
 * scroll direction, the inner ListView and the loading layouts from this subclass. Each loading
 * layout starts invisible and leaves its pull, refreshing and release hooks empty. Only reset
 * restyles the header, choosing images and gravity by pull mode. In the vertical direction this
 * list reports, the layout's content size is fixed at 1.
 */
package com.fentera.comi.view;


import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

public class PullRefreshComiListView extends PullToRefreshAdapterViewBase {
    public PullRefreshComiListView(Context context) {
        super(context);
    }

    public PullRefreshComiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs lets XML attributes declared on this view also configure the inner list.
        ListView listView = new ListView(context, attrs);
        // Gives the inner list the standard framework list id, so lookups by android.R.id.list
        // find it.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected final LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        // The layout gets this list and its reported direction, so its mScrollDirection is
        // VERTICAL unless a subclass overrides getPullToRefreshScrollDirection.
        PullRefreshComiListView.ComiListViewLoadingLayout loadingLayout = new PullRefreshComiListView.ComiListViewLoadingLayout(this, context, mode, getPullToRefreshScrollDirection(), attrs);
        // Starts hidden, and the layout itself never sets it visible.
        loadingLayout.setVisibility(View.INVISIBLE);
        return loadingLayout;
    }

    static class ComiListViewLoadingLayout extends LoadingLayout {
        final PullRefreshComiListView listView;


        public ComiListViewLoadingLayout(PullRefreshComiListView pullRefreshComiListView, Context context,
                                         PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
            super(context, mode, scrollDirection, attrs);
            listView = pullRefreshComiListView;
        }

        @Override
        protected boolean getIsNeedRefreshing() {
            return false;
        }

        @Override
        protected int getDefaultDrawableResId() {
            return 2130837639;
        }

        @Override
        protected final void onLoadingDrawableSet(Drawable imageDrawable) {

        }

        /**
         * The pull, release and refreshing hooks are empty, so the header does not animate or
         * change as the user pulls; only resetImpl alters it.
         */
        @Override
        protected final void onPullImpl(float scaleOfLayout) {
        }

        @Override
        protected final void pullToRefreshImpl() {
        }

        @Override
        protected final void refreshingImpl() {
        }

        @Override
        protected final void releaseToRefreshImpl() {
        }

        @Override
        protected final void resetImpl() {
            // Hides mHeaderText and drops the bottom padding of mInnerLayout while keeping the other
            // three sides.
            mHeaderText.setVisibility(View.GONE);
            mInnerLayout.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);

            // The two arrow images swap depending on the pull direction
            if (mMode == PullToRefreshBase.Mode.PULL_FROM_START) {
                mHeaderImage.setImageResource(2130837715);
                mArrowImage.setImageResource(2130837716);

                // Both branches clear the indicator margins, but this start-mode branch keeps the
                // indicator's existing gravity.
                final FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
                imageLp.setMargins(0, 0, 0, 0);
                mIndicatorLayout.setLayoutParams(imageLp);

                // mTipImage is centred at the top in either mode.
                final FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) mTipImage.getLayoutParams();
                titleLp.gravity = Gravity.CENTER | Gravity.TOP;
                mTipImage.setLayoutParams(titleLp);
            } else {
                mHeaderImage.setImageResource(2130837716);
                mArrowImage.setImageResource(2130837715);

                final FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
                imageLp.setMargins(0, 0, 0, 0);
                // Only the end-mode branch also pins mIndicatorLayout to the top centre; both branches
                // clear its margins.
                imageLp.gravity = Gravity.CENTER | Gravity.TOP;
                mIndicatorLayout.setLayoutParams(imageLp);

                final FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) mTipImage.getLayoutParams();
                titleLp.gravity = Gravity.CENTER | Gravity.TOP;
                mTipImage.setLayoutParams(titleLp);
            }
        }

        @Override
        public int getContentSize() {
            int size;

            // Horizontal scrolling keeps the base size, while vertical and any other direction
            // yield 1. With the VERTICAL direction this list passes in, the result is 1 whatever
            // the header measures.
            switch (mScrollDirection) {
                case HORIZONTAL:
                    size = super.getContentSize();
                    break;
                case VERTICAL:
                default:
                    size = 1;
                    break;
            }

            return size;
        }

        @Override
        protected final int getDefaultTipImageDrawableResId() {
            return 2130837707;
        }
    }
}
