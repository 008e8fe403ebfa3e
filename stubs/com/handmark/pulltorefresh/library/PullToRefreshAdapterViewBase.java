// Replacement for the fork's PullToRefreshAdapterViewBase (see PullToRefreshBase): the refreshable view is a list
// (AbsListView); a pull may start when its first item shows at the top, or its last item at the bottom.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshAdapterViewBase<T extends View> extends PullToRefreshBase<T> {
    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    protected abstract LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs);

    @Override
    protected final View a(Context context, AttributeSet attrs) {
        return createRefreshableView(context, attrs);
    }

    @Override
    protected final LoadingLayout a(Context context, Mode mode, TypedArray attrs) {
        return createLoadingLayout(context, mode, attrs);
    }

    @Override
    protected boolean d() {
        AbsListView list = (AbsListView) a;
        View first = list.getChildAt(0);
        return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean e() {
        AbsListView list = (AbsListView) a;
        View last = list.getChildAt(list.getChildCount() - 1);
        return last == null || list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
