/*
 * Shows a paged list of comic or anime entries in a RecyclerView, fetched through ContentListTask
 * by list type, sort order and filter id, with a loading view, an error view with retry, and a
 * footer row that asks for further pages. Each page is appended to contentItems, the request
 * offset is the current list size, and the loading flag keeps one request in flight until
 * onListLoaded clears it. When layoutType is 8 the first three entries go into rankItems and fill
 * a header row above numbered rows; fewer than three entries switch the fragment to layout 1.
 * Pull-to-refresh grows the list's top padding under the finger and animates it back with a
 * Scroller stepped by handler message 302. Scroll offsets also go to an optional header listener
 * and are exposed through getters for the host.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.AreaContentNavigator;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.CategoryInfo;
import com.fentera.comi.data.model.ComicContent;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.category.CategoryColors;
import com.fentera.comi.holder.ComicItemHolder;
import com.fentera.comi.holder.ListEndViewHolder;
import com.fentera.comi.holder.LoadingHolder;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.ContentListTask;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.PullRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容列表
 */
public class ContentListFragment extends BaseFragment implements Refreshable {
    /**
     * Root of the inflated layout, bound in onCreateView; refresh asks it to lay out again after
     * the list padding changes.
     */
    @BindView(R.id.comic_list_fragment_layout_root)
    View         mLayoutRoot     = null;
    /**
     * Refresh header whose pull offset and refreshing state follow the list's top padding in the
     * touch listener, refresh and the result callback.
     */
    @BindView(R.id.comic_list_refreshview)
    PullRefreshView mRefreshView = null;

    /**
     * The list itself; its top padding doubles as the pull distance, so every collapse animation
     * writes padding rather than scrolling.
     */
    @BindView(R.id.comic_list_recyclerview)
    public RecyclerView mRecyclerView = null;
    @BindView(R.id.comic_list_loadingview)
    LoadingView mLoadingView = null;
    @BindView(R.id.comic_list_errorview)
    ErrorView mErrorView = null;

    /**
     * Optional listener passed in by newInstance and added after the fragment's own scroll
     * listener, so both receive every scroll.
     */
    private RecyclerView.OnScrollListener extraScrollListener = null;

    /**
     * Built once per fragment instance and set on the RecyclerView in each onCreateView; its
     * counts and view types read the fragment's lists directly.
     */
    private final ContentListAdapter adapter = new ContentListAdapter();
    /**
     * Null until onCreateView runs; the scroll listener and getFirstVisiblePosition check for
     * that.
     */
    public LinearLayoutManager layoutManager = null;
    /**
     * Resting top padding of the list; newInstance sets it to 0, and both the refresh end and a
     * released pull animate the padding back to this value (plus the refresh height while
     * refreshing).
     */
    public int        topPadding      = 0;
    /**
     * Reapplied on every setPadding call so the pull and bounce code, which only changes the top,
     * keeps the bottom inset.
     */
    private int        bottomPadding   = 0;

    /**
     * Chooses the request and the id field: "area_anime" and "category_anime" use the anime list
     * and getAnimeID, any other value the comic list and getComicID.
     */
    private String listType = "all";
    /**
     * Sort key sent with each request; newInstance replaces an empty value with "rating" for "all"
     * lists and "update_time" for the rest.
     */
    private String orderBy = "update_time";
    private long   filterId = 0;

    /**
     * Set by loadContent before a request and cleared only at the end of onListLoaded, so a second
     * call while it is true does nothing.
     */
    private boolean loading = false;
    /**
     * Copied from each result that reaches the 499 branch and reset to false before a refresh; the
     * scroll listener reads it to decide on loading the next page.
     */
    private boolean hasMore = false;

    /**
     * Read once in onCreateView, so it must be set before the view is created.
     */
    public boolean showScrollBar     = true;
    private boolean showCategoryTag  = false;

    /**
     * Y of the previous move event; 0 means no move has been seen since the last release, and the
     * next move only records its position.
     */
    private float lastTouchY = 0f;
    /**
     * Created on first use and shared by the pull release and the refresh end, so starting one
     * bounce cancels the other.
     */
    private Scroller scroller = null;

    /**
     * Running sum of negative scroll deltas; a positive delta or an idle scroll state sets it back
     * to 0.
     */
    private int accumulatedScroll = 0;

    private LinkageScrollListener headerScrollListener = null;

    /**
     * Holds the top three entries for the layout 8 header; the header binding reads indexes 0 to
     * 2.
     */
    private final List<ComicContent> rankItems = new ArrayList<>();
    /**
     * Entries shown as rows; in layout 8 it excludes the three header entries, and its size is the
     * offset sent for the next page.
     */
    private final List<ComicContent> contentItems = new ArrayList<>();
    /**
     * Used both as the layout mode and as the view type of normal rows, so it must be one of the
     * types onCreateViewHolder inflates; 8 adds a header row and may fall back to 1.
     */
    private int layoutType = 2;
    /**
     * 统计信息
     */
    public StatInfo statInfo = null;
    /**
     * 刷新区域文字样式
     */
    public int refreshTextStyle = 0;

    /**
     * Creates the fragment and sets its fields directly. For example, listType "all" with an empty
     * orderBy gives orderBy "rating"; listType "area_anime" with an empty orderBy gives
     * "update_time"; a non-empty orderBy is kept. topPadding always starts at 0.
     */
    public static ContentListFragment newInstance(int bottomPadding, int layoutType,
                                                  String listType, String orderBy, long filterId,
                                                  RecyclerView.OnScrollListener extraScrollListener, boolean showCategoryTag,
                                                  LinkageScrollListener headerScrollListener){
        ContentListFragment fragment = new ContentListFragment();
        fragment.topPadding = 0;
        fragment.bottomPadding = bottomPadding;
        fragment.layoutType = layoutType;
        fragment.listType = listType;
        if (TextTool.isEmpty(orderBy)) {
            if ("all".equals(fragment.listType)) {
                orderBy = "rating";
            } else {
                orderBy = "update_time";
            }
        }
        fragment.orderBy = orderBy;
        fragment.filterId = filterId;
        fragment.extraScrollListener = extraScrollListener;
        fragment.showCategoryTag = showCategoryTag;
        fragment.headerScrollListener = headerScrollListener;
        return fragment;
    }

    /**
     * Starts one list request unless one is in flight. The offset is the number of rows already
     * held, except that an itemId of 0 restarts at offset 0; with 20 rows and a last id of 57, the
     * request sends id 57 and offset 20. The result arrives in contentCallback.
     */
    private void loadContent(long itemId){
        if (!loading) {
            loading = true;
            switch (listType) {
                case "area_anime":
                case "category_anime": {
                    int offset = contentItems.size();
                    if (itemId == 0){
                        itemId = 0;
                        offset = 0;
                    }
                    // The "ContentListFragment" key groups requests so onDestroy can cancel them
                    // together; the comic branch below uses the same key.
                    ContentListTask.startAnimeList(listType, orderBy, filterId, itemId, offset, "ContentListFragment", contentCallback);
                }
                break;
                default: {
                    int offset = contentItems.size();
                    if (itemId == 0){
                        itemId = 0;
                        offset = 0;
                    }
                    ContentListTask.startComicList(listType, orderBy, filterId, itemId, offset, "ContentListFragment", contentCallback);
                }
                break;
            }
        }
    }

    /**
     * Retry handler for the footer row: it shows the loading state in the footer, clears the
     * failure mark and asks for the page after the last held id.
     */
    private final LoadingHolder.LoadMoreListener loadMoreListener = new LoadingHolder.LoadMoreListener(){
        @Override
        public final void onLoadMore() {
            adapter.loadingMore = true;
            adapter.loadFailed = false;
            adapter.notifyDataSetChanged();
            loadContent(adapter.getLastItemId());
        }
    };

    /**
     * Shows only the full-screen loading view; the result callback later swaps in the list or the
     * error view.
     */
    private void showLoadingState(){
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Retry from the full-screen error view: the list is emptied so the adapter count drops to 0,
     * and the first page is requested again.
     */
    private final ErrorView.ErrorViewListener reloadListener = new ErrorView.ErrorViewListener() {
        @Override
        public final void onRetryClick() {
            showLoadingState();
            contentItems.clear();
            adapter.notifyDataSetChanged();
            loadContent(0);
        }
    };

    /**
     * Inflates and binds the views, configures the list and starts the first load. The fragment's
     * fields must be set before this runs, since showScrollBar, refreshTextStyle, topPadding and
     * layoutType are read here.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_comic_list, container, false);
        ButterKnife.bind(this, rootView);

        showLoadingState();

        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mErrorView.setErrorViewListener(reloadListener);
        // The layout 8 mode gets side margins, a themed parent background and the divider
        // decoration; these are set once, so a later fallback to layout 1 keeps them.
        if (layoutType == 8) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            relativeParams.leftMargin = getHostActivity().getResources().getDimensionPixelOffset(R.dimen.recyclerview_margin);
            relativeParams.rightMargin = getHostActivity().getResources().getDimensionPixelOffset(R.dimen.recyclerview_margin);
            mRecyclerView.setLayoutParams(relativeParams);

            ((ViewGroup)mRecyclerView.getParent()).setBackgroundColor(ThemeManager.getInstance().getColor(R.color.maintitle_bg_arc));
            mRecyclerView.addItemDecoration(new ItemDividerDecoration(container.getContext()));
        }
        mRecyclerView.setLayoutManager(layoutManager);
        // Removing before adding keeps a single registration of this listener on the RecyclerView.
        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.addOnScrollListener(scrollListener);
        // The touch listener returns false, so the RecyclerView still scrolls normally while the
        // listener tracks pulls.
        mRecyclerView.setOnTouchListener(pullTouchListener);
        // Only top and bottom padding are set; the top value is what the pull and bounce code
        // later changes.
        mRecyclerView.setPadding(0, topPadding, 0, bottomPadding);
        if (extraScrollListener != null) {
            mRecyclerView.removeOnScrollListener(extraScrollListener);
            mRecyclerView.addOnScrollListener(extraScrollListener);
        }
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setVerticalScrollBarEnabled(showScrollBar);

        // 0 means no custom text style, leaving the refresh view's own style.
        if (refreshTextStyle != 0) {
            mRefreshView.setTextStyle(refreshTextStyle);
        }

        // Requests the first page; a cached list may arrive through onCachedListLoaded before the
        // network result.
        loadContent(0);

        return rootView;
    }

    /**
     * Rebinds every row when the inherited isShowing flag is true, so rows pick up changes made
     * while the fragment was hidden.
     */
    @Override
    protected final void onVisibilityChanged(int visibility) {
        if (isShowing) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Receives list results and cached lists. Code 499 is the branch that merges entries and shows
     * the list; any other code shows the error view when nothing is displayed, or marks the footer
     * as failed otherwise.
     */
    private final ContentListTask.ContentListListener contentCallback = new ContentListTask.ContentListListener() {
        @Override
        public final void onListLoaded(int errorCode, long curId, boolean hasMore, List<ComicContent> contents) {
            adapter.loadingMore = false;
            boolean endRefresh = false;
            // Clearing happens only for curId 0, a first-page or refresh result, so it replaces
            // the list instead of appending; later pages skip the clear.
            if (errorCode == 499){
                // Every branch of this switch clears both lists for curId 0; an empty listType
                // skips the clear and the refresh-end bounce.
                if (!TextTool.isEmpty(listType)) {
                    switch (listType) {
                        case "area_anime":
                            if (curId == 0) {
                                contentItems.clear();
                                rankItems.clear();
                                endRefresh = true;
                            }
                            break;
                        case "category_anime":
                            if (curId == 0) {
                                contentItems.clear();
                                rankItems.clear();
                                endRefresh = true;
                            }
                            break;
                        default:
                            if (curId == 0) {
                                contentItems.clear();
                                rankItems.clear();
                                endRefresh = true;
                            }
                            break;
                    }
                }
                // Both the fragment and the adapter keep the flag: the fragment uses it for the
                // scroll trigger, the adapter for choosing the footer view type.
                ContentListFragment.this.hasMore = hasMore;
                adapter.hasMore = hasMore;

                if (contents != null && contents.size() > 0) {
                    // The split runs only while rankItems is empty, so later pages are appended as
                    // rows. For example, 10 entries give 3 header entries and 7 rows, and the
                    // adapter then reports 9 items.
                    if (layoutType == 8 && rankItems.size() == 0) {
                        // 尝试使用特殊布局，看前三名内容够不够？
                        if (contents.size() > 2) {
                            rankItems.add(contents.get(0));
                            rankItems.add(contents.get(1));
                            rankItems.add(contents.get(2));
                            for (int iI = 3; iI < contents.size(); iI++) {
                                contentItems.add(contents.get(iI));
                            }
                        } else {
                            // 前三名不够，只能开启普通布局
                            layoutType = 1;
                            contentItems.addAll(contents);
                        }
                    } else {
                        contentItems.addAll(contents);
                    }
                }

                // Clearing the failure mark here makes the footer leave its failed state after a
                // good page.
                adapter.loadFailed = false;
                adapter.notifyDataSetChanged();

                // Swaps the full-screen loading or error view for the list, even when the page
                // brought no entries.
                mRecyclerView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
            } else {
                // With an empty adapter there is nothing to keep on screen, so the error view with
                // its retry takes over.
                if (adapter.getItemCount() == 0) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    adapter.loadFailed = true;
                    adapter.notifyDataSetChanged();
                }
                // Any failure ends a refresh in progress so the pull header does not stay open.
                endRefresh = true;
            }

            // Closes the refresh header and animates the top padding from its current value back
            // to topPadding over 100 ms.
            if (endRefresh) {
                if (mRefreshView != null) {
                    mRefreshView.finishRefresh();
                    mRefreshView.setPullOffset(0);
                }
                if (mRecyclerView != null) {
                    // The Scroller needs a context, so the bounce is skipped once the host
                    // activity is gone or finishing.
                    if (getHostActivity() != null && ! getHostActivity().isFinishing()) {
                        // 一次只进行一次回弹，防止频繁操作
                        if (scroller == null) {
                            scroller = new Scroller(getHostActivity(), new DecelerateInterpolator());
                        }
                        // Stopping the running scroll and removing queued 302 messages first keeps
                        // a single stepping loop, since each handled message posts the next one.
                        scroller.forceFinished(true);
                        handler.removeMessages(302);
                        scroller.startScroll(0, mRecyclerView.getPaddingTop(), 0, topPadding - mRecyclerView.getPaddingTop(), 100);
                        handler.sendEmptyMessage(302);
                    }
                }
            }

            // Cleared last, so loadContent stays blocked until the whole result has been applied.
            loading = false;
        }

        // Fills the list from cache only when nothing is displayed yet and the cache is non-empty;
        // it leaves loading and hasMore unchanged, and a later 499 result for id 0 clears and
        // replaces these entries.
        @Override
        public final void onCachedListLoaded(List<ComicContent> contents) {
            // With an empty adapter, contentItems is normally already empty; the clear makes sure
            // cached entries are not added on top of anything.
            if (adapter.getItemCount() == 0 && contents != null && contents.size() > 0) {
                contentItems.clear();
                if (layoutType == 8) {
                    // 尝试使用特殊布局，看前三名内容够不够？
                    if (contents.size() > 2) {
                        rankItems.add(contents.get(0));
                        rankItems.add(contents.get(1));
                        rankItems.add(contents.get(2));
                        for (int iI = 3; iI < contents.size(); iI++) {
                            contentItems.add(contents.get(iI));
                        }
                    } else {
                        // 前三名不够，只能开启普通布局
                        layoutType = 1;
                        contentItems.addAll(contents);
                    }
                } else {
                    contentItems.addAll(contents);
                }
                adapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Always false, so the Refreshable host treats this list as never able to scroll up.
     */
    @Override
    public final boolean canChildScrollUp() {
        return false;
    }

    /**
     * Loads pages as the end comes near and reports header offsets and long upward scrolls to
     * headerScrollListener.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dTop) {
            if (layoutManager != null) {
                if (!hasMore && ! loading) {
                    // Triggers within four rows of the end: with 20 items, a last visible position
                    // of 16 or more requests the page after the last held id.
                    if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 4) {
                        adapter.loadingMore = true;
                        adapter.notifyDataSetChanged();
                        loadContent(adapter.getLastItemId());
                    }
                }
            }

            // The header listener gets the list's top padding minus its scroll offset, so it moves
            // with the first row.
            if (headerScrollListener != null) {
                int header = mRecyclerView.getPaddingTop();
                int scrollY = mRecyclerView.computeVerticalScrollOffset();
                // A zero or negative delta adds to the upward total; any positive delta starts it
                // again.
                if (dTop <= 0) {
                    accumulatedScroll += dTop;
                } else {
                    accumulatedScroll = 0;
                }

                if (DeviceInfo.getScreenHeight() > 0) {
                    // With a 1920 px screen, more than 3840 px of upward scroll without a downward
                    // step calls onLongScrollUp, and every later upward event keeps calling it
                    // until the total resets.
                    if (-accumulatedScroll > 2 * DeviceInfo.getScreenHeight()) {
                        headerScrollListener.onLongScrollUp();
                    }
                }

                // With no top padding the offset is just the negated scroll offset; a padding of
                // 60 px and a scroll of 100 px reports -40.
                if (header > 0) {
                    headerScrollListener.onScrollOffsetChanged(header - scrollY);
                }else {
                    headerScrollListener.onScrollOffsetChanged(-scrollY);
                }
            }
        }

        // Ending a fling or drag resets the upward total, so onLongScrollUp needs one continuous
        // upward gesture.
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                accumulatedScroll = 0;
            }
        }
    };

    /**
     * List刷新区域对触摸事件的响应
     * 只有第一个item可见，并且刷新区域在屏幕内的情况下，才允许刷新
     */
    private final View.OnTouchListener pullTouchListener = new View.OnTouchListener() {
        // Turns drags at the top of the list into top padding and decides on release whether to
        // refresh. Pulling works only while adapter position 0 is laid out with its top at or
        // below the list's top edge.
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent != null) {
                int pullHeight = 0;
                boolean firstItemVisible = false;
                // 第一项可见
                if (mRecyclerView != null) {
                    // findViewByPosition returns null when row 0 is not laid out, which leaves
                    // pulling disabled and pullHeight at 0.
                    View firstItemView = layoutManager.findViewByPosition(0);
                    if (firstItemView != null) {
                        int top = firstItemView.getTop();
                        if (top >= 0) {
                            firstItemVisible = true;
                        }
                        pullHeight = top;
                    }
                }

                // Masking the action makes pointer-index bits irrelevant; only down, move and up
                // are handled, and other actions leave the state as it is.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The lastTouchY check skips the first move after a release, which only
                        // records where the finger is.
                        if (firstItemVisible && lastTouchY > 0) {
                            float delta = motionEvent.getY() - lastTouchY;
                            // 拉动阻力
                            delta *= 0.5f;
                            // The halved delta gives resistance: a 40 px finger move adds 20 px of
                            // padding, and an upward move shrinks it the same way.
                            int desPadding = mRecyclerView.getPaddingTop() + (int) delta;
                            if (mRecyclerView != null) {
                                mRecyclerView.setPadding(0, desPadding, 0, bottomPadding);
                                mRefreshView.setPullOffset(pullHeight);
                            }
                        }
                        // Updated on every move, including moves that did not pull, so the next
                        // delta is measured from here.
                        lastTouchY = motionEvent.getY();
                        break;
                    // On release the padding either settles at the refresh header height above
                    // topPadding while a refresh runs, or collapses to topPadding.
                    case MotionEvent.ACTION_UP:
                        if (mRecyclerView != null && mRefreshView != null) {
                            int desPadding = topPadding;
                            // hasMore is reset and page 0 requested; the result callback later
                            // closes the header and bounces the padding back.
                            if (mRefreshView.isReadyToRefresh()) {
                                desPadding = mRefreshView.getNormalHeight() + topPadding;
                                mRefreshView.startRefresh();
                                hasMore = false;
                                loadContent(0);
                            } else {
                                mRefreshView.setPullOffset(0);
                            }
                            // Same single-loop bounce as in the result callback, here aiming at
                            // desPadding.
                            if (getHostActivity() != null && ! getHostActivity().isFinishing()) {
                                // 一次只进行一次回弹，防止频繁操作
                                if (scroller == null) {
                                    scroller = new Scroller(getHostActivity(), new DecelerateInterpolator());
                                }
                                scroller.forceFinished(true);
                                handler.removeMessages(302);
                                scroller.startScroll(0, mRecyclerView.getPaddingTop(), 0, desPadding - mRecyclerView.getPaddingTop(), 100);
                                handler.sendEmptyMessage(302);
                            }
                        }
                        lastTouchY = 0;
                        break;
                }
            }
            // Returning false lets the RecyclerView process the event as usual.
            return false;
        }
    };

    /**
     * Steps the padding bounce: each message 302 advances the Scroller, applies its current Y as
     * top padding and posts the next message until the Scroller reports it is done.
     */
    private final StaticHandler.StaticHandlerListener handlerCallback = new StaticHandler.StaticHandlerListener() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 302: {
                    // computeScrollOffset returns false once the 100 ms run has finished or was
                    // forced to finish, which ends the loop.
                    if (scroller != null && scroller.computeScrollOffset()) {
                        int curY = scroller.getCurrY();
                        mRecyclerView.setPadding(0, curY, 0, bottomPadding);
                        handler.sendEmptyMessage(302);
                    }
                }
                break;
            }
        }
    };

    /**
     * Declared after handlerCallback because field initializers run in textual order; declared
     * earlier, it would receive a null listener.
     */
    private final StaticHandler handler = new StaticHandler(handlerCallback);

    /**
     * Programmatic refresh: scrolls to the first row, opens the refresh header by its normal
     * height and requests page 0. Nothing happens before the views exist.
     */
    @Override
    public final void refresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);

            if (mRefreshView != null) {
                // The header height is added to the current padding, not to topPadding.
                int destPadding = mRecyclerView.getPaddingTop() + mRefreshView.getNormalHeight();
                mRecyclerView.setPadding(0, destPadding, 0, bottomPadding);
                mRefreshView.setPullOffset(mRefreshView.getNormalHeight());
                mRefreshView.startRefresh();
                // Lays out the root again so the new padding and header offset show before the
                // result comes back.
                mLayoutRoot.requestLayout();

                hasMore = false;
                loadContent(0);
            }
        }
    }

    /**
     * Returns the row at an index into contentItems, or null when the index is outside it; layout
     * 8 rows pass position minus 1.
     */
    public final ComicContent getItem(int position) {
        if (position >= 0 && position < contentItems.size()) {
            return contentItems.get(position);
        }
        return null;
    }

    /**
     * Cancels every request started with this fragment's key, so no result arrives after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        ComiTaskExecutor.getInstance().cancelByKey("ContentListFragment");
        super.onDestroy();
    }

    /**
     * Draws a thin divider under list rows for layout 8, inset from both sides.
     */
    private final class ItemDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private Paint paint;
        private int horizontalInset;

        public ItemDividerDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.category_grid_divider);
            paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.common_color_white));
            // The 8 dp inset is taken off both the left and right edge of each divider.
            horizontalInset = ConvertTool.dpToPx(8.0F);
        }

        @Override
        public final void onDraw(Canvas canvas, RecyclerView parent) {
            // 从第二个子项开始，在每个子项底部画一条分隔线
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // The divider is the child's bottom pixel row, drawn from the second attached
                // child on; child indexes count attached views, not adapter positions.
                int top = child.getBottom() - 1;
                int bottom = child.getBottom();
                int left = child.getLeft() + horizontalInset;
                int right = child.getRight() - horizontalInset;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * Holds the three posters and their three text lines for the layout 8 header row.
     */
    final class RankHeaderHolder extends RecyclerView.ViewHolder {
        ComiImageView rank1Poster;
        TextView rank1Line1;
        TextView rank1Line2;
        TextView rank1Line3;

        ComiImageView rank2Poster;
        TextView rank2Line1;
        TextView rank2Line2;
        TextView rank2Line3;

        ComiImageView rank3Poster;
        TextView rank3Line1;
        TextView rank3Line2;
        TextView rank3Line3;

        public RankHeaderHolder(View view) {
            super(view);

            rank1Poster = (ComiImageView) ButterKnife.findById(view, R.id.comic_item_poster_rank_1);
            rank1Line1 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_1_line_1);
            rank1Line2 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_1_line_2);
            rank1Line3 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_1_line_3);

            rank2Poster = (ComiImageView) ButterKnife.findById(view, R.id.comic_item_poster_rank_2);
            rank2Line1 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_2_line_1);
            rank2Line2 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_2_line_2);
            rank2Line3 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_2_line_3);

            rank3Poster = (ComiImageView) ButterKnife.findById(view, R.id.comic_item_poster_rank_3);
            rank3Line1 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_3_line_1);
            rank3Line2 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_3_line_2);
            rank3Line3 = (TextView) ButterKnife.findById(view, R.id.comic_item_txt_rank_3_line_3);
        }

        /**
         * Scales the header posters so one first-place poster and two second-size posters fill the
         * screen width minus margins, each with a 3:2 width-to-height ratio. Nothing changes when
         * the screen width is unknown.
         */
        protected final void applyRankImageSize() {
            // 包含边距的宽度
            int screenWidth = DeviceInfo.getScreenWidth();
            // 组建尺寸
            if (screenWidth > 0) {
                int rankImage1Width = getHostActivity().getResources().getDimensionPixelSize(R.dimen.rank_header_img_no1_width);
                int rankImage2Width = getHostActivity().getResources().getDimensionPixelSize(R.dimen.rank_header_img_no2_width);
                int marginsWidth =
                        2 * getHostActivity().getResources().getDimensionPixelSize(R.dimen.recyclerview_margin) +
                        2 * getHostActivity().getResources().getDimensionPixelSize(R.dimen.rank_no_1_margin);
                // For example, a 1080 px screen, 80 px of margins, a 300 px first image and 250 px
                // others give a scale of 1000 / 800 = 1.25.
                float widthScale = (float) (screenWidth - marginsWidth) / (float) (rankImage1Width + 2 * rankImage2Width);

                rankImage1Width *= widthScale;
                ViewGroup.LayoutParams imageParams = rank1Poster.getLayoutParams();
                imageParams.width = rankImage1Width;
                // Continuing the example, the first poster becomes 375 px wide and 250 px tall;
                // the compound assignment above truncates to an int.
                imageParams.height = (int) (rankImage1Width / 1.5f);
                rank1Poster.setLayoutParams(imageParams);

                rankImage2Width *= widthScale;
                int rankImage2Height = (int) (rankImage2Width / 1.5f);
                imageParams = rank2Poster.getLayoutParams();
                imageParams.width = rankImage2Width;
                imageParams.height = rankImage2Height;
                rank2Poster.setLayoutParams(imageParams);

                imageParams = rank3Poster.getLayoutParams();
                imageParams.width = rankImage2Width;
                imageParams.height = rankImage2Height;
                rank3Poster.setLayoutParams(imageParams);
            }
        }
    }

    /**
     * Turns the fragment's lists into rows: an optional rank header, content rows by layout type,
     * and one footer row that shows loading, failure or the list end.
     */
    private final class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set by the fragment before notifyDataSetChanged and read when the footer is bound:
         * loadingMore shows the spinner, loadFailed the retry state, otherwise idle.
         */
        boolean loadingMore = false;
        boolean hasMore     = false;
        boolean loadFailed  = false;

        /**
         * An empty list reports no items at all, so the footer only appears once there is content;
         * layout 8 adds the header, others only the footer.
         */
        @Override
        public final int getItemCount() {
            int itemCount = contentItems.size();
            if (itemCount == 0) {
                return 0;
            }

            if (layoutType == 8) {
                // 头部和底部各占一项
                return itemCount + 2;
            }

            // 包含"加载中"item
            return itemCount + 1;
        }

        /**
         * 需要注意的是，请不要造成不同的布局拥有相同的类型
         */
        @Override
        public final int getItemViewType(int position) {
            // In layout 8 with 5 rows there are 7 items: position 0 is the header (9), 1 to 5 are
            // rows (8), and 6 is the footer, type 4 when hasMore is true and 3 otherwise.
            if (layoutType == 8) {
                if (position == 0) {
                    return 9;
                } else if (position > contentItems.size()) {
                    if (position == contentItems.size() + 1) {
                        return hasMore ? 4 : 3;
                    } else {
                        return 4;
                    }
                } else {
                    return 8;
                }
            }

            // Normal rows use layoutType itself as their view type; the footer sits at position
            // contentItems.size().
            if (position >= 0 && position < contentItems.size()) {
                return layoutType;
            } else {
                if (position == contentItems.size()) {
                    return hasMore ? 4 : 3;
                } else {
                    return 4;
                }
            }
        }

        /**
         * Inflates the view for a type; 2 and 7 share one holder, as do 1 and 6. Any type not
         * listed reaches the default case and gets null.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            switch (viewType) {
                case 2:
                case 7: {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comic_updatetime, parent, false);
                    UpdateTimeHolder updateTimeHolder = new UpdateTimeHolder(itemView);
                    updateTimeHolder.initLayout();
                    return updateTimeHolder;
                }
                case 5: {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comic_large, parent, false);
                    LargeItemHolder largeItemHolder = new LargeItemHolder(itemView);
                    if (mRecyclerView != null) {
                        // Sizes the large poster from the list's measured width; a 1080 px wide
                        // list gives a 640 px tall poster. Before the first measure the layout's
                        // own size is kept.
                        int parentWidth = mRecyclerView.getMeasuredWidth();
                        if (parentWidth > 0) {
                            ViewGroup.LayoutParams layoutParams = largeItemHolder.poster.getLayoutParams();
                            layoutParams.width = parentWidth;
                            layoutParams.height = (int) (parentWidth * 0.5926f);
                            largeItemHolder.poster.setLayoutParams(layoutParams);
                        }
                    }
                    return largeItemHolder;
                }
                case 1:
                case 6: {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comic_rating, parent, false);
                    RatingHolder ratingHolder = new RatingHolder(itemView);
                    ratingHolder.initLayout();
                    return ratingHolder;
                }
                case 8: {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comic_rank_content, parent, false);
                    RankContentHolder contentHolder = new RankContentHolder(itemView);
                    contentHolder.initLayout();
                    return contentHolder;
                }
                case 9: {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comic_rank_header, parent, false);
                    RankHeaderHolder rankHeaderHolder = new RankHeaderHolder(itemView);
                    rankHeaderHolder.applyRankImageSize();
                    return rankHeaderHolder;
                }
                case 4: {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_end_view, parent, false);
                    // Layout 8 sets a white background on its footers, against the themed parent
                    // background set in onCreateView.
                    if (layoutType == 8) {
                        itemView.setBackgroundColor(0xffffffff);
                    }
                    return new ListEndViewHolder(itemView);
                }
                case 3: {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_loading_view, parent, false);
                    if (layoutType == 8) {
                        itemView.setBackgroundColor(0xffffffff);
                    }
                    return new LoadingHolder(itemView);
                }
                default: {
                    break;
                }
            }

            return null;
        }

        /**
         * Recomputes the view type from the position and fills the holder; each case checks the
         * holder class, so a mismatched holder is left unbound.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case 2:
                case 7: {
                    if (holder instanceof UpdateTimeHolder) {
                        UpdateTimeHolder updateTimeHolder = (UpdateTimeHolder) holder;
                        updateTimeHolder.bindContent(getItem(position));
                        updateTimeHolder.statInfo = statInfo;
                    }
                }
                break;
                case 5: {
                    if (holder instanceof LargeItemHolder) {
                        LargeItemHolder largeItemHolder = (LargeItemHolder) holder;
                        ComicContent contentItem = getItem(position);
                        // Rank number shown to the user is position plus one, since this layout
                        // has no header row.
                        int itemIndex = position + 1;
                        largeItemHolder.content = contentItem;
                        largeItemHolder.titleText.setText(largeItemHolder.content != null ? largeItemHolder.content.content_title : null);
                        String posterUrl = null;
                        if (largeItemHolder.content != null) {
                            // Uses the large poster when present and the regular one otherwise,
                            // then passes it through Configs.getImageUrl.
                            posterUrl = ! TextTool.isEmpty(largeItemHolder.content.content_poster_large) ? largeItemHolder.content.content_poster_large : largeItemHolder.content.content_poster;
                            posterUrl = Configs.getImageUrl(posterUrl, 1);
                        }
                        largeItemHolder.poster.loadImage(posterUrl, null);

                        List<CategoryInfo> categories =
                                ComiData.parseCategories((largeItemHolder.content != null ? largeItemHolder.content.content_category : null));

                        // The tag shows the first parsed category only when showCategoryTag is
                        // set; otherwise it is hidden.
                        if (showCategoryTag && categories != null && categories.size() > 0) {
                            largeItemHolder.categoryText.setBackgroundResource(CategoryColors.getBackgroundRes(categories.get(0)));
                            largeItemHolder.categoryText.setText(categories.get(0).category_title);
                            largeItemHolder.categoryText.setVisibility(View.VISIBLE);
                        } else {
                            largeItemHolder.categoryText.setVisibility(View.GONE);
                        }

                        // Ranks 1 to 3 get an image badge and hide the number; other ranks show
                        // the number as text.
                        switch (itemIndex) {
                            case 1:
                                largeItemHolder.indexImage.setImageResource(R.drawable.rank_1);
                                largeItemHolder.indexImage.setVisibility(View.VISIBLE);
                                largeItemHolder.indexText.setVisibility(View.GONE);
                                break;
                            case 2:
                                largeItemHolder.indexImage.setImageResource(R.drawable.rank_2);
                                largeItemHolder.indexImage.setVisibility(View.VISIBLE);
                                largeItemHolder.indexText.setVisibility(View.GONE);
                                break;
                            case 3:
                                largeItemHolder.indexImage.setImageResource(R.drawable.rank_3);
                                largeItemHolder.indexImage.setVisibility(View.VISIBLE);
                                largeItemHolder.indexText.setVisibility(View.GONE);
                                break;
                            default:
                                largeItemHolder.indexText.setText(String.valueOf(itemIndex));
                                largeItemHolder.indexImage.setVisibility(View.GONE);
                                largeItemHolder.indexText.setVisibility(View.VISIBLE);
                            break;
                        }

                        // The score is shown only when present; an empty score hides its text
                        // view.
                        if (largeItemHolder.content != null && ! TextTool.isEmpty(largeItemHolder.content.score)) {
                            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(largeItemHolder.content.score);
                            // The integral part runs up to the first dot: "8.5" gets size 14 on
                            // "8" and size 11 on ".5"; "9" has no dot and gets size 14 on the
                            // whole string.
                            int scoreIntergralLen = largeItemHolder.content.score.length();
                            if (largeItemHolder.content.score.contains(".")) {
                                scoreIntergralLen = largeItemHolder.content.score.indexOf(".");
                            }
                            // If a span range goes out of bounds, the plain score text is shown
                            // instead.
                            try {
                                spannableBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.common_font_size_14)),
                                    0, scoreIntergralLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                if (scoreIntergralLen < largeItemHolder.content.score.length()) {
                                    spannableBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.common_font_size_11)),
                                            scoreIntergralLen, largeItemHolder.content.score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                largeItemHolder.scoreText.setText(spannableBuilder);
                            } catch (IndexOutOfBoundsException e) {
                                largeItemHolder.scoreText.setText(largeItemHolder.content.score);
                                e.printStackTrace();
                            }
                            largeItemHolder.scoreText.setVisibility(View.VISIBLE);
                        } else {
                            largeItemHolder.scoreText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
                case 1:
                case 6: {
                    if (holder instanceof RatingHolder) {
                        RatingHolder ratingHolder = (RatingHolder) holder;
                        ratingHolder.bindContent(getItem(position));
                        ratingHolder.statInfo = statInfo;

                        // Same badge rule as large rows: ranks 1 to 3 use icons, others show the
                        // number.
                        int itemIndex = position + 1;
                        switch (itemIndex) {
                            case 1:
                                ratingHolder.indexImage.setImageResource(R.drawable.icon_rank_no1);
                                ratingHolder.indexImage.setVisibility(View.VISIBLE);
                                ratingHolder.indexText.setVisibility(View.GONE);
                                break;
                            case 2:
                                ratingHolder.indexImage.setImageResource(R.drawable.icon_rank_no2);
                                ratingHolder.indexImage.setVisibility(View.VISIBLE);
                                ratingHolder.indexText.setVisibility(View.GONE);
                                break;
                            case 3:
                                ratingHolder.indexImage.setImageResource(R.drawable.icon_rank_no3);
                                ratingHolder.indexImage.setVisibility(View.VISIBLE);
                                ratingHolder.indexText.setVisibility(View.GONE);
                                break;
                            default:
                                ratingHolder.indexText.setText(String.valueOf(itemIndex));
                                ratingHolder.indexImage.setVisibility(View.GONE);
                                ratingHolder.indexText.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
                break;
                case 9: {
                    if (holder instanceof RankHeaderHolder) {
                        RankHeaderHolder rankHeaderHolder = (RankHeaderHolder) holder;

                        // Relies on rankItems holding three entries, which holds while layoutType
                        // is 8, since fewer than three switches the layout to 1.
                        final ComicContent firstItem = rankItems.get(0);
                        String posterUrl = firstItem.content_poster;
                        posterUrl = Configs.getImageUrl(posterUrl, 3);
                        rankHeaderHolder.rank1Poster.loadImage(posterUrl, null);
                        rankHeaderHolder.rank1Line1.setText(firstItem.content_title);
                        rankHeaderHolder.rank1Line2.setText(firstItem.content_subtitle);
                        if (!TextTool.isEmpty(firstItem.content_category)) {
                            rankHeaderHolder.rank1Line3.setText(ComiData.findTitle(firstItem.content_category, false));
                        }

                        final ComicContent secondItem = rankItems.get(1);
                        posterUrl = secondItem.content_poster;
                        posterUrl = Configs.getImageUrl(posterUrl, 3);
                        rankHeaderHolder.rank2Poster.loadImage(posterUrl, null);
                        rankHeaderHolder.rank2Line1.setText(secondItem.content_title);
                        rankHeaderHolder.rank2Line2.setText(secondItem.content_subtitle);
                        if (!TextTool.isEmpty(secondItem.content_category)) {
                            rankHeaderHolder.rank2Line3.setText(ComiData.findTitle(secondItem.content_category, false));
                        }

                        final ComicContent thirdItem = rankItems.get(2);
                        posterUrl = thirdItem.content_poster;
                        posterUrl = Configs.getImageUrl(posterUrl, 3);
                        rankHeaderHolder.rank3Poster.loadImage(posterUrl, null);
                        rankHeaderHolder.rank3Line1.setText(thirdItem.content_title);
                        rankHeaderHolder.rank3Line2.setText(thirdItem.content_subtitle);
                        if (!TextTool.isEmpty(thirdItem.content_category)) {
                            rankHeaderHolder.rank3Line3.setText(ComiData.findTitle(thirdItem.content_category, false));
                        }

                        // Each poster opens its own entry; the final locals let the click
                        // listeners keep the entries bound here.
                        rankHeaderHolder.rank1Poster.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AreaContentNavigator.navigate(getContext(), firstItem, statInfo);
                            }
                        });
                        rankHeaderHolder.rank2Poster.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AreaContentNavigator.navigate(getContext(), secondItem, statInfo);
                            }
                        });
                        rankHeaderHolder.rank3Poster.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                AreaContentNavigator.navigate(getContext(), thirdItem, statInfo);
                            }
                        });
                    }
                }
                break;
                case 8: {
                    if (holder instanceof RankContentHolder) {
                        RankContentHolder contentHolder = (RankContentHolder) holder;
                        // Position 0 is the header, so row positions are shifted down by one to
                        // index contentItems.
                        contentHolder.bindContent(getItem(position - 1));
                        contentHolder.statInfo = statInfo;

                        // Numbering continues after the header's three entries: position 1 shows
                        // 4, position 2 shows 5.
                        int itemIndex = position + 3;
                        contentHolder.indexText.setText(String.valueOf(itemIndex));
                        contentHolder.indexImage.setVisibility(View.GONE);
                        contentHolder.indexText.setVisibility(View.VISIBLE);

                        // The first row below the header, rank 4, gets the pink rounded
                        // background; every other row is reset to white, which matters because
                        // holders are reused.
                        if (itemIndex == 4) {
                            // setBackground exists from API 16; older versions use
                            // setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                contentHolder.contentView.setBackground(
                                        ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white_rounded_corner_pink));
                            } else {
                                contentHolder.contentView.setBackgroundDrawable(
                                        ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white_rounded_corner_pink));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                contentHolder.contentView.setBackground(
                                        ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white));
                            } else {
                                contentHolder.contentView.setBackgroundDrawable(
                                        ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white));
                            }
                        }
                    }
                }
                break;
                case 3: {
                    if (holder instanceof LoadingHolder) {
                        LoadingHolder loadingHolder = (LoadingHolder) holder;
                        // Loading wins over failure, so a retry in progress shows the spinner even
                        // if the previous load failed.
                        if (loadingMore) {
                            loadingHolder.showLoading();
                        } else if (loadFailed) {
                            loadingHolder.showFailed();
                        } else {
                            loadingHolder.showIdle();
                        }
                        // Set on each bind so a reused footer holder still calls this fragment's
                        // retry.
                        loadingHolder.loadMoreListener = loadMoreListener;
                    }
                }
                break;
                default: break;
            }
        }

        /**
         * Gives the id sent with the next page request: the last row's anime or comic id by
         * listType, or 0 when there are no rows or the last row is null, which loadContent treats
         * as a restart.
         */
        public final long getLastItemId() {
            if (contentItems.size() > 0){
                ComicContent latestItem = contentItems.get(contentItems.size() - 1);
                if (latestItem != null) {
                    switch (listType) {
                        case "area_anime":
                        case "category_anime":
                            return latestItem.getAnimeID();
                        default:
                            return latestItem.getComicID();
                    }
                }

            }
            return 0;
        }

        /**
         * Row holder for view types 1 and 6, adding the rank number views to the common comic row.
         */
        private final class RatingHolder extends ComicItemHolder {
            TextView indexText = null;
            ImageView indexImage = null;

            public RatingHolder(View itemView) {
                super(itemView);

                indexText = (TextView) ButterKnife.findById(itemView, R.id.comic_item_txt_index);
                indexImage = (ImageView) ButterKnife.findById(itemView, R.id.comic_item_img_index);
            }

            @Override
            public final void bindContent(ComicContent comicContent){
                super.bindContent(comicContent);

                // Shows the category title in the info line when the entry has a category and
                // hides the line otherwise; it reads content as set by the superclass bind.
                if (!TextTool.isEmpty(content.content_category)) {
                    infoText.setText(ComiData.findTitle(content.content_category, false));
                    infoText.setVisibility(View.VISIBLE);
                } else {
                    infoText.setText(null);
                    infoText.setVisibility(View.GONE);
                }
            }

            @Override
            protected final void initLayout() {
                super.initLayout();
            }
        }

        /**
         * Row holder for view types 2 and 7, showing the short description and the formatted
         * praise count.
         */
        private final class UpdateTimeHolder extends ComicItemHolder {
            private TextView praiseCountText;

            public UpdateTimeHolder(View itemView) {
                super(itemView);

                praiseCountText = (TextView) itemView.findViewById(R.id.comic_item_praise_count);
            }

            @Override
            public final void bindContent(ComicContent comicContent){
                super.bindContent(comicContent);

                // With a null entry the info and praise texts keep what the recycled view last
                // showed.
                if (content != null) {
                    infoText.setText(content.content_desc_lite);
                    praiseCountText.setText(ConvertTool.formatCount(content.content_praise_count));
                }
            }

            @Override
            protected final void initLayout() {
                super.initLayout();
            }
        }

        /**
         * Row holder for layout 8 rows below the header; it keeps its root view so the bind step
         * can change its background.
         */
        private final class RankContentHolder extends ComicItemHolder {
            TextView indexText = null;
            ImageView indexImage = null;

            View contentView;

            public RankContentHolder(View itemView) {
                super(itemView);

                indexText = (TextView) ButterKnife.findById(itemView, R.id.comic_item_txt_index);
                indexImage = (ImageView) ButterKnife.findById(itemView, R.id.comic_item_img_index);

                // The root view receives the rank-dependent background in onBindViewHolder.
                contentView = itemView;
            }

            @Override
            public final void bindContent(ComicContent comicContent){
                super.bindContent(comicContent);

                if (!TextTool.isEmpty(content.content_category)) {
                    infoText.setText(ComiData.findTitle(content.content_category, false));
                    infoText.setVisibility(View.VISIBLE);
                } else {
                    infoText.setText(null);
                    infoText.setVisibility(View.GONE);
                }
            }

            @Override
            protected final void initLayout() {
                super.initLayout();
            }
        }

        /**
         * Holder for view type 5: a wide poster with rank badge, category tag, score and title,
         * opening the entry on click.
         */
        private final class LargeItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout contentLayout = null;

            ComiImageView poster = null;

            TextView  indexText = null;
            ImageView indexImage = null;

            TextView categoryText = null;
            TextView       scoreText = null;
            TextView       titleText = null;

            ComicContent content = null;

            public LargeItemHolder(View itemView) {
                super(itemView);

                contentLayout = (RelativeLayout) itemView.findViewById(R.id.comic_item_content);
                poster = (ComiImageView) itemView.findViewById(R.id.comic_item_poster);
                categoryText = (TextView) itemView.findViewById(R.id.comic_item_category);
                scoreText = (TextView) itemView.findViewById(R.id.comic_item_score);
                titleText = (TextView) itemView.findViewById(R.id.comic_item_title);

                indexText = (TextView) itemView.findViewById(R.id.comic_item_index_txt);
                indexImage = (ImageView) itemView.findViewById(R.id.comic_item_index_img);

                // Only the content area handles clicks, using the entry stored by the last bind.
                contentLayout.setOnClickListener(this);
            }

            /**
             * Skips navigation when the bound entry is null, and passes the fragment's current
             * statInfo.
             */
            @Override
            public final void onClick(View view) {
                if (content != null) {
                    AreaContentNavigator.navigate(getContext(), content, statInfo);
                }
            }
        }
    }

    /**
     * Jumps to the first row without animation; the top padding is left as it is.
     */
    @Override
    public final void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    // geometry of the list, for the host's index bar

    public final int getFirstVisiblePosition() {
        // These getters return 0 when the views or layout manager do not exist yet.
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
    }

    public final int getFirstChildTop() {
        // Child 0 is the first attached view, which may be partly scrolled off or sit inside the
        // top padding.
        View child = mRecyclerView != null ? mRecyclerView.getChildAt(0) : null;
        return child != null ? child.getTop() : 0;
    }

    public final int getFirstChildHeight() {
        View child = mRecyclerView != null ? mRecyclerView.getChildAt(0) : null;
        return child != null ? child.getHeight() : 0;
    }

    /**
     * Counts rows plus header and footer as the adapter reports them, so an empty list gives 0.
     */
    public final int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public final int getListPaddingTop() {
        return mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0;
    }

    public final int getListHeight() {
        return mRecyclerView != null ? mRecyclerView.getHeight() : 0;
    }
}
