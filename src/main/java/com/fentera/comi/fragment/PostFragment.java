/*
 * Shows a paged, vertically scrolling list of posts for one list type and set of ids, fetching
 * pages through PostTask and merging them into a PostAdapter. onCreateView binds the views, builds
 * the adapter and asks for the first page. Later pages are asked for by the scroll listener, the
 * load-more footer and the retry button, keyed by adapter.getLastId(); taskCallback clears the
 * adapter when a reply's lastId is 0, then appends. The loading flag makes requestPosts ignore
 * calls while a page is pending, and the loading, error and list views are switched as exclusive
 * states. Event-bus handlers, registered in onCreate, patch, remove, add or re-praise posts
 * already held by the adapter.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.PostDetailActivity;
import com.fentera.comi.activity.PostListActivity;
import com.fentera.comi.activity.PostSendActivity;
import com.fentera.comi.adapter.PostAdapter;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PostListEvent;
import com.fentera.comi.event.PraiseAnimEvent;
import com.fentera.comi.event.PraiseEvent;
import com.fentera.comi.holder.EmptyViewHolder;
import com.fentera.comi.holder.LoadingHolder;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.business.PostTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.widget.PullRefreshView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Posts fragment
 */
public class PostFragment extends BaseFragment implements Refreshable {
    /**
     * Root of the inflated layout; startRefresh asks it to lay out again after changing the list's
     * padding.
     */
    @BindView(R.id.posts_fragment_layout_root)
    View mLayoutRoot;

    @BindView(R.id.posts_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.posts_loading)
    LoadingView mLoadingView;

    @BindView(R.id.posts_error)
    ErrorView mErrorView;

    @BindView(R.id.posts_refreshview)
    PullRefreshView mRefreshView;

    @BindView(R.id.posts_praise_img_anim)
    ImageView mImgPraiseAnim;

    /**
     * Shown and anchored to the list only when sourceKey is non-empty; otherwise it is hidden with
     * its anchor cleared.
     */
    @BindView(R.id.posts_btn_sendpost)
    public FloatingActionButton mFabSendPost;

    /**
     * Created in onCreateView; the scroll and touch listeners read visible positions from it.
     */
    private LinearLayoutManager layoutManager = null;
    /**
     * Null until onCreateView; it holds the posts, postMap and the loading, hasMore and loadError
     * flags that this class reads and sets.
     */
    public PostAdapter adapter = null;
    /**
     * Resting top padding of the list; the pull-refresh gesture stretches it and the padding
     * animation returns to it.
     */
    private int paddingTop;
    private int paddingBottom;

    /**
     * Passed unchanged to PostTask and to the list and detail screens; a non-zero comicId also
     * starts the author lookup in onCreateView.
     */
    public long comicId = 0;
    public long topicId =0;
    public long channelId = 0;
    public long groupId = 0;
    /**
     * Picks the adapter's tab key and title, the sort field and the detail title, and any reply
     * whose tabKey differs from it is dropped.
     */
    public String listType = null;

    /**
     * Set by requestPosts and cleared when taskCallback gets a reply; while true, requestPosts
     * does nothing.
     */
    public boolean loading = false;
    /**
     * Copied from the last successful reply; while it is true, requestPosts returns false without
     * asking for a page.
     */
    public boolean hasMore = false;
    /**
     * Recomputed on each scroll; canPullRefresh reads atTop.
     */
    private boolean atTop = true;
    private boolean atBottom = true;

    /**
     * While it reports showing, retry and load-more are ignored; the scroll listener hides it
     * after a long upward scroll.
     */
    private LinkageScrollListener overlayHost = null;
    private boolean pullRefreshEnabled = false;
    /**
     * Y of the previous move event; 0 means there is no previous move, so the first move after a
     * release only records its Y.
     */
    private float lastTouchY = 0f;
    public PostCallback callback = null;
    public EmptyViewHolder.EmptyViewCallback authFilter = null;
    /**
     * When positive, used as the list height and as the height of the loading and error views.
     */
    private int contentHeight = 0;
    private Scroller scroller = null;
    /**
     * Account id recorded with the first page; onResume reloads the list when the current account
     * id differs.
     */
    private String lastUserId = null;
    /**
     * Sum of the negative dy values since the last idle state or downward scroll.
     */
    private int scrollOffset = 0;
    /**
     * When set, each first page sets adapter.offset to the reply's newAdded instead of 0.
     */
    private boolean reverseOrder = false;
    public String keyword = null;

    /**
     * Passed to PostSendActivity by the send button; an empty sourceKey hides that button in
     * onCreateView.
     */
    public String sourceKey;
    public long sourceId;
    public long sourceParent;
    public long sourceExtra;

    /**
     * Copies each argument straight into a field; onCreateView and the first request read them, so
     * they must be set before the view is created.
     */
    public static PostFragment newInstance(long comicId, long topicId, long channelId, long groupId, String listType,
                                           int paddingTop, int paddingBottom, LinkageScrollListener overlayHost,
                                           boolean pullRefresh, int contentHeight, boolean reverse, String keyword) {
        PostFragment fragment = new PostFragment();
        fragment.comicId = comicId;
        fragment.topicId = topicId;
        fragment.channelId = channelId;
        fragment.groupId = groupId;
        fragment.listType = listType;
        fragment.paddingTop = paddingTop;
        fragment.paddingBottom = paddingBottom;
        fragment.overlayHost = overlayHost;
        fragment.pullRefreshEnabled = pullRefresh;
        fragment.contentHeight = contentHeight;
        fragment.reverseOrder = reverse;
        fragment.keyword = keyword;
        return fragment;
    }

    /**
     * Every method is an empty default, so a subclass overrides only what it needs; the callback
     * field receives onScrolled with counts from replies.
     */
    public static abstract class PostCallback {
        public void onOpenList() {

        }

        public void onPostClicked(PostInfo post, UserInfo user) {

        }

        public void onScrolled(int total, int newAdded) {

        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // On an empty adapter atTop and atBottom keep their old values and no page is fetched.
            if (null == adapter || adapter.isEmpty()) {
                return;
            }

            // Both flags start false and are set only when the layout proves them.
            atTop = false;
            atBottom = false;

            if (null != layoutManager && null != mRecyclerView) {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();

                // At the top only when item 0's top equals the list's top padding and the list
                // itself sits at y 0; with padding 48, a top of 48 counts, but after a 10 px
                // scroll the top is 38 and it does not.
                if (first == 0 && null != mRecyclerView) {
                    int paddingTop = mRecyclerView.getPaddingTop();
                    View topView = layoutManager.findViewByPosition(first);
                    if (null != topView) {
                        int top = topView.getTop();
                        int listTop = mRecyclerView.getTop();
                        if (top == paddingTop && listTop == 0) {
                            atTop = true;
                        }
                    }
                }

                // At the bottom when the last adapter position is visible and its bottom does not
                // pass the list's bottom edge.
                if (last == (adapter.getItemCount() - 1) && null != mRecyclerView) {
                    View bottomView = layoutManager.findViewByPosition(last);
                    if (null != bottomView) {
                        int bottom = bottomView.getBottom();
                        int listBottom = mRecyclerView.getBottom();
                        atBottom = bottom <= listBottom;
                    }
                }
            }

            // Prefetches once the last visible position is within three of the end: with 20 items,
            // position 17 gives 17 >= 17 and a request from the adapter's last id; a loadError or
            // a pending load blocks it.
            if (null != layoutManager && !hasMore && !loading && !adapter.loadError &&
                    layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
                adapter.setLoading(true);
                adapter.refresh();
                requestPosts(adapter.getLastId());
            }

            if (null != overlayHost) {
                // Upward scrolls give negative dy, which add up here, and any downward step resets
                // the sum; on a 1920 px screen, more than 3840 px of steady upward scroll hides
                // the overlay.
                if (dy <= 0) {
                    scrollOffset += dy;
                } else {
                    scrollOffset = 0;
                }

                if (DeviceInfo.getScreenHeight() > 0 && -scrollOffset > DeviceInfo.getScreenHeight() * 2) {
                    overlayHost.hide();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // Ending a scroll also resets the sum, so the hide threshold must be reached in one
            // gesture.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollOffset = 0;
            }
        }
    };

    private final ErrorView.ErrorViewListener retryListener = new ErrorView.ErrorViewListener() {
        @Override
        public void onRetryClick() {
            if (null != overlayHost && overlayHost.isShowing()) {
                return;
            }

            if (null != getHostActivity() && !getHostActivity().isFinishing()) {
                showLoading();
                requestPosts(adapter.getLastId());
            }
        }
    };

    private final LoadingHolder.LoadMoreListener loadMoreListener = new LoadingHolder.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (adapter == null || null == getHostActivity() || getHostActivity().isFinishing() ||
                    (null != overlayHost && overlayHost.isShowing())) {
                return;
            }

            adapter.setLoading(true);
            adapter.refresh();
            requestPosts(adapter.getLastId());
        }
    };

    private final View.OnTouchListener pullTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            if (null == motionEvent) {
                return false;
            }

            // topItem is true only when position 0 is laid out and its top is at or below the
            // list's top edge, meaning the list cannot scroll further up.
            int currOffset = 0;
            boolean topItem = false;
            if (null != mRecyclerView) {
                View topView = layoutManager.findViewByPosition(0);
                if (null != topView) {
                    currOffset = topView.getTop();
                    topItem = currOffset >= 0;
                }
            }

            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {

                } break;
                case MotionEvent.ACTION_MOVE: {
                    if (topItem && lastTouchY > 0) {
                        // Padding follows half the finger's movement: moving 40 px down adds 20
                        // px, moving up takes padding away.
                        int offY = (int)((motionEvent.getY() - lastTouchY)*0.5f);
                        int currTop = mRecyclerView.getPaddingTop() + offY;
                        if (null != mRecyclerView) {
                            mRecyclerView.setPadding(0, currTop, 0, paddingBottom);
                            if (mRefreshView.getVisibility() != View.VISIBLE) {
                                mRefreshView.setVisibility(View.VISIBLE);
                            }
                            mRefreshView.setPullOffset(currOffset);
                        }
                    }
                    // Stored on every move, even when not at the top, so the next move measures
                    // from here.
                    lastTouchY = motionEvent.getY();
                } break;
                case MotionEvent.ACTION_UP: {
                    if (null != mRecyclerView && null != mRefreshView) {
                        // On release the padding settles at paddingTop, or paddingTop plus the
                        // refresh view's normal height when a refresh starts.
                        int endHeight = paddingTop;
                        if (mRefreshView.getVisibility() != View.VISIBLE) {
                            mRefreshView.setVisibility(View.VISIBLE);
                        }
                        if (mRefreshView.isReadyToRefresh()) {
                            endHeight += mRefreshView.getNormalHeight();
                            mRefreshView.startRefresh();
                            // loading is cleared first so requestPosts is not blocked by a pending
                            // page; page 0 reloads from the start.
                            loading = false;
                            requestPosts(0);
                        } else {
                            mRefreshView.setPullOffset(0);
                        }

                        scrollPaddingTo(endHeight);
                    }

                    // Reset so the first move of the next gesture does not jump by the distance
                    // since this release.
                    lastTouchY = 0f;
                } break;
            }
            return false;
        }
    };

    // Animates the list's top padding to the given value
    private void scrollPaddingTo(int targetTop) {
        if (null != getHostActivity() && !getHostActivity().isFinishing()) {
            if (null == scroller) {
                scroller = new Scroller(getHostActivity(), new DecelerateInterpolator());
            }
            // Stops any running animation and drops queued step messages so two animations never
            // write padding at once, then runs a 100 ms scroll from the current padding to the
            // target, applied step by step by scrollHandler.
            scroller.forceFinished(true);
            scrollHandler.removeMessages(202);
            scroller.startScroll(0, mRecyclerView.getPaddingTop(),
                    0, targetTop - mRecyclerView.getPaddingTop(), 100);
            scrollHandler.sendEmptyMessage(202);
        }
    }

    /**
     * Returns the count reported by adapter.addPosts, or 0 when there is no adapter yet; users are
     * added and the list redrawn even if no post was new.
     */
    public final int addPosts(List<PostInfo> posts, List<UserInfo> users) {
        int added = 0;
        if (null != adapter) {
            added = adapter.addPosts(posts, true);
            adapter.addUsers(users);
            adapter.refresh();
        }
        return added;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        ButterKnife.bind(this, view);

        // The list stays invisible behind the spinner until a reply calls showList or showError.
        showLoading();

        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Stay null for any list type without a case below, including comic, user and league.
        String tabKey = null;
        String title = null;

        if (!TextTool.isEmpty(listType)) {
            switch (listType) {
                case "hot": {
                    tabKey = "post_hot";
                    title = "热门帖子列表";
                    adapter = new PostAdapter(listType, getSortField(), keyword);
                } break;
                case "finepic_area": {
                    tabKey = "post_finepic";
                    title = "精品图区";
                    adapter = new PostAdapter(listType, getSortField(), keyword);
                } break;
                case "offical": {
                    tabKey = "post_offical";
                    title = "官方贴区";
                    adapter = new PostAdapter(listType, getSortField(), keyword);
                } break;
                case "send":    //如果类型为send或者discuss
                case "discuss": {
                    tabKey = "msg_center";
                    title = "消息中心";
                    adapter = new PostAdapter(listType, getSortField(), keyword);
                } break;
                case "community": {
                    tabKey = "community";
                    title = "社区帖子列表";
                    adapter = new PostAdapter(listType, getSortField(), keyword);
                } break;
                case "irrigation": {
                    tabKey = "posts_irrigation";
                    title = "灌水区帖子列表";
                    adapter = new PostAdapter(listType, getSortField(), keyword);
                } break;

                case "comic":
                case "user":
                case "league":
                default: {
                    adapter = new PostAdapter(listType, getSortField(), keyword);
                } break;
            }
        } else {
            adapter = new PostAdapter(listType, getSortField(), keyword);
        }

        adapter.tabKey = tabKey;
        adapter.title = title;
        adapter.loadMoreListener = loadMoreListener;
        adapter.linkageListener = overlayHost;
        adapter.postCallback = detailCallbacks;
        adapter.emptyCallback = authFilter;

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Removing first keeps a second onCreateView from adding the same listener twice.
        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.setPadding(0, paddingTop, 0, paddingBottom);
        // Passing null clears a touch listener from earlier, so pull refresh works only when
        // enabled.
        mRecyclerView.setOnTouchListener(pullRefreshEnabled ? pullTouchListener : null);

        adapter.refresh();


        // Loads the comic in a ComiTaskBase; doWork records its author id and sendEvent(499) hands
        // control to onEvent, which sets it on the adapter and redraws. A missing comic leaves
        // authId at 0.
        if (0 != comicId) {
            ComiTaskExecutor.getInstance().submit(new ComiTaskBase() {
                private long authId = 0;

                @Override
                protected void doWork() {
                    ComicInfo comicInfo = ComiDB.getComicInfo(comicId);
                    if (null != comicInfo) {
                        authId = comicInfo.comic_auth_id;
                    }
                    sendEvent(499);
                }

                @Override
                protected void onEvent(ComiTaskEvent result) {
                    if (null != adapter) {
                        adapter.authId = authId;
                        adapter.refresh();
                    }
                }
            });
        }

        mErrorView.setErrorViewListener(retryListener);
        // The adapter is new here, so this asks from its initial last id.
        requestPosts(adapter.getLastId());

        if (TextTool.isEmpty(sourceKey)) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)mFabSendPost.getLayoutParams();
            params.setAnchorId(View.NO_ID);
            mFabSendPost.setLayoutParams(params);
            mFabSendPost.setVisibility(View.GONE);
        } else {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)mFabSendPost.getLayoutParams();
            params.setAnchorId(R.id.posts_recyclerview);
            mFabSendPost.setLayoutParams(params);
            mFabSendPost.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    protected void onPageVisible(int activePage) {
        super.onPageVisible(activePage);

        if (null != adapter && visible) {
            adapter.notifyDataSetChanged();
        }

        if (null != adapter && adapter.getLastId() == 0) {
            //初次显示，刷新一下
            showLoading();
            // hasMore is cleared because requestPosts will not ask while it is true; a pending
            // load still blocks the call.
            hasMore = false;
            requestPosts(adapter.getLastId());
        }
    }

    /**
     * Stores the values the send button passes on; if the button is already bound it is shown and
     * anchored to the list, otherwise onCreateView sets it from sourceKey.
     */
    public final void setSourceInfo(String sourceKey, long sourceId, long sourceParent, long sourceExtra) {
        this.sourceKey = sourceKey;
        this.sourceId = sourceId;
        this.sourceParent = sourceParent;
        this.sourceExtra = sourceExtra;

        if (mFabSendPost != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mFabSendPost.getLayoutParams();
            params.setAnchorId(R.id.posts_recyclerview);
            mFabSendPost.setLayoutParams(params);
            mFabSendPost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean canPullRefresh() {
        return ((null != adapter && adapter.isEmpty()) || atTop);
    }

    @Override
    public final void startRefresh() {
        if (null != mRecyclerView) {
            mRecyclerView.scrollToPosition(0);
            if (pullRefreshEnabled && null != mRefreshView) {
                int endHeight = mRecyclerView.getPaddingTop() + mRefreshView.getNormalHeight();
                mRecyclerView.setPadding(0, endHeight, 0, paddingBottom);
                mRefreshView.setVisibility(View.VISIBLE);
                mRefreshView.setPullOffset(mRefreshView.getNormalHeight());
                mRefreshView.startRefresh();
                mLayoutRoot.requestLayout();
                loading = false;
                requestPosts(0);
            }
        }
    }

    private final StaticHandler.StaticHandlerListener scrollHandlerCallback = new StaticHandler.StaticHandlerListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 202: one step of the padding animation
                case 202: {
                    // Each message applies the scroller's current Y as top padding and queues the
                    // next; once computeScrollOffset returns false the chain ends at the target
                    // value.
                    if (null != scroller && scroller.computeScrollOffset()) {
                        int y = scroller.getCurrY();
                        mRecyclerView.setPadding(0, y, 0, paddingBottom);
                        scrollHandler.sendEmptyMessage(202);
                    }
                } break;
            }
        }
    };
    private final StaticHandler scrollHandler = new StaticHandler(scrollHandlerCallback);

    /**
     * Given to the adapter as postCallback; opening the full list or a post goes through these
     * methods.
     */
    private PostCallback detailCallbacks = new PostCallback() {
        @Override
        public void onOpenList() {
            Context ctx = getHostActivity();
            String tabKey = listType;
            long comicId = PostFragment.this.comicId;
            long channelId = PostFragment.this.channelId;
            long topicId = PostFragment.this.topicId;
            long groupId = PostFragment.this.groupId;

            Intent intent = new Intents.Builder(ctx, PostListActivity.class)
                    .withListParams(tabKey, comicId, channelId, topicId, groupId, null, "extract")
                    .build();
            startActivity(intent);
        }

        @Override
        public void onPostClicked(PostInfo post, UserInfo user) {
            Context ctx = getHostActivity();
            String tab = null;

            // List types without a case leave the title null, and the keyword is then not added.
            if (!TextTool.isEmpty(listType)) {
                switch (listType) {
                    case "hot": {
                        tab = "热门帖子列表";
                    } break;
                    case "league": {
                        tab = "周赛";
                    } break;
                    case "finepic_area": {
                        tab = "精品图区";
                    } break;
                    case "offical": {
                        tab = "官方贴区";
                    } break;
                    case "irrigation": {
                        tab = "灌水区帖子列表";
                    } break;
                    case "send":    //如果类型为send或者discuss
                    case "discuss": {
                        tab = "消息中心";
                    } break;
                    case "anime": {
                        tab = "动画主页";
                    } break;
                    case "comic": {
                        tab = "漫画详情页";
                    } break;
                    case "user": {
                        tab = "用户主页";
                    } break;
                    case "community": {
                        tab = "社区帖子列表";
                    } break;
                }
            }
            // Example: list type "hot" with keyword "abc" gives the hot-list title followed by
            // "abc".
            if (!TextTool.isEmpty(tab) && !TextTool.isEmpty(keyword)) {
                tab = tab + keyword;
            }
            Intent intent = new Intents.Builder(ctx, PostDetailActivity.class)
                    .withPost(post, user, 0L)
                    .withTitle(null, tab)
                    .build();
            startActivity(intent);
        }
    };

    /**
     * Returns true only when the value changed; a zero or negative value is stored but the loading
     * and error views keep their heights.
     */
    public final boolean setContentHeight(int contentHeight) {
        if (contentHeight != this.contentHeight) {
            this.contentHeight = contentHeight;

            if (this.contentHeight > 0 && null != mLoadingView) {
                ViewGroup.LayoutParams params = mLoadingView.getLayoutParams();
                params.height = this.contentHeight;
                mLoadingView.setLayoutParams(params);
            }

            if (this.contentHeight > 0 && null != mErrorView) {
                ViewGroup.LayoutParams params = mErrorView.getLayoutParams();
                params.height = this.contentHeight;
                mErrorView.setLayoutParams(params);
            }
            return true;
        }
        return false;
    }

    @OnClick(R.id.posts_btn_sendpost)
    public void handleClick(View v) {
        // The button only acts when sourceKey is non-empty, matching when it is shown.
        if (null == v) {
            return;
        }

        switch (v.getId()) {
            case R.id.posts_btn_sendpost: {
                if (!TextTool.isEmpty(sourceKey)) {
                    Intent intent = new Intents.Builder(getHostActivity(), PostSendActivity.class)
                            .withSource(sourceKey, sourceId, sourceParent, sourceExtra)
                            .withListType(listType)
                            .build();
                    startActivity(intent);
                }
            } break;
        }
    }

    public final void updateListHeight() {
        if (null != mRecyclerView) {
            // Uses contentHeight when positive, else the measured height minus both paddings: 1000
            // measured with paddings 100 and 50 gives 850. Before layout the measured height may
            // be 0. Relies on adapter being set whenever mRecyclerView is bound.
            adapter.listHeight = (contentHeight > 0) ? contentHeight : (
                    mRecyclerView.getMeasuredHeight() - mRecyclerView.getPaddingBottom() - mRecyclerView.getPaddingTop()
            );
        }
    }

    /**
     * Returns true when a request is sent and false when the adapter is null, hasMore is true or a
     * load is pending; pageId 0 asks for the first page, which taskCallback treats as a reset.
     */
    private final boolean requestPosts(long pageId) {
        if (!(null == adapter || hasMore || loading)) {
            loading = true;
            adapter.setLoading(true);
            // The footer shows its loading state before the reply arrives.
            adapter.notifyDataSetChanged();

            PostTask.obtainPostList(comicId, topicId, channelId, groupId, listType, keyword, getSortField(), pageId, taskCallback, "PostFragment");
            return true;
        }
        return false;
    }

    public final PostTask.PostCallback taskCallback = new PostTask.PostCallback() {
        @Override
        public void onPostsAndUsersLoaded(int resultCode, List<PostInfo> posts, List<UserInfo> users) {
            // Fills only an empty adapter for the hot list, and only when both posts and users are
            // non-empty; it does not clear the loading flag.
            if (null != adapter && adapter.isEmpty()) {
                if (("hot".equals(listType)) &&
                        null != posts && posts.size() > 0 &&
                        null != users && users.size() > 0) {
                    if (null != callback) {
                        callback.onScrolled(resultCode, 0);
                    }

                    updateListHeight();
                    adapter.setLoading(false);
                    adapter.addPosts(posts, false);
                    adapter.addUsers(users);
                    adapter.refresh();
                    showList();
                }
            }
        }

        @Override
        public void onPostListObtained(int resultCode, long lastId, String tabKey, int offset, int newAdded, boolean hasMore,
                                       List<PostInfo> posts, List<UserInfo> users, String ccid) {
            // Replies for another list type are ignored and loading stays set.
            if (null == adapter || TextTool.isEmpty(listType) || !listType.equals(tabKey)) {
                return;
            }

            // Cleared on every accepted reply, success or not, so later requests can go out.
            loading = false;
            adapter.setLoading(false);

            // Only result code 499 takes this branch, which merges the page; any other code takes
            // the error branch.
            if (resultCode == 499) {
                if (null != callback) {
                    callback.onScrolled(offset, newAdded);
                }

                // A lastId of 0 is a first page: the adapter is emptied and the account id
                // recorded, with a fixed fallback when the reply has none, for onResume to
                // compare.
                if (lastId == 0) {
                    lastUserId = ccid;
                    if (TextTool.isEmpty(lastUserId)) {
                        lastUserId = "account_ccid_local";
                    }
                    adapter.clear();
                    if (null != callback) {
                    }
                    adapter.offset = reverseOrder ? newAdded : 0;
                }
                PostFragment.this.hasMore = hasMore;
                updateListHeight();
                adapter.hasMore = hasMore;
                // A reply with more pages clears the footer's loading and error flags.
                if (hasMore) {
                    adapter.loading = false;
                    adapter.loadError = false;
                }
                adapter.addPosts(posts, false);
                adapter.addUsers(users);
                adapter.refresh();
                showList();
            } else {
                // With nothing loaded the full error view replaces the list; otherwise the footer
                // shows the error, and loadError stops the scroll listener from prefetching.
                if (adapter.isEmpty()) {
                    showError();
                } else {
                    adapter.loadError = true;
                    adapter.loading = false;
                    adapter.hasMore = false;
                    adapter.refresh();
                }
            }

            // Every first-page reply, success or not, ends pull refresh: the spinner is stopped
            // and hidden and the padding animates back to paddingTop.
            if (lastId == 0) {
                if (null != mRefreshView) {
                    mRefreshView.stopRefresh();
                    mRefreshView.setPullOffset(0);
                    mRefreshView.setVisibility(View.GONE);
                }
                if (null != mRecyclerView) {
                    scrollPaddingTo(paddingTop);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets the three handleEvent methods receive events for the fragment's
        // whole life.
        EventCenter.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventCenter.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on each resume because padding or content height may have changed while
        // paused.
        updateListHeight();

        if (null != adapter) {
            if (!TextTool.isEmpty(lastUserId)) {
                // When the account differs from the one the list was loaded for, the list is
                // cleared and reloaded from page 0 with hasMore reset.
                if (!lastUserId.equals(ComiAccount.getUserId())){
                    lastUserId = null;
                    hasMore = false;
                    showLoading();
                    adapter.clear();
                    requestPosts(0);
                }
            }

            adapter.refresh();
        }
    }

    /**
     * The hot and community lists sort by "hot"; every other type, including a null one, sorts by
     * "update_time".
     */
    public final String getSortField() {
        if ("hot".equals(listType) ||
                "community".equals(listType)) {
            return "hot";
        }
        return "update_time";
    }

    public final void showList() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PostListEvent listEvent) {
        // Ignored until the adapter exists.
        if (null == listEvent || null == adapter) {
            return;
        }

        switch (listEvent.type) {
            case 1: {
                // overwrite the matching post with the first post of the event
                if (null != listEvent.posts && listEvent.posts.size() > 0) {
                    PostInfo updated = listEvent.posts.get(0);
                    if (null != updated) {
                        for (PostInfo post : adapter.posts) {
                            // Only the first post with the same id is overwritten in place; the
                            // redraw happens even if none matched.
                            if (post.post_id == updated.post_id) {
                                post.deepCopy(updated);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } break;
            case 3: {
                // remove the event's posts from the list
                if (null != listEvent.posts && listEvent.posts.size() > 0) {
                    for (PostInfo removed : listEvent.posts) {
                        PostInfo found = null;
                        for (PostInfo post : adapter.posts) {
                            if (post.post_id == removed.post_id) {
                                found = post;
                                break;
                            }
                        }
                        if (null != found) {
                            // Removing from both postMap and posts keeps the two collections in
                            // step.
                            adapter.postMap.remove(found.post_id);
                            adapter.posts.remove(found);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } break;
            case 2: {
                // add the event's posts to the list
                if (null != listEvent.posts && listEvent.posts.size() > 0) {
                    // When any post is new, startRefresh jumps to the top and, with pull refresh
                    // enabled, reloads page 0.
                    int added = addPosts(listEvent.posts, listEvent.users);
                    if (added > 0) {
                        startRefresh();
                    }
                }
            } break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PraiseAnimEvent event) {
        // Only events tagged "PostFragment" with a two-value position are played.
        if (null == event || null == event.position || event.position.length != 2 ||
                TextTool.isEmpty(event.tag) || !event.tag.equals("PostFragment")) {
            return;
        }

        if (null == mImgPraiseAnim || null == mRecyclerView) {
            return;
        }

        int[] pos = new int[2];
        // The list's window position turns the event's window Y into a Y inside this fragment.
        mRecyclerView.getLocationInWindow(pos);

        AnimatorSet set = new AnimatorSet();
        // For 700 ms the icon fades out, grows to 1.4 times and rises 35 dp while X stays fixed;
        // with an event Y of 900 and the list at window Y 200 it moves from 700 up by 35 dp.
        set.play(ObjectAnimator.ofFloat(mImgPraiseAnim, "alpha", 1f, 0f).setDuration(700))
                .with(ObjectAnimator.ofFloat(mImgPraiseAnim, "scaleX", 1f, 1.4f).setDuration(700))
                .with(ObjectAnimator.ofFloat(mImgPraiseAnim, "scaleY", 1f, 1.4f).setDuration(700))
                .with(ObjectAnimator.ofFloat(mImgPraiseAnim, "translationX", event.position[0], event.position[0]).setDuration(700))
                .with(ObjectAnimator.ofFloat(mImgPraiseAnim, "translationY", event.position[1] - pos[1], event.position[1] - ConvertTool.dip2px(35.0F) - pos[1]).setDuration(700));
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // The icon is shown only while the animation runs and hidden when it ends or is cancelled.
        set.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                mImgPraiseAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                mImgPraiseAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                mImgPraiseAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        set.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PraiseEvent event) {
        // Only events from "posts" with a non-zero post id are handled.
        if (null == event || !"posts".equals(event.source) || 0 == event.postId || null == adapter) {
            return;
        }

        // On success the first post with that id takes the new praise value; the list is redrawn
        // even on failure.
        if (event.success) {
            for (PostInfo post : adapter.posts) {
                if (post.post_id == event.postId) {
                    post.praise = event.praise;
                    // adjust the shown count to the new praise state
                    switch (post.praise) {
                        // Praise 1 adds one to the shown count and 2 takes one away, so 10 becomes
                        // 11 or 9; other values leave it.
                        case 1:
                            post.praise_count = post.praise_count + 1;
                            break;
                        case 2:
                            post.praise_count = post.praise_count - 1;
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        }
        adapter.refresh();
        return;
    }

    /**
     * Stops event delivery before onDestroy, drops the overlay reference and empties the adapter.
     */
    public final void releaseView() {
        EventCenter.unregister(this);

        overlayHost = null;
        if (null != adapter) {
            adapter.clear();
            adapter.refresh();
        }
    }

    @Override
    public final void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
