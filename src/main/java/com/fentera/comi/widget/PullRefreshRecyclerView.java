/*
 * Wraps a RecyclerView as the single child of a SwipeRefreshLayout and acts as its own refresh
 * listener, so every pull passes through onRefresh here. The host supplies the layout manager, the
 * adapter and a PullRefreshListener. A pull either reaches that listener or is cancelled at once,
 * and the host calls stopRefresh when its load ends.
 */
package com.fentera.comi.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * RecyclerView under a swipe-to-refresh layout: a pull asks the listener to refresh unless its host
 * is finishing; the host ends the refresh with stopRefresh.
 */
public class PullRefreshRecyclerView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    public final RecyclerView recyclerView;
    private PullRefreshRecyclerView.PullRefreshListener listener;

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Added as the only child and filling the layout, so SwipeRefreshLayout uses it as the
        // target whose scroll position decides when a pull may start.
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(this);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setListener(PullRefreshRecyclerView.PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        if (listener != null && !listener.isHostFinishing()) {
            listener.onRefresh();
        } else {
            // Without a listener, or while the host is finishing, nothing would ever end the
            // refresh, so the spinner is hidden immediately.
            setRefreshing(false);
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    /**
     * Refresh callback; the host tells whether it is finishing (either method may be overridden).
     */
    public abstract static class PullRefreshListener {
        public abstract void onRefresh();

        /**
         * Defaults to isActivityFinishing, which returns false, so a subclass may override either
         * one; with neither overridden, every pull reaches onRefresh.
         */
        public boolean isHostFinishing() {
            return isActivityFinishing();
        }

        public boolean isActivityFinishing() {
            return false;
        }
    }
}
