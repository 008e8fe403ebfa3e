package com.fentera.comi.view.detailspage;

@SuppressWarnings("UnusedDeclaration")
public interface CommentMoreView$CommentMoreViewListener {
    /**
     * Called from the load more state (3); onRetry only from the retry state (4).
     */
    void onLoadMore();
    void onRetry();
}
