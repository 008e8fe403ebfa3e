/*
 * Shows a paged list of moments fetched through PostMomentTask with the "praise" kind, and
 * switches between loading, error, empty and list views. loadPosts passes the adapter's last ids
 * as cursors. One callback fills the adapter and chooses the visible view. Pages are requested by
 * load-more, by the list stopping at its last row, and by retry. Unlike PostMomentActivity it
 * ignores the unread count, writes no preference, and offers only a back action.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.adapter.MomentAdapter;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostMomentInfo;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.task.business.PostMomentTask;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;

import java.util.List;

public class PraiseMomentActivity extends BaseActivity {
    @BindView(R.id.praise_moment_title)
    ComiTitleBar mComiTitleBar;
    @BindView(R.id.praise_moment_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.praise_moment_error)
    ErrorView mErrorView;
    @BindView(R.id.praise_moment_empty)
    EmptyView mEmptyView;
    @BindView(R.id.praise_moment_loading)
    LoadingView mLoadingView;

    /**
     * Holds the loaded items and the last-id cursors; it is set in onCreate before the first
     * request.
     */
    private MomentAdapter adapter;
    /**
     * Scroll paging runs only while this is false. It is set to isEnd on success, to true on
     * failure, and to true by loadPosts while a request is in flight.
     */
    private boolean loading = false;
    /**
     * Only momentList decides whether data is shown; postList, userList and replyList go to
     * setData along with it.
     */
    private PostMomentTask.PostMomentCallback callback = new PostMomentTask.PostMomentCallback() {
        @Override
        public void onLoaded(boolean succ, boolean isEnd, List<PostInfo> postList, List<PostMomentInfo> momentList, List<UserInfo> userList, List<PostReplyInfo> replyList, int countUnread) {
            if (succ) {
                loading = isEnd;
                if (isEnd) {
                    adapter.setFooterState(3);
                } else {
                    adapter.setFooterState(0);
                }
                // A page of 10 moments, for example, hides the empty, error and loading views,
                // shows the list, and hands the page to setData before redrawing.
                if (momentList != null && momentList.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter.setData(postList, momentList, userList, replyList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page shows the empty view only when nothing was loaded before;
                    // otherwise the earlier rows stay.
                    if (adapter.items.size() <= 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mErrorView.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            } else {
                // After a failure the scroll listener stops requesting; retry and load-more call
                // loadPosts directly.
                loading = true;
                // When rows are present the failure is shown through the footer, so the list stays
                // visible.
                if (adapter.items.size() > 0) {
                    adapter.setFooterState(2);
                    adapter.notifyDataSetChanged();
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    };
    private final class PraiseMomentTitleListener extends ComiTitleBar.OnTitleBarListener {
        @Override
        public void onTitleBarBackClick() {
            PraiseMomentActivity.this.finish();
        }
    }


    private void showLoadingState() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }
    private void loadPosts() {
        // Set before the request so a scroll that ends in the meantime cannot start a second
        // request.
        loading = true;
        PostMomentTask.load("praise", adapter.getLastPostId(), adapter.getLastMomentId(), adapter.getLastUserId(), adapter.getLastReplyId(), callback);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Needs all three: scrolling has stopped, the last position is visible (position 14 of
            // 15 items), and no request is pending.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !loading) {
                adapter.setFooterState(1);
                loadPosts();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_moment);
        ButterKnife.bind(this);

        mComiTitleBar.listener = new PraiseMomentTitleListener();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(scrollListener);
        adapter = new MomentAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.loadMoreListener = new MomentAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.setFooterState(1);
                loadPosts();
            }
        };
        mErrorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
            @Override
            public void onRetryClick() {
                showLoadingState();
                loadPosts();
            }
        });
        // Uses the post moment empty-view strings here as well.
        mEmptyView.setTexts(R.string.post_moment_empty_line2, R.string.post_moment_empty_line1);
        showLoadingState();
        loadPosts();
    }
}
