/*
 * A footer holder that switches between a loading state and several idle texts, and turns a tap
 * into a request for the next page. Each public show call goes through one private setter that
 * sets the progress visibility, the text and whether a tap counts.
 */
package com.fentera.comi.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentera.comi.R;

/**
 * Footer row of a paged list (layout list_loading_view): a progress bar and a text. A tap while it
 * offers to load (retry, load more, failed) asks the listener for the next page.
 */
public class LoadingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * There are two listener slots, and a tap notifies both when they are set, loadMoreListener
     * first.
     */
    public LoadMoreListener loadMoreListener;
    public LoadMoreListener listener;

    final View progress;
    final TextView text;
    private boolean clickable;

    public LoadingHolder(View itemView) {
        super(itemView);
        progress = itemView.findViewById(R.id.list_loading_progress);
        text = (TextView) itemView.findViewById(R.id.list_loading_text);
        itemView.setOnClickListener(this);
    }

    /**
     * clickable is the only gate on onClick; the failed, retry, load more and idle states set it
     * true, while loading and end set it false.
     */
    private void show(boolean loading, int textRes, boolean canLoad) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        text.setText(textRes);
        clickable = canLoad;
    }

    public final void showLoading() {
        show(true, R.string.list_loading, false);
    }

    public final void showFailed() {
        show(false, R.string.list_load_failed, true);
    }

    public final void showRetry() {
        show(false, R.string.list_load_retry, true);
    }

    public final void showLoadMore() {
        show(false, R.string.list_load_more, true);
    }

    public final void showIdle() {
        show(false, R.string.list_load_more, true);
    }

    public final void showEnd() {
        show(false, R.string.list_end, false);
    }

    @Override
    public void onClick(View view) {
        if (!clickable) {
            return;
        }
        // Switching to loading before notifying clears clickable, so further taps do nothing until
        // a later state makes the row tappable again.
        showLoading();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
