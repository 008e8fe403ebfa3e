package com.fentera.comi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase$Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase$Orientation;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Pull-to-refresh wrapper whose refreshable content is a plain ListView scrolling vertically.
 */
public class PullRefreshComiListView extends PullToRefreshAdapterViewBase {
    public PullRefreshComiListView(Context context) {
        super(context);
    }

    public PullRefreshComiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public PullToRefreshBase$Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase$Orientation.VERTICAL;
    }

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // Gives the list the framework id android.R.id.list so lookups by that id find it.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected final LoadingLayout createLoadingLayout(Context context, PullToRefreshBase$Mode mode, TypedArray attrs) {
        // Passes this view's own direction, always VERTICAL, into the custom loading layout.
        PullRefreshComiListView$ComiListViewLoadingLayout loadingLayout = new PullRefreshComiListView$ComiListViewLoadingLayout(this, context, mode, getPullToRefreshScrollDirection(), attrs);
        // Starts hidden so nothing of the header shows before a pull begins.
        loadingLayout.setVisibility(View.INVISIBLE);
        return loadingLayout;
    }
}
