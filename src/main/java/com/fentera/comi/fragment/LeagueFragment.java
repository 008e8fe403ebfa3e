/*
 * Shows the league page in a RecyclerView. requestLeagueData asks LeagueTask for the page, and
 * LeagueTaskCallback puts first the cached and then the server result into the adapter; the server
 * result starts loadPosts. Posts come in pages keyed by the last loaded post id: PostTaskCallback
 * adds each page, and the scroll listener asks for the next page near the list's end.
 * isDataObtaining and isLoadingMore keep a second request of either kind from starting while one
 * runs. Event-bus messages keep loaded posts in step with changes made elsewhere, onResume reloads
 * everything after an account switch, and a banner at the top plays only while the page is shown
 * and resumed.
 */
package com.fentera.comi.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.PostDetailActivity;
import com.fentera.comi.activity.PostSendActivity;
import com.fentera.comi.adapter.LeagueListAdapter;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PostEvent;
import com.fentera.comi.event.PostListEvent;
import com.fentera.comi.ui.listener.AdapterItemListener;
import com.fentera.comi.task.business.LeagueTask;
import com.fentera.comi.task.business.PostTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.base.ReleasableView;
import com.fentera.comi.view.interfaces.ScrollTopCheckable;
import com.fentera.comi.view.linkage.ViewEventListener;
import com.fentera.comi.widget.BannerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 综合界面
 */
public class LeagueFragment extends BaseFragment implements ScrollTopCheckable {

    @BindView(R.id.league_error) ErrorView mErrorView;
    @BindView(R.id.league_list) RecyclerView mListView;
    @BindView(R.id.league_loading) LoadingView mLoadingView;
    @BindView(R.id.league_btn_sendpost)
    ImageView mImgSendPost;

    // 综合界面的页面ID
    long leagueId = 0;

    /**
     * Set from the account when the server's league result arrives. onResume compares it with the
     * current account and reloads when they differ; while it is null or empty, that check is
     * skipped.
     */
    String currentUserId = null;

    // 列表适配器
    public LeagueListAdapter adapter = null;
    /**
     * Kept so the scroll listener can ask for the last visible position.
     */
    LinearLayoutManager layoutManager = null;

    // 是否有底边栏间距
    private boolean hasBottomBar = false;

    public long lastPostId = 0;

    // 上次刷新时间 (the host reloads the page when it comes back, at most every 3 s)
    public long lastRefreshTime = 0;

    // 是否刷新中
    boolean isDataObtaining = false;
    // 是否正在加载更多
    boolean isLoadingMore = false;
    /**
     * When true, loadPosts asks from post id 0, restarting at the first page; each successful page
     * clears it.
     */
    boolean isRefreshMode = false;

    /**
     * Set when a page comes back with no posts. loadPosts then does nothing until onResume clears
     * the flag on an account switch.
     */
    boolean isEnd = false;
    float scrollRatio = 0f;
    boolean pendingScroll = false;

    /**
     * Asked by the touch listener whether to take touches; null lets the list handle them.
     */
    ViewEventListener listener = null;
    /**
     * Updated by the scroll listener; true means the list cannot scroll further up.
     */
    boolean atTop = true;
    boolean isFirstLoad = true;

    int pageIndex = 0;

    /**
     * These callbacks are created with the fragment and hold it, so results reach the fragment
     * that asked.
     */
    private final LeagueTask.LeagueCallback leagueCallback = new LeagueTaskCallback(this);
    final PostTask.PostCallback postCallback = new PostTaskCallback(this);

    private final PostFragment.PostCallback postSendCallback = new PostFragmentCallback(this);

    void loadPosts(boolean force) {
        // Skips when the list has ended, when the adapter does not exist yet, or while a load is
        // running. Otherwise it loads the first page, or the page after the last loaded post.
        if (!isEnd && adapter != null
                && !isLoadingMore) {
            // Set before the request, so scroll callbacks during it are ignored; PostTaskCallback
            // clears it when the page arrives.
            isLoadingMore = true;
            adapter.setLoading(true);
            adapter.refresh();
            long leagueId = this.leagueId;
            LeagueListAdapter listAdapter;
            long postId;
            // continue after the last loaded post unless in refresh mode
            if (!isRefreshMode && (listAdapter = adapter).posts.size() > 0) {
                // The last post's id is the cursor. With posts 90, 75 and 60 loaded, the next
                // request passes 60. An empty list passes 0, which PostTaskCallback treats as the
                // first page.
                postId = listAdapter.posts.get(listAdapter.posts.size() - 1).post_id;
            } else {
                postId = 0L;
            }
            PostTask.obtainPostList(0L, 0L, leagueId, 0L, "league", null, "update_time", postId, postCallback, "LeagueFragment");
        }
    }

    /**
     * Together with showErrorState and showLoadingState, keeps exactly one of the list, error and
     * loading views visible.
     */
    final void showContentState() {
        mListView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    final void showErrorState() {
        mErrorView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Sets the defaults explicitly; with hasBottomBar false, the bottom-bar padding step in
     * onCreateView is skipped for instances built here.
     */
    public static LeagueFragment newInstance() {

        LeagueFragment fragment = new LeagueFragment();

        fragment.hasBottomBar = false;
        fragment.lastPostId = 0;
        fragment.listener = null;
        fragment.isFirstLoad = true;

        return fragment;
    }

    /**
     * Views are bound before use. The adapter is built before requestLeagueData, because both
     * league result callbacks return early while the adapter is null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_league, container, false);
        ButterKnife.bind(this, view);

        showLoadingState();

        adapter = new LeagueListAdapter(getHostActivity());
        adapter.itemListener = itemListener;
        adapter.postCallback = postSendCallback;

        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        mListView.setAdapter(adapter);

        // Removing first keeps the listener from being added twice to the same list.
        mListView.removeOnScrollListener(recyclerScrollListener);
        mListView.addOnScrollListener(recyclerScrollListener);

        // When the touch listener returns true, the list gets no touch events and does not scroll.
        mListView.setOnTouchListener(touchListener);

        // Releases any views the adapter holds as releasable before the page is filled.
        for (ReleasableView item : adapter.releasableItems) {
            item.release();
        }

        // Grows the send-post button's height and bottom padding by the bar height, so its content
        // area keeps its size above the bar. The list's bottom is padded by the same amount so its
        // last rows are not covered.
        if (hasBottomBar) {
            ViewGroup.LayoutParams layoutParams = mImgSendPost.getLayoutParams();
            layoutParams.height += getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
            mImgSendPost.setLayoutParams(layoutParams);
            mImgSendPost.setPadding(mImgSendPost.getPaddingLeft(), mImgSendPost.getPaddingTop(),
                    mImgSendPost.getPaddingRight(), mImgSendPost.getPaddingBottom() + getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
            mListView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
        }

        mErrorView.setErrorViewListener(new LeagueErrorRetryListener(this));

        // Registered here so both handleEvent methods receive post events on the main thread;
        // unregistered in onDestroy.
        EventCenter.register(this);

        // The first request passes false; the error retry passes true.
        requestLeagueData(false);

        return view;
    }

    /**
     * findBannerView finds a banner only while it is the list's first attached child, so autoplay
     * starts only when the banner is on screen at the top.
     */
    @Override
    protected final void onPageShown(int pageIndex) {
        super.onPageShown(pageIndex);

        BannerView bannerView = findBannerView();
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    protected final void onPageHidden(int pageIndex) {
        super.onPageHidden(pageIndex);

        BannerView bannerView = findBannerView();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    /**
     * The account check needs both an adapter and a user id saved by an earlier server result.
     */
    @Override
    public void onResume() {
        super.onResume();

        /*
         * 用户账号切换
         */
        if (this.adapter != null
                && !TextTool.isEmpty(currentUserId)
                && !currentUserId.equals(ComiAccount.getCurrentUserId())) {

            // Cleared first, so the reload is not started again on a later resume before the new
            // result saves the new id.
            currentUserId = null;

            // Clearing isEnd lets posts load again for the new account.
            isEnd = false;
            showLoadingState();

            adapter.clearData();
            adapter.resetState();

            // Does nothing if a league request is already running, since isDataObtaining blocks
            // it.
            requestLeagueData(false);

            adapter.refresh();
        }

        BannerView bannerView = findBannerView();
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        BannerView bannerView = findBannerView();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventCenter.unregister(this);
    }

    /**
     * Opens the post-send page for this league; leagueId is 0 until a league result has set it.
     */
    @OnClick(R.id.league_btn_sendpost)
    public void handleClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.league_btn_sendpost:{
                Intent intent = new Intents.Builder(getHostActivity(), PostSendActivity.class)
                        .withParams("league", 0L, leagueId, 0L).intent;
                startActivity(intent);
            } break;

            default:
                break;
        }
    }

    /**
     * Only the list's first attached child is checked, which is the top row on screen, not adapter
     * position 0. When the banner has scrolled off, null is returned and autoplay is left as it
     * is.
     */
    private BannerView findBannerView() {
        if (mListView != null) {
            View view = mListView.getChildAt(0);
            if (view instanceof BannerView) {
                return (BannerView)view;
            }
        }
        return null;
    }

    /**
     * Only events of type "posts" with a non-zero id are handled. On a praise change, the first
     * post with that id takes the new praise value: 1 adds one to its count and 2 takes one away,
     * so a count of 10 becomes 11 or 9, while other values leave the count alone. The list is
     * redrawn even when no post matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PostEvent event) {
        if (event == null
                || !"posts".equals(event.type)
                || event.postId == 0) {
            return;
        }
        if (adapter != null) {
            LeagueListAdapter listAdapter = adapter;
            if (event.praiseUpdated) {
                for (PostInfo post : listAdapter.posts) {
                    if (post.post_id == event.postId) {
                        post.praise = event.praise;
                        switch (post.praise) {
                            case 1:
                                post.praise_count++;
                                break;
                            case 2:
                                post.praise_count--;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                }
            }
            adapter.refresh();
        }
    }

    /**
     * Runs on the main thread like the PostEvent handler, and does nothing until the adapter
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PostListEvent event) {
        if (event == null) {
            return;
        }

        if (adapter != null) {
            switch (event.type) {
                case 1: {// 刷新单个帖子的数据
                    if ((event.posts != null) && (event.posts.size() > 0)) {
                        LeagueListAdapter listAdapter = adapter;
                        // Only the first post in the event is used; its data is copied into the
                        // first loaded post with the same id.
                        PostInfo updated = event.posts.get(0);
                        if (updated != null) {
                            for (PostInfo post : listAdapter.posts) {
                                if (post.post_id == updated.post_id) {
                                    post.deepCopy(updated);
                                    break;
                                }
                            }
                        }
                        adapter.refresh();
                    }
                } break;

                case 2: {
                    // Posts are appended, and the count reported by addPosts is added to
                    // loadedCount. The list jumps to pendingScrollPosition only when something was
                    // added and that position is not -1.
                    int appendedCount = adapter.addPosts(event.posts, true);
                    adapter.setLoading(event.loading);
                    adapter.loadedCount += appendedCount;
                    if (appendedCount > 0 && adapter.pendingScrollPosition != -1) {
                        scrollToPosition(adapter.pendingScrollPosition);
                    }
                    adapter.refresh();
                } break;

                case 3: {
                    // 列表中存在这些帖子就删除
                    if ((event.posts != null) && (event.posts.size() > 0)) {
                        LeagueListAdapter listAdapter = adapter;
                        List<PostInfo> removed = event.posts;
                        if (removed != null && removed.size() > 0) {
                            // Each removed post is matched by id, and only its first match in the
                            // loaded list is dropped.
                            for (PostInfo post : removed) {
                                PostInfo found = null;
                                for (PostInfo item : listAdapter.posts) {
                                    if (item.post_id == post.post_id) {
                                        found = item;
                                        break;
                                    }
                                }
                                if (found != null) {
                                    // The id is removed from postIdMap as well as from posts, so
                                    // the two stay in step for later lookups.
                                    listAdapter.postIdMap.remove(found.post_id);
                                    listAdapter.posts.remove(found);
                                }
                            }
                        }
                        adapter.refresh();
                    }
                } break;

                default:
                    break;
            }
        }
    }

    /**
     * Always false, so the host never treats this page as empty.
     */
    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final void scrollToTop() {
        scrollToPosition(0);
    }

    /**
     * Jumps without animation; does nothing before the view is created.
     */
    private void scrollToPosition(int position) {
        if (mListView != null) {
            mListView.scrollToPosition(position);
        }
    }

    /**
     * These listener fields are built when the fragment is constructed, so they exist when
     * onCreateView installs them.
     */
    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerScrollListener(this);

    private final AdapterItemListener itemListener = new LeagueItemListener(this);

    private final View.OnTouchListener touchListener = new LeagueTouchListener(this);

    /**
     * Only one league request runs at a time: while isDataObtaining is set, further calls are
     * dropped, and onLeagueResult clears the flag. updateLeague is passed to LeagueTask unchanged.
     */
    public final void requestLeagueData(boolean updateLeague) {
        new StringBuilder("postLeagueDataRequest : start , updateLeague = ").append(updateLeague).append(" , isLeagueDataObtaining = ").append(isDataObtaining);
        if (!isDataObtaining) {
            isDataObtaining = true;
            LeagueTask.fetchLeague(updateLeague, ComiAccount.getCurrentUserId(), leagueCallback, "LeagueFragment");
        }
    }

    final void showLoadingState() {
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public final boolean isAtTop() {
        return atTop;
    }

    /** The league page (cached first, then the server's) fills the list's head; then its posts load. */
    static final class LeagueTaskCallback implements LeagueTask.LeagueCallback {
        final LeagueFragment fragment;

        LeagueTaskCallback(LeagueFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * A cached page is shown only once the adapter exists. It leaves isDataObtaining set,
         * since the server result is still due, and it does not start loading posts.
         */
        @Override
        public void onCachedLeague(LeagueTask.LeagueResult cacheResult) {
            if (cacheResult != null && fragment.adapter != null) {
                fragment.adapter.league = cacheResult;
                // the cached page keeps its id in league_info; the list may page its posts before the server answers
                fragment.leagueId = cacheResult.league_info != null ? cacheResult.league_info.league_id : 0;
                fragment.showContentState();
                fragment.adapter.refresh();
            }
        }

        /**
         * isDataObtaining is cleared before the adapter check, so later requests are not blocked
         * after the view is gone. A result saves the user id that onResume compares against and
         * starts the first page of posts. With no result, the error view shows only if no league,
         * cached or not, has been shown, so cached content stays on screen.
         */
        @Override
        public void onLeagueResult(int code, LeagueTask.LeagueResult result) {
            fragment.isDataObtaining = false;
            if (fragment.adapter == null) {
                return;
            }
            if (result != null) {
                fragment.adapter.league = result;
                fragment.leagueId = result.league_id;
                fragment.currentUserId = ComiAccount.getCurrentUserId();
                fragment.showContentState();
                fragment.adapter.refresh();
                fragment.loadPosts(true);
            } else if (fragment.adapter.league == null) {
                fragment.showErrorState();
            }
        }
    }

    /** A page of the league's posts: the first page replaces the list, later ones are appended. */
    static final class PostTaskCallback extends PostTask.PostCallback {
        final LeagueFragment fragment;

        PostTaskCallback(LeagueFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * isLoadingMore is cleared before the adapter check, so later loads are not blocked. Only
         * code 499 changes the list; any other code just stops the loading indicator and redraws.
         */
        @Override
        public void onPostListObtained(int code, long postId, String include, int count, int extractCount, boolean empty,
                                       List<PostInfo> postList, List<UserInfo> userList, String ccid) {
            fragment.isLoadingMore = false;
            if (fragment.adapter == null) {
                return;
            }
            fragment.adapter.setLoading(false);
            if (code == 499) {
                // postId 0 marks the first page, so the old posts and their id map are dropped
                // before the new ones are added.
                if (postId == 0) {
                    fragment.adapter.posts.clear();
                    fragment.adapter.postIdMap.clear();
                }
                fragment.adapter.addUsers(userList);
                fragment.adapter.loadedCount += fragment.adapter.addPosts(postList, true);
                // An empty or null page marks the end. For example, a request after post 60 that
                // returns nothing sets isEnd and stops further loads.
                fragment.isEnd = postList == null || postList.isEmpty();
                fragment.isRefreshMode = false;
            }
            fragment.adapter.refresh();
        }
    }

    /** A tapped post opens its detail page. */
    static final class PostFragmentCallback extends PostFragment.PostCallback {
        final LeagueFragment fragment;

        PostFragmentCallback(LeagueFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the detail page only while the fragment has a host activity.
         */
        @Override
        public void onPostClicked(PostInfo post, UserInfo user) {
            if (fragment.getHostActivity() != null) {
                fragment.startActivity(new Intents.Builder(fragment.getHostActivity(), PostDetailActivity.class)
                        .withPost(post, user, 0L)
                        .build());
            }
        }
    }

    /** The error view's retry asks for the league again. */
    static final class LeagueErrorRetryListener implements ErrorView.ErrorViewListener {
        final LeagueFragment fragment;

        LeagueErrorRetryListener(LeagueFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRetryClick() {
            // Shows loading first, then asks with updateLeague true. If a request is already
            // running, only the loading view changes.
            fragment.showLoadingState();
            fragment.requestLeagueData(true);
        }
    }

    /** Keeps whether the list is at its top, and loads more posts near its end. */
    static final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        final LeagueFragment fragment;

        RecyclerScrollListener(LeagueFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * canScrollVertically(-1) is false at the top, which makes atTop true there. A next page
         * is requested once the last visible position comes within three of the end: with 20
         * items, positions 17 and up trigger it. This runs on every scroll step, but loadPosts
         * ignores calls while a page loads or after the end.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            fragment.atTop = !recyclerView.canScrollVertically(-1);
            if (fragment.layoutManager != null && fragment.adapter != null
                    && fragment.layoutManager.findLastVisibleItemPosition() >= fragment.adapter.getItemCount() - 3) {
                fragment.loadPosts(false);
            }
        }
    }

    /** A tapped episode of the contest opens in the reader. */
    static final class LeagueItemListener implements AdapterItemListener {
        final LeagueFragment fragment;

        LeagueItemListener(LeagueFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Only episode items react; any other item, or a tap after the host activity is gone, is
         * ignored. The reader opens at that comic and episode with "league" passed along.
         */
        @Override
        public void onItemClick(int position, Object item) {
            if (item instanceof LeagueTask.LeagueEpisode && fragment.getHostActivity() != null) {
                LeagueTask.LeagueEpisode episode = (LeagueTask.LeagueEpisode) item;
                fragment.startActivity(new Intents.Builder(fragment.getHostActivity(), CoolReaderActivity.class)
                        .setComicEpisode(episode.comic_id, episode.ep_id, "league").intent);
            }
        }
    }

    /** The host may take the touches (to move its header) before the list scrolls. */
    static final class LeagueTouchListener implements View.OnTouchListener {
        final LeagueFragment fragment;

        LeagueTouchListener(LeagueFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Returning true consumes the touch, so the list does not scroll while the host's listener
         * intercepts.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return fragment.listener != null && fragment.listener.isIntercepted();
        }
    }
}
