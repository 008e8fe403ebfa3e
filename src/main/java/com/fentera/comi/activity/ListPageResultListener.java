/*
 * Applies a finished ListPageTask's result to ListPageActivity. Two task types share one success
 * path: set the header title, store header and contents in the adapter, hide the error and loading
 * views, and fade the list in if it is hidden. Only type 502 has a failure path, which shows the
 * error view when the adapter has nothing to show.
 */
package com.fentera.comi.activity;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.fentera.comi.data.model.ListPageResult;
import com.fentera.comi.task.business.ListPageTask;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

class ListPageResultListener implements ListPageTask.ListPageTaskListener {
    final ListPageActivity activity;

    ListPageResultListener(ListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int taskType, int errCode, ListPageResult.ListPageHeader header, List<ListPageResult.ListPageContent> contentList) {
        switch (taskType) {
            // For type 501 success needs only errCode 499, so contentList may be null here; any
            // other code leaves the screen unchanged, loading view included.
            case 501: {
                if (errCode == 499) {
                    if (header != null) {
                        // A non-empty header title replaces the one set from the intent.
                        if (!TextTool.isEmpty(header.listpage_title)) {
                            activity.mTitleBar.setTitle(header.listpage_title);
                        }
                    }

                    activity.adapter.header = header;
                    activity.adapter.contents = contentList;
                    activity.adapter.notifyDataSetChanged();
                    activity.mErrorView.setVisibility(View.GONE);
                    activity.mLoadingView.setVisibility(View.GONE);

                    // fade the list in when it becomes visible
                    if (activity.mListView.getVisibility() != View.VISIBLE) {
                        // A 150 ms fade from alpha 0 to 1; ListPageAnimatorListener makes the list
                        // VISIBLE as it starts, and a list already visible is only refreshed
                        // without animating.
                        AnimatorSet loadMoreBox = new AnimatorSet();
                        loadMoreBox.play(ObjectAnimator.ofFloat(activity.mListView, "alpha", 0f, 1.0f));
                        loadMoreBox.setDuration(150);
                        loadMoreBox.addListener(new ListPageAnimatorListener(activity));
                        loadMoreBox.start();
                    }
                }

                break;
            }

            case 502: {
                // Type 502 needs errCode 501 and a non-null list; otherwise the error view appears
                // only if the adapter is empty, so a failed refresh keeps earlier content on
                // screen.
                if (errCode == 501 && contentList != null) {
                    if (header != null) {
                        if (!TextTool.isEmpty(header.listpage_title)) {
                            activity.mTitleBar.setTitle(header.listpage_title);
                        }
                    }

                    activity.adapter.header = header;
                    activity.adapter.contents = contentList;
                    activity.adapter.notifyDataSetChanged();

                    activity.mErrorView.setVisibility(View.GONE);
                    activity.mLoadingView.setVisibility(View.GONE);

                    if (activity.mListView.getVisibility() != View.VISIBLE) {
                        AnimatorSet loadMoreBox = new AnimatorSet();
                        loadMoreBox.play(ObjectAnimator.ofFloat(activity.mListView, "alpha", 0f, 1.0f));
                        loadMoreBox.setDuration(150);
                        loadMoreBox.addListener(new ListPageAnimatorListener(activity));
                        loadMoreBox.start();
                    }
                } else if (activity.adapter.getCount() == 0) {
                    activity.mErrorView.setVisibility(View.VISIBLE);
                    activity.mLoadingView.setVisibility(View.GONE);
                    activity.mListView.setVisibility(View.INVISIBLE);
                }
                break;
            }

            default:
                break;
        }
    }
}
