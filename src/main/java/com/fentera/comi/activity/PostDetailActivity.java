/*
 * Shows one post and its replies and lets the user reply, praise, buy the post's content or give a
 * reward. The post from the intent is drawn at once, then `loadPost` refreshes it and always goes
 * on to `loadReplies(false)`, so the replies load whether or not the refresh works. Replies page
 * in through the scroll listener, guarded by the shared `loading` and `hasMore` flags. Sends,
 * deletes, sort changes and purchases all end by reloading the first page or the post. Every task
 * is keyed by `TAG`, so `onDestroy` can cancel them together.
 */
package com.fentera.comi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.PostReplyAdapter;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.event.PayEvent;
import com.fentera.comi.pay.BuyDialog;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.PostReplyTask;
import com.fentera.comi.task.business.PostTask;
import com.fentera.comi.task.business.PraiseTask;
import com.fentera.comi.task.business.ProductBuyTask;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.post.PostInfoBottomView;
import com.fentera.comi.widget.ComiEditSendView;
import com.fentera.comi.widget.ComiTitleBar;

import java.util.List;

/**
 * One post with its replies (opened from the post lists): the post comes with the intent and is
 * refreshed with PostTask, the replies page in with PostReplyTask in the sort the footer picks, and
 * the send bar replies to the post or to a reply. A paid post's content and a reward are bought
 * through BuyDialog. Views are bound by PostDetailActivity_ViewBinding.
 */
public class PostDetailActivity extends BaseActivity implements PostReplyAdapter.PostDetailListener, ComiEditSendView.Listener {
    /**
     * Key given to every task started here, so that `onDestroy` can cancel all of them with a
     * single `cancelByKey` call.
     */
    static final String TAG = "PostDetailActivity";

    ComiTitleBar mTitleBar;
    ListView mListView;
    ErrorView mErrorView;
    LoadingView mLoadingView;
    ComiEditSendView mSendView;
    ImageView mIvCommentShadow;
    View mLayoutSendGuide;
    ImageView mImgPraiseAnim;

    PostReplyAdapter adapter;
    PostInfo post;
    UserInfo author;
    /**
     * Sort sent with every reply request. It starts as time ascending and is replaced only by the
     * footer's choice in `onSortTypeChanged`.
     */
    String sort = PostReplyTask.PostReplyGetBody.SORT_TIME_ASC;
    /**
     * True from the start of a reply request until its callback runs. It stops the scroll listener
     * from starting a second page while one is still on its way.
     */
    boolean loading = false;
    /**
     * Taken from the last successful reply answer and false until then, so the list never pages
     * before the first page arrives.
     */
    boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ButterKnife.bind(this);

        // The post and its author come from the intent, so the title and header can be drawn
        // before any network answer.
        post = Intents.getPostInfo(getIntent());
        author = Intents.getPostUser(getIntent());
        mTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                finish();
            }
        };
        adapter = new PostReplyAdapter(this);
        adapter.listener = this;
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // the next page of replies loads when the last row comes into view
                if (hasMore && !loading && total > 0 && first + visible >= total) {
                    // Example: first 10, visible 5, total 15 gives 15 >= 15, so the next page is
                    // appended. `total > 0` keeps an empty list from paging.
                    loadReplies(true);
                }
            }
        });
        mSendView.setComiEditSendListener(this);
        // Retry repeats the whole chain, the post refresh and then the first reply page, because
        // the error view only shows after a failed first page.
        mErrorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
            @Override
            public void onRetryClick() {
                loadPost();
            }
        });
        // The listeners are already set, but nothing reads `post` until after this check; with no
        // post the screen closes before any request needs `post.post_id`.
        if (post == null) {
            finish();
            return;
        }
        mTitleBar.setTitle(post.post_title);
        adapter.setPost(post, author);
        loadPost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tasks keyed by `TAG` when the screen is destroyed.
        ComiTaskExecutor.getInstance().cancelByKey(TAG);
    }

    /**
     * Hides the error and shows the loading view, which is hidden only later in the reply
     * callback. On code 499 with a post, it replaces `post` and redraws the header; any other
     * answer keeps the intent's post. Either way it then reloads the first reply page.
     */
    final void loadPost() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        PostTask.obtainSinglePost(post.post_id, new PostTask.PostCallback() {
            @Override
            public void onSingleObtained(int code, PostInfo newPost, UserInfo user) {
                if (code == 499 && newPost != null) {
                    post = newPost;
                    // An answer without a user keeps the author already shown.
                    author = user != null ? user : author;
                    adapter.setPost(post, author);
                }
                loadReplies(false);
            }
        }, TAG);
    }

    /**
     * With `append` true it sends the adapter's last reply id as the cursor and adds the page to
     * the end. With `append` false it sends 0 and the adapter replaces its replies.
     */
    final void loadReplies(final boolean append) {
        loading = true;
        PostReplyTask.obtainReplies(post.post_id, sort, append ? adapter.getLastReplyId() : 0L, new PostReplyTask.ReplyCallback() {
            @Override
            public void onRepliesObtained(int code, List<PostReplyInfo> replies, List<UserInfo> users, boolean more) {
                loading = false;
                // The loading view hides on every answer, including failures.
                mLoadingView.setVisibility(View.GONE);
                if (code == 499) {
                    hasMore = more;
                    adapter.setReplies(replies, users, append);
                } else if (!append && adapter.getCount() == 0) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        }, TAG);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the shadow behind the open send bar closes edit mode and removes the
            // shadow; the same pair is undone after a reply is sent.
            case R.id.post_detail_comment_shadow:
                mSendView.setEditMode(false, false);
                mIvCommentShadow.setVisibility(View.GONE);
                break;
            case R.id.layout_post_detail_send_reply_guide:
                mLayoutSendGuide.setVisibility(View.GONE);
                break;
        }
    }

    /** Buying and replying need an account: without one the login screen opens. */
    final boolean checkLogin() {
        // Returns false after opening the login screen, so every caller must stop when it gets
        // false.
        if (ComiAccount.getAccountInfo() == null) {
            startActivity(new Intents.Builder(this, LoginActivity.class).build());
            return false;
        }
        return true;
    }

    /**
     * A null product does nothing. After login, the dialog's answer dismisses it, re-enables the
     * passed buy button if there is one, and on success reloads the post so the bought content
     * shows.
     */
    final void buy(ProductInfo product, int messageRes, final PostInfoBottomView view) {
        if (product == null || !checkLogin()) {
            return;
        }
        final BuyDialog dialog = new BuyDialog(this, "post_detail");
        dialog.setProduct(product, R.string.buy, messageRes);
        dialog.buyListener = new ProductBuyTask.ProductBuyListener() {
            @Override
            public void onProductBought(PayEvent result) {
                dialog.dismiss();
                if (view != null) {
                    view.resetBuyButton();
                }
                // Here success is a pay result code of 0, while the tasks on this screen use 499.
                // A null result counts as failure.
                if (result != null && result.code == 0) {
                    loadPost();
                } else {
                    ComiToast.show(R.string.pay_failed);
                }
            }
        };
        dialog.show();
    }

    @Override
    public void onRewardClick() {
        // A reward passes no bottom view, so there is no buy button to reset afterwards.
        buy(post.reward_info, R.string.post_reward_confirm, null);
    }

    @Override
    public void onBuyClick(PostInfoBottomView view) {
        buy(post.product_info, R.string.post_buy_confirm, view);
    }

    @Override
    public void onSortTypeChanged(PostInfoBottomView view) {
        // A new sort starts again from the first page, because an append cursor from the old order
        // would not fit.
        sort = view.getSortType();
        loadReplies(false);
    }

    @Override
    public void onImageLongClick(Runnable action) {
        action.run();
    }

    @Override
    public void onReplyClick(long replyId, String replyKey) {
        // The reply target is stored on the send bar before it opens, so a reply to a reply
        // carries that id when sent.
        mSendView.replyId = replyId;
        mSendView.replyName = replyKey;
        mSendView.setEditMode(true, true);
        mIvCommentShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteReply(long replyId) {
        // After a successful delete the first page is reloaded rather than removing one row. A
        // failed delete shows nothing.
        PostReplyTask.deleteReply(post.post_id, replyId, new PostReplyTask.ReplyCallback() {
            @Override
            public void onReplyDeleted(int code, long id) {
                if (code == 499) {
                    loadReplies(false);
                }
            }
        }, TAG);
    }

    @Override
    public void onInputFocused() {
        // The shadow shown here is what a tap later closes through `onClick`.
        mIvCommentShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSend(String content, Uri localAttachment, long replyId) {
        // Checks login before sending; the reply is not sent without an account.
        if (!checkLogin()) {
            return;
        }
        PostReplyTask.sendReply(post.post_id, replyId, content, new PostReplyTask.ReplyCallback() {
            @Override
            public void onReplySent(int code, PostReplyInfo reply) {
                if (code == 499) {
                    mSendView.clearInput();
                    mSendView.setEditMode(false, false);
                    mIvCommentShadow.setVisibility(View.GONE);
                    // The reply count is raised locally, so the header's number changes without
                    // fetching the post again.
                    post.reply_count++;
                    // The first page is reloaded so the new reply shows in its sorted place.
                    loadReplies(false);
                } else {
                    ComiToast.show(R.string.post_reply_failed);
                }
            }
        }, TAG);
    }

    // replies carry no photo here (the send bar's needPhoto stays false), so these buttons never show
    @Override
    public void onCameraClick() {
    }

    @Override
    public void onGalleryClick() {
    }

    @Override
    public void onThemeClick() {
    }

    /**
     * Praise needs the account's id, token and type. It sends without a callback, so nothing on
     * screen changes here when it succeeds or fails.
     */
    @Override
    public void onPraiseClick() {
        ComiAccountInfo info = ComiAccount.getAccountInfo();
        if (info != null) {
            PraiseTask.praisePost(post.post_id, info.ccid, info.cctoken, info.type, TAG);
        } else {
            checkLogin();
        }
    }
}
