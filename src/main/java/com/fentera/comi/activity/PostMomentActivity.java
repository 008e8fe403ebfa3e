/*
 * Shows a paged list of moments fetched through PostMomentTask with the "other" kind, and switches
 * between loading, error, empty and list views. loadPosts passes the adapter's last post, moment,
 * user and reply ids as cursors. A single callback fills the adapter and picks which of the four
 * views is visible. More pages are requested by the adapter's load-more hook, by the scroll
 * listener when the list stops at its last row, and by the error view's retry. The title bar's
 * right text opens MyPostsActivity, and result codes 1100 and 1101 from it are passed on to this
 * activity's caller.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.MomentAdapter;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostMomentInfo;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.task.business.PostMomentTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;

import java.util.List;

public class PostMomentActivity extends BaseActivity {
    @BindView(R.id.post_moment_title)
    ComiTitleBar mComiTitleBar;
    @BindView(R.id.post_moment_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.post_moment_error)
    ErrorView mErrorView;
    @BindView(R.id.post_moment_empty)
    EmptyView mEmptyView;
    @BindView(R.id.post_moment_loading)
    LoadingView mLoadingView;

    /**
     * Holds the loaded items and supplies the paging cursors; it is created in onCreate before the
     * first request.
     */
    private MomentAdapter adapter;
    /**
     * Scroll paging runs only while this is false. A successful page sets it to isEnd and a
     * failure sets it to true, so scrolling stops asking once the end is reached or a page fails.
     * loadPosts sets it to true while a request is in flight.
     */
    private boolean loading = false;
    /**
     * Handles every page result. On success it records isEnd, clears the stored unread count, sets
     * the footer, and then shows either the data or, if the adapter is still empty, the empty
     * view. On failure it keeps any rows already shown, or shows the error view when there are
     * none.
     */
    private PostMomentTask.PostMomentCallback callback = new PostMomentTask.PostMomentCallback() {
        @Override
        public void onLoaded(boolean succ, boolean isEnd, List<PostInfo> postList, List<PostMomentInfo> momentList, List<UserInfo> userList, List<PostReplyInfo> replyList, int countUnread) {
            if (succ) {
                loading = isEnd;
                // reset the stored unread message count for this account
                String ccid = ComiAccount.getCcid();
                // Skips the write when the ccid is empty or equals the literal
                // "account_ccid_local", so the key "unread_msg_count"+ccid is written only for
                // other ids.
                if (!TextTool.isEmpty(ccid) && !"account_ccid_local".equals(ccid)) {
                    PreferenceTool.putInt("unread_msg_count" + ccid, 0);
                }

                if (isEnd) {
                    adapter.setFooterState(3);
                } else {
                    adapter.setFooterState(0);
                }
                // The unread count counts as content: a page with countUnread 3 and no moments
                // still shows the list and calls setData instead of showing the empty view.
                adapter.total = countUnread;
                if (countUnread > 0 || (momentList != null && momentList.size() > 0)) {
                    mEmptyView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter.setData(postList, momentList, userList, replyList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page after earlier pages leaves the list as it is; the empty view
                    // appears only when the adapter holds no items.
                    if (adapter.items.size() <= 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mErrorView.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Stops scroll paging after a failure; load-more and retry call loadPosts directly
                // and ignore this flag.
                loading = true;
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
    private final class PostMomentTitleListener extends ComiTitleBar.OnTitleBarListener {
        @Override
        public void onTitleBarBackClick() {
            PostMomentActivity.this.finish();
        }

        @Override
        public void onTitleBarRightTextClick(String text) {
            // go to posts activity
            Intent intent = new Intents.Builder(PostMomentActivity.this, MyPostsActivity.class).build();
            startActivityForResult(intent, 1009);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1009 is handled; 1100 and 1101 become this activity's own result before it
        // finishes, and any other code leaves it open.
        switch (requestCode) {
            case 1009:
                switch (resultCode) {
                    case 1100:
                        setResult(1100);
                        finish();
                        break;
                    case 1101:
                        setResult(1101);
                        finish();
                        break;
                    default:
                        break;
                }
        }
    }


    private void showLoadingState() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }
    /**
     * The flag is set before the request starts, so a scroll that ends in the meantime cannot
     * start a second request before the callback resets it.
     */
    private void loadPosts() {
        loading = true;
        PostMomentTask.load("other", adapter.getLastPostId(), adapter.getLastMomentId(), adapter.getLastUserId(), adapter.getLastReplyId(), callback);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Needs three things: scrolling has stopped, the last adapter position is visible
            // (position 20 of 21 items), and no request is pending.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && !loading) {
                adapter.setFooterState(1);
                loadPosts();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_moment);
        ButterKnife.bind(this);

        mComiTitleBar.listener = new PostMomentTitleListener();
        mComiTitleBar.setRightText(R.string.msg_center_send);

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
        mEmptyView.setTexts(R.string.post_moment_empty_line2, R.string.post_moment_empty_line1);
        // Starts in the loading view and requests the first page using the last-id getters of the
        // still empty adapter.
        showLoadingState();
        loadPosts();
    }
}
