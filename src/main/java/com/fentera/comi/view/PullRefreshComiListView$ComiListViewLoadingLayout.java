package com.fentera.comi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase$Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase$Orientation;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Loading header for the list; most animation hooks are left empty, so pulling changes nothing
 * visually.
 */
class PullRefreshComiListView$ComiListViewLoadingLayout extends LoadingLayout {
    final PullRefreshComiListView listView;


    public PullRefreshComiListView$ComiListViewLoadingLayout(PullRefreshComiListView pullRefreshComiListView, Context context,
                                     PullToRefreshBase$Mode mode, PullToRefreshBase$Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        listView = pullRefreshComiListView;
    }

    @Override
    protected boolean getIsNeedRefreshing() {
        // Returning false tells the base layout that no refreshing state is needed.
        return false;
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 2130837639;
    }

    @Override
    protected final void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected final void onPullImpl(float scaleOfLayout) {
    }

    @Override
    protected final void a() {
    }

    @Override
    protected final void b() {
    }

    @Override
    protected final void c() {
    }

    @Override
    protected final void d() {
        // Hides c and drops the bottom padding of b while keeping the other three sides.
        c.setVisibility(View.GONE);
        b.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);

        // The two arrow images swap depending on the pull direction
        if (i == PullToRefreshBase$Mode.PULL_FROM_START) {
            g.setImageResource(2130837715);
            f.setImageResource(2130837716);

            final FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) e.getLayoutParams();
            imageLp.setMargins(0, 0, 0, 0);
            e.setLayoutParams(imageLp);

            final FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) h.getLayoutParams();
            titleLp.gravity = Gravity.CENTER | Gravity.TOP;
            h.setLayoutParams(titleLp);
        } else {
            g.setImageResource(2130837716);
            f.setImageResource(2130837715);

            final FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) e.getLayoutParams();
            imageLp.setMargins(0, 0, 0, 0);
            // Only the end-mode branch also pins e to the top centre; both branches clear its
            // margins.
            imageLp.gravity = Gravity.CENTER | Gravity.TOP;
            e.setLayoutParams(imageLp);

            final FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) h.getLayoutParams();
            titleLp.gravity = Gravity.CENTER | Gravity.TOP;
            h.setLayoutParams(titleLp);
        }
    }

    @Override
    public int getContentSize() {
        int size;

        // Horizontal layouts keep the base size; vertical, and any other value, report 1.
        switch (j) {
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
    protected final int getTipImageDrawableResId$134621() {
        return 2130837707;
    }
}
