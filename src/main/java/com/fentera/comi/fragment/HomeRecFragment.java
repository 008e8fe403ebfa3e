/*
 * Shows a vertical list of recommendation areas, one row per RecArea, with a pull-down gesture
 * that reloads the list and, for a type-3 VIP who has not checked in, an extra check-in row.
 * HomeRecTask delivers area lists to taskCallback, which feeds RecAreaAdapter.updateData and
 * switches between the error, loading and list views. The pull gesture grows the RecyclerView's
 * top padding in touchListener, then animateRefreshTo and handler message 3022 ease that padding
 * to its target while scroll offsets go out to linkageListeners. The requesting and needRefresh
 * flags gate requestData so that only one request runs at a time. When type is 1, VipCheckinEvent
 * messages add or remove the check-in row and end a check-in pull.
 */
package com.fentera.comi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.RefreshEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.HomeRecTask;
import com.fentera.comi.user.AccountHelper;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.event.VipCheckinEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.view.recarea.EntranceView;
import com.fentera.comi.view.recarea.Poster3V490T;
import com.fentera.comi.view.recarea.RecBigPosterView;
import com.fentera.comi.view.recarea.RecGroupView;
import com.fentera.comi.view.recarea.RecMoreView;
import com.fentera.comi.view.recarea.RecRankPosterView;
import com.fentera.comi.view.recarea.RecTwoPosterView;
import com.fentera.comi.view.recarea.RelatedRecButton;
import com.fentera.comi.view.recarea.TitleView;
import com.fentera.comi.widget.BannerView;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.PullRefreshView;
import com.fentera.comi.widget.dialog.VipCheckinDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐
 */
public class HomeRecFragment extends BaseFragment implements Refreshable {

    // 视图控件
    @BindView(R.id.homepage_listview)
    RecyclerView mRecyclerView;
    @BindView(R.id.homepage_error)
    ErrorView mErrorView;

    @BindView(R.id.homepage_loading)
    LoadingView mLoadingView;

    @BindView(R.id.homepage_refreshview)
    PullRefreshView mRefreshView;

    /**
     * One adapter lives as long as the fragment and is set on each new RecyclerView in
     * onCreateView, so its area list outlasts a re-created view.
     */
    private final RecAreaAdapter adapter = new RecAreaAdapter();
    /**
     * Set in onCreateView; touchListener calls findViewByPosition on it, so it has to exist before
     * the first touch arrives.
     */
    private LinearLayoutManager layoutManager = null;

    // 滑动联动
    private int scrollOffset = 0;
    /**
     * Y of the previous ACTION_MOVE, where 0 means there is no previous point, so the first move
     * after a release only records its position. scrollOffset above holds the sum of the
     * non-positive dy values since the last downward scroll.
     */
    private float lastTouchY = 0f;

    // 数据请求
    private boolean requesting = false;
    /**
     * Defaults to 1 when newInstance is not used. The value 1 turns on the VIP check-in logic and
     * EventCenter registration, and the value is also passed to HomeRecTask.execute. onCreate and
     * onDestroy both test it, so it must not change between them. requesting above is set in
     * requestData and cleared only by a 502 result or a successful type-8 check-in event.
     */
    private int type = 1;
    /**
     * Created lazily by animateRefreshTo and shared with handlerCallback, which reads its current
     * Y on each animation step.
     */
    private Scroller scroller = null;

    /**
     * When true, onCreateView sets the list's bottom padding to the bottom bar height; every later
     * setPadding call passes getPaddingBottom back in, so that value is kept.
     */
    private boolean showBottomPadding = true;

    /**
     * Writes the fields straight onto the new instance before it is attached, so onCreate already
     * sees the chosen type when it decides whether to register for events.
     */
    public static HomeRecFragment newInstance(int type, boolean bottomPadding) {
        HomeRecFragment fragment = new HomeRecFragment();
        fragment.type = type;
        fragment.showBottomPadding = bottomPadding;
        return fragment;
    }

    private final ErrorView.ErrorViewListener errorListener = new ErrorView.ErrorViewListener() {
        @Override
        public void onRetryClick() {
            // The following request passes requestData's gate only if needRefresh is set or the
            // loading view is visible at that moment.
            resetState();
            requestData(true, false);
        }
    };

    /**
     * Reports the list's position to every linkage listener on each scroll, and asks them to reset
     * once the user has scrolled back up far enough.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mRecyclerView == null) {
                return;
            }
            // Upward scrolls (dy of zero or less) add up in scrollOffset, and any downward step
            // clears it. For example, dy values of -40, -50 and -50 leave -140, while a following
            // dy of 10 sets it back to 0.
            if (dy <= 0) {
                scrollOffset = scrollOffset + dy;
            } else {
                scrollOffset = 0;
            }

            if (linkageListeners != null) {

                int offset;

                int paddingTop = mRecyclerView.getPaddingTop();

                int scrollY = mRecyclerView.computeVerticalScrollOffset();

                // With a 60 px status bar the limit is 120 px, so a scrollOffset of -140 triggers
                // onReset. scrollOffset is not cleared here, so each further upward step keeps
                // calling onReset until a downward scroll arrives.
                boolean reset = DeviceInfo.getStatusBarHeight() > 0 && -scrollOffset > DeviceInfo.getStatusBarHeight() * 2;

                // A positive top padding means a pull is showing, so it is added back. A padding
                // of 200 and a scroll offset of 50 give 150; with no padding the same scroll gives
                // -50.
                if (paddingTop > 0) {
                    offset = paddingTop - scrollY;
                } else {
                    offset = -scrollY;
                }

                // onReset is called before onScrollOffset, so each listener resets first and then
                // applies the current offset.
                for (LinkageScrollListener listener : HomeRecFragment.this.linkageListeners) {

                    if (reset) {
                        listener.onReset();
                    }

                    listener.onScrollOffset(offset);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    // 下拉刷新的触摸处理
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Grows the list's top padding while the first row is fully shown and the finger
            // moves, then on release either starts a refresh or collapses the padding. Every path
            // returns false, so the RecyclerView still receives the event and scrolls normally.
            if (event == null) {
                return false;
            }

            // topVisible is true only when the row at position 0 is laid out and its top edge is
            // at or below the list's top edge, meaning the list cannot scroll up any further.
            int topOffset = 0;
            boolean topVisible = false;
            if (mRecyclerView != null) {
                View firstVisibleView = layoutManager.findViewByPosition(0);
                if (firstVisibleView != null) {

                    topOffset = firstVisibleView.getTop();

                    if (topOffset >= 0) {
                        topVisible = true;
                    }
                }
            }

            // Masking strips the pointer index bits. Pointer-down and pointer-up, cancel and any
            // other action go to the default branch, which leaves lastTouchY and the padding as
            // they are.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Both conditions are needed: the pull only begins once the list is at its top
                    // and a previous move point exists to measure from.
                    if (topVisible && lastTouchY > 0) {
                        float moveY = event.getY() - lastTouchY;

                        // 添加阻尼
                        int pullHeight = (int) (moveY * 0.5f);
                        // Only half of the finger's travel is applied, so a 40 px move down adds
                        // 20 px of padding. Moving up gives a negative value that shrinks the
                        // padding again.
                        int padding = mRecyclerView.getPaddingTop() + pullHeight;

                        if (mRecyclerView != null) {
                            mRecyclerView.setPadding(0, padding, 0, mRecyclerView.getPaddingBottom());
                            // The refresh header receives topOffset as it was measured before this
                            // padding change took effect.
                            mRefreshView.setRefreshHeight(topOffset);
                        }
                    }

                    // Recorded on every move, even when no pull happens, so a pull that starts
                    // partway through a drag measures from the last event and not from the
                    // touch-down point.
                    lastTouchY = event.getY();
                    return false;

                case MotionEvent.ACTION_UP:
                    if (mRecyclerView != null && mRefreshView != null) {

                        int paddingTop = 0;
                        // Past the refresh threshold, the padding settles at the header's normal
                        // height while the refresh runs; otherwise it returns to 0.
                        if (mRefreshView.isReadyToRefresh()) {

                            paddingTop = mRefreshView.getNormalHeight();

                            mRefreshView.startRefreshing();
                            // needRefresh has to be set before requestData is called, or its gate
                            // would drop the request while the loading view is hidden.
                            needRefresh = true;

                            boolean checkinShown = false;

                            // 如果是推荐页面&&用户登录&&用户是VIP&&领取VIP奖励区域存在
                            if (type == 1 && ComiAccount.isLogin()) {
                                // Claiming the VIP reward replaces the data reload for this pull.
                                // The check-in is started through AccountHelper, and the resulting
                                // type-8 VipCheckinEvent later stops the refresh animation in
                                // handleEvent.
                                ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();

                                if (accountInfo != null && accountInfo.vip != null
                                        && VipInfo.getValidVipType(accountInfo.vip) == 3
                                        && accountInfo.vip.checkined == 0 && adapter.hasVipCheckinArea()) {

                                    AccountHelper.notifyVipCheckin(8);
                                    // 领取VIP奖励上报
                                    Analytics.reportEvent("recommendation");

                                    checkinShown = true;
                                }
                            }

                            // The data request uses updateData true and no loading view; it runs
                            // only when the pull did not start a check-in.
                            if (!checkinShown) {
                                requestData(false, true);
                            }
                        } else {
                            // A release below the threshold hides the refresh header and sends the
                            // padding back to 0.
                            mRefreshView.setRefreshHeight(0);
                        }

                        // Runs in both cases, easing the padding from where the finger left it to
                        // its target.
                        animateRefreshTo(paddingTop);
                    }

                    // Clearing the last point means the next drag has to record a fresh position
                    // before any pull is applied.
                    lastTouchY = 0.0f;

                    // Posted on every release, whether or not the list was pulled.
                    EventCenter.post(new RefreshEvent());

                    break;

                default:
                    return false;
            }

            return false;
        }
    };

    // 滚动动画处理，回弹效果
    private final StaticHandler.StaticHandlerListener handlerCallback = new StaticHandler.StaticHandlerListener() {
        // Each 3022 message advances scroller by one step, applies its Y as the list's top padding
        // and posts another 3022. The loop ends when computeScrollOffset returns false, which
        // happens once the animation's duration has run out or forceFinished has been called.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3022: {
                    if (scroller != null) {
                        if (scroller.computeScrollOffset()) {
                            int newY = scroller.getCurrY();

                            // Listeners follow the padding only while the list is scrolled to its
                            // very top and the value is not negative, so during an animation the
                            // padding stands in for the scroll offset.
                            if (linkageListeners != null && newY >= 0 && mRecyclerView.computeVerticalScrollOffset() == 0) {
                                for (LinkageScrollListener listener : HomeRecFragment.this.linkageListeners) {
                                    listener.onScrollOffset(newY);
                                }
                            }

                            mRecyclerView.setPadding(0, newY, 0, mRecyclerView.getPaddingBottom());
                            handler.sendEmptyMessage(3022);
                        }
                    }
                }
                break;

                default:
                    // Do nothing;
                    break;
            }
        }
    };

    /**
     * Declared after handlerCallback because field initializers run in the order they are written;
     * placed earlier, it would be built with a null listener.
     */
    private final StaticHandler handler = new StaticHandler(handlerCallback);

    /**
     * Receives HomeRecTask results. A result of type 501 fills the list only while it is still
     * empty, while a result of type 502 ends the request and settles the views. Both update the
     * list through RecAreaAdapter.updateData.
     */
    private final HomeRecTask.ResultCallback taskCallback = new HomeRecTask.ResultCallback() {

        @Override
        public void onResult(int type, int errCode, List<RecArea> areas) {
            // This type is the callback parameter and hides the fragment's field of the same name,
            // which is why the code below reaches that field through HomeRecFragment.this.
            switch (type) {
                case 501: {

                    // A 501 result with code 499 is applied only while the adapter is empty; it
                    // never replaces rows already shown. It also leaves requesting set, so a 502
                    // result is still needed to end the request.
                    if (errCode == 499 && areas != null) {
                        if (adapter.getItemCount() == 0) {
                            boolean dirty = adapter.updateData(areas);
                            if (dirty) {
                                adapter.notifyDataSetChanged();
                            }

                            if (mErrorView != null && mLoadingView != null && mRecyclerView != null) {
                                mErrorView.setVisibility(View.GONE);
                                mLoadingView.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }

                case 502: {

                    // Only code 501 with a list counts as success. Any other result keeps the
                    // current rows and shows the error view only when there is nothing else to
                    // display.
                    if (errCode == 501 && areas != null) {
                        boolean dirty = adapter.updateData(areas);
                        if (dirty) {
                            adapter.notifyDataSetChanged();
                        }

                        if (mErrorView != null && mLoadingView != null && mRecyclerView != null) {
                            mErrorView.setVisibility(View.GONE);
                            mLoadingView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (adapter.getItemCount() == 0) {

                            if (mErrorView != null && mLoadingView != null && mRecyclerView != null) {
                                mErrorView.setVisibility(View.VISIBLE);
                                mLoadingView.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    // Runs after every 502 result, success or not, so a pull-to-refresh always
                    // collapses when the request ends.
                    if (mRefreshView != null) {
                        mRefreshView.stopRefreshing();
                        mRefreshView.setRefreshHeight(0);
                    }

                    if (mRecyclerView != null) {
                        animateRefreshTo(0);
                    }

                    // Cleared here and not for 501, so requestData keeps refusing new calls until
                    // the 502 result arrives.
                    requesting = false;
                    break;
                }

                default:
                    break;
            }

            // Runs after every result because updateData replaces the whole list and drops any
            // check-in row added before. addVipCheckinArea returns early when the row is already
            // present or the list is null.
            if (HomeRecFragment.this.type == 1 && ComiAccount.isLogin()) {
                adapter.addVipCheckinArea();
            }
        }
    };

    /**
     * Starts HomeRecTask unless a request is already running, or nothing asked for a refresh and
     * the loading view is not showing. showLoading swaps the list for the loading view; updateData
     * is passed through to the task unchanged.
     */
    private void requestData(boolean showLoading, boolean updateData) {

        new StringBuilder("postDataRequest nedpatedata: ").append(needRefresh);

        // 正在请求中， 直接退出
        if (requesting) {
            return;
        }

        // 无需刷新且未在加载中，直接退出
        if (needRefresh == false && mLoadingView.getVisibility() != View.VISIBLE) {
            return;
        }

        // After both gates, the flags are set before the task starts, so a second call made before
        // the result arrives returns at the first gate.
        requesting = true;
        needRefresh = false;

        // The three views are switched only when all of them are bound, so a call made while the
        // view is torn down still starts the task.
        if (showLoading) {
            if (mErrorView != null && mLoadingView != null && mRecyclerView != null) {
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        }
        HomeRecTask.execute(type, updateData, taskCallback);
    }

    private void animateRefreshTo(int height) {
        // Does nothing once the host activity is gone or finishing, since Scroller needs its
        // context.
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (scroller == null) {
            scroller = new Scroller(getHostActivity(), new DecelerateInterpolator());
        }

        // Stopping the current animation and removing pending 3022 messages keeps two step loops
        // from driving the same padding at once.
        scroller.forceFinished(true);
        handler.removeMessages(3022);

        // Animates from the current top padding to height over 100 ms. From a padding of 180 to 0
        // this starts at Y 180 and moves by -180.
        scroller.startScroll(0, mRecyclerView.getPaddingTop(), 0, height - mRecyclerView.getPaddingTop(), 100);

        handler.sendEmptyMessage(3022);
    }

    /**
     * Maps each RecArea to a row whose view type is its area type, builds a dedicated view for
     * each type and binds the area data into that view's fields.
     */
    private final class RecAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the list object handed in through updateData itself. addVipCheckinArea and
         * removeVipCheckinArea change that same list in place.
         */
        private List<RecArea> areas = null;

        /**
         * Returns null for any index past the end and for a null list; callers check for null
         * before they use the area.
         */
        private RecArea getArea(int index) {
            if (areas != null && index < areas.size()) {
                return areas.get(index);
            }

            return null;
        }

        // 条目数量
        @Override
        public int getItemCount() {
            if (areas != null) {
                return areas.size();
            }

            return 0;
        }

        // 条目类型
        @Override
        public int getItemViewType(int position) {
            // Positions past the end give -1, which no case in onCreateViewHolder handles.
            if (areas != null && position < areas.size()) {
                return areas.get(position).mAreaType;
            }

            return -1;
        }

        // 创建条目视图
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            // Each view type creates its own view class wrapped in a RecAreaHolder. Types 6 and 11
            // inflate layouts, and any other type, including -1, leaves the holder null.
            switch (viewType) {
                case 0: {
                    BannerView bannerView = new BannerView(parent.getContext(), "HomeRecFragment", true);
                    viewHolder = new RecAreaHolder(bannerView);
                    break;
                }

                case 1: {
                    TitleView titleView = new TitleView(parent.getContext());
                    viewHolder = new RecAreaHolder(titleView);
                    break;
                }

                case 2: {
                    RecTwoPosterView recTwoPosterView = new RecTwoPosterView(parent.getContext());
                    viewHolder = new RecAreaHolder(recTwoPosterView);
                    break;
                }

                case 4: {
                    RecRankPosterView rankPosterView = new RecRankPosterView(parent.getContext());
                    viewHolder = new RecAreaHolder(rankPosterView);
                    break;
                }

                case 3: {
                    Poster3V490T poster3V490T = new Poster3V490T(parent.getContext());
                    viewHolder = new RecAreaHolder(poster3V490T);
                    break;
                }

                case 5: {
                    RecBigPosterView bigPosterView = new RecBigPosterView(parent.getContext());
                    viewHolder = new RecAreaHolder(bigPosterView);
                    break;
                }

                case 6: {
                    RecAreaHolder holder = new RecAreaHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.list_end_view, parent, false));

                    viewHolder = holder;
                    break;
                }

                case 7: {
                    RecGroupView groupView = new RecGroupView(parent.getContext());
                    viewHolder = new RecAreaHolder(groupView);
                    break;
                }

                case 8: {
                    RecMoreView moreView = new RecMoreView(parent.getContext());
                    viewHolder = new RecAreaHolder(moreView);
                    break;
                }

                case 9: {
                    EntranceView entranceView = new EntranceView(parent.getContext());
                    viewHolder = new RecAreaHolder(entranceView);
                    break;
                }

                case 10: {
                    RelatedRecButton relatedRecButton = new RelatedRecButton(parent.getContext());
                    viewHolder = new RecAreaHolder(relatedRecButton);
                    break;
                }

                // The check-in layout is a LinearLayout whose first child is a ComiImageView;
                // binding for type 11 relies on that structure.
                case 11: {
                    RecAreaHolder holder = new RecAreaHolder(
                            LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.list_vip_checkin_view, parent, false));

                    viewHolder = holder;
                    break;
                }

                default:
                    // Do nothing;
                    break;
            }

            return viewHolder;
        }

        // 绑定条目数据
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The type is read again from the area at this position, and each case checks the
            // holder's view class before casting, so a holder of the wrong class is skipped
            // without binding.
            int areaType = getItemViewType(position);

            switch (areaType) {
                case 0: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof BannerView) {
                            BannerView bannerView = (BannerView) viewHolder.view;
                            RecArea area = getArea(position);

                            if (area != null) {
                                List<BannerView.BannerItem> bannerItems = new ArrayList<>();
                                // Pages are built only when the area has content. The page
                                // indicator is hidden when there is exactly one page, so the pager
                                // needs at least two items before its index is shown.
                                if (area.mDataList != null && area.mDataList.size() > 0) {

                                    for (RecArea.AreaContent content : area.mDataList) {
                                        BannerView.BannerItem bannerItem = bannerView.new BannerItem();
                                        bannerItem.poster = content.mPoster;
                                        bannerItem.content = content;
                                        bannerItems.add(bannerItem);
                                    }

                                    bannerView.mPagerIndex.setVisibility(bannerItems.size() == 1 ? View.INVISIBLE : View.VISIBLE);
                                }

                                bannerView.source = 1;
                                bannerView.areaFor = area.mAreaFor;

                                // 构造传入BannerItem的stat_from和stat_from_name
                                StatInfo statInfo = area.getStatInfo();
                                // The fields are set on the object that getStatInfo returns, which
                                // the pager adapter then receives with the items.
                                statInfo.stat_from = "homepage";
                                statInfo.stat_from_name = "首页Banner";

                                bannerView.pagerAdapter.setItems(bannerItems, statInfo);
                            }

                            // needJump works once per banner view: the first bind after it is set
                            // moves to page 1 when startAtSecond is true, and later binds leave
                            // the page alone.
                            if (bannerView.needJump) {
                                bannerView.needJump = false;
                                if (bannerView.startAtSecond) {
                                    bannerView.mViewPager.setCurrentItem(1);
                                }
                            }

                            bannerView.pagerAdapter.notifyDataSetChanged();
                            bannerView.mPagerIndex.setViewPager(bannerView.mViewPager);
                            // Auto-play starts only with more than one page. The notify and the
                            // indicator reset run even when the area is null and the items were
                            // not replaced.
                            if (bannerView.pagerAdapter.getCount() > 1) {
                                bannerView.startAutoPlay();
                            }
                            bannerView.refreshState();
                        }
                    }
                    break;
                }

                case 1: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof TitleView) {
                            TitleView titleView = (TitleView) viewHolder.view;
                            titleView.area = getArea(position);
                            if (titleView.area != null) {
                                titleView.mTxtMain.setText(titleView.area.mAreaTitle);
                                titleView.mTxtSub.setText(titleView.area.mSubTitle);

                                switch (titleView.area.mAreaStyle) {
                                    // Styles 1, 3, 4, 5 and 6 each have their own icon and
                                    // more-button background; any other value, including 2, uses
                                    // the style-2 drawables.
                                    case 1: {
                                        titleView.mImgIcon.setImageResource(R.drawable.rec_area_title_ic1);
                                        titleView.mTxtMore.setBackgroundResource(R.drawable.selector_btn_rec_titleview_more1);
                                        break;
                                    }

                                    case 3: {
                                        titleView.mImgIcon.setImageResource(R.drawable.rec_area_title_ic3);
                                        titleView.mTxtMore.setBackgroundResource(R.drawable.selector_btn_rec_titleview_more3);
                                        break;
                                    }

                                    case 4: {
                                        titleView.mImgIcon.setImageResource(R.drawable.rec_area_title_ic4);
                                        titleView.mTxtMore.setBackgroundResource(R.drawable.selector_btn_rec_titleview_more4);
                                        break;
                                    }

                                    case 5: {
                                        titleView.mImgIcon.setImageResource(R.drawable.rec_area_title_ic5);
                                        titleView.mTxtMore.setBackgroundResource(R.drawable.selector_btn_rec_titleview_more5);
                                        break;
                                    }

                                    case 6: {
                                        titleView.mImgIcon.setImageResource(R.drawable.rec_area_title_ic6);
                                        titleView.mTxtMore.setBackgroundResource(R.drawable.selector_btn_rec_titleview_more6);
                                        break;
                                    }

                                    default: {
                                        titleView.mImgIcon.setImageResource(R.drawable.rec_area_title_ic2);
                                        titleView.mTxtMore.setBackgroundResource(R.drawable.selector_btn_rec_titleview_more2);
                                        break;
                                    }
                                }

                                // The more button shows only for clickable areas; it is hidden
                                // with GONE, so the title lays out as if the button were absent.
                                titleView.mTxtMore.setVisibility(titleView.area.mClickAble ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                    break;
                }

                case 2: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof RecTwoPosterView) {
                            RecTwoPosterView poster = (RecTwoPosterView) viewHolder.view;
                            poster.area = getArea(position);
                            // Child views are created the first time they are needed and kept for
                            // later binds. With one content item, the first slot is bound as 1 and
                            // any old second slot is removed; with none, both are removed.
                            if (poster.area != null && poster.area.mDataList != null) {
                                if (poster.area.mDataList.size() > 0) {
                                    // offset returns to 0 whenever a child view is added, here and
                                    // in the other poster and group cases below.
                                    if (poster.firstItem == null) {
                                        poster.firstItem = poster.new PosterItem(poster.getContext());
                                        poster.offset = 0;
                                        poster.addView(poster.firstItem);
                                    }
                                    poster.firstItem.bind(poster.area.mDataList.get(0), 1);
                                } else {
                                    if (poster.firstItem != null) {
                                        poster.removeView(poster.firstItem);
                                        poster.firstItem = null;
                                    }
                                }

                                if (poster.area.mDataList.size() > 1) {
                                    if (poster.secondItem == null) {
                                        poster.secondItem = poster.new PosterItem(poster.getContext());
                                        poster.offset = 0;
                                        poster.addView(poster.secondItem);
                                    }
                                    poster.secondItem.bind(poster.area.mDataList.get(1), 2);
                                } else {
                                    if (poster.secondItem != null) {
                                        poster.removeView(poster.secondItem);
                                        poster.secondItem = null;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                case 4: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof RecRankPosterView) {
                            RecRankPosterView rankPoster = (RecRankPosterView) viewHolder.view;
                            rankPoster.area = getArea(position);
                            // topRank is true only when the first content item has mIndex 1.
                            rankPoster.topRank = (rankPoster.area != null && rankPoster.area.mDataList != null && rankPoster.area.mDataList.get(0) != null
                                    && rankPoster.area.mDataList.get(0).mIndex == 1);
                            if (rankPoster.area != null && rankPoster.area.mDataList != null) {
                                if (rankPoster.area.mDataList.size() > 0) {
                                    RecArea.AreaContent content = rankPoster.area.mDataList.get(0);
                                    if (rankPoster.posterItem == null) {
                                        rankPoster.posterItem = rankPoster.new PosterItem(rankPoster.getContext());
                                        rankPoster.offset = 0;
                                        rankPoster.addView(rankPoster.posterItem);
                                    }

                                    if (rankPoster.infoItem == null) {
                                        rankPoster.infoItem = rankPoster.new InfoItem(rankPoster.getContext());
                                        rankPoster.offset = 0;
                                        rankPoster.addView(rankPoster.infoItem);
                                    }

                                    rankPoster.posterItem.bind(content);
                                    rankPoster.infoItem.bind(content);

                                    // The divider is added after the poster and info items, so it
                                    // comes last among the three children, and all three are
                                    // removed together when the list is empty.
                                    if (rankPoster.divider == null) {
                                        rankPoster.divider = new View(rankPoster.getContext());
                                        rankPoster.divider.setBackgroundResource(R.color.common_gray_line);
                                        rankPoster.addView(rankPoster.divider);
                                    }
                                } else {
                                    if (rankPoster.posterItem != null) {
                                        rankPoster.removeView(rankPoster.posterItem);
                                        rankPoster.posterItem = null;
                                    }

                                    if (rankPoster.infoItem != null) {
                                        rankPoster.removeView(rankPoster.infoItem);
                                        rankPoster.infoItem = null;
                                    }

                                    if (rankPoster.divider != null) {
                                        rankPoster.removeView(rankPoster.divider);
                                        rankPoster.divider = null;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                case 3: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof Poster3V490T) {
                            Poster3V490T poster3View = (Poster3V490T) viewHolder.view;
                            // Poster3V490T receives the area itself, which may be null past the
                            // end of the list.
                            poster3View.setData(getArea(position));
                        }
                    }
                    break;
                }

                case 5: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof RecBigPosterView) {
                            RecBigPosterView bigPoster = (RecBigPosterView) viewHolder.view;
                            bigPoster.area = getArea(position);
                            // Same pattern as the two-poster case but with a single slot: one
                            // content item or more binds the first as 1, and an empty list removes
                            // the slot.
                            if (bigPoster.area.mDataList.size() > 0) {
                                if (bigPoster.posterItem == null) {
                                    bigPoster.posterItem = bigPoster.new PosterItem(bigPoster.getContext());
                                    bigPoster.offset = 0;
                                    bigPoster.addView(bigPoster.posterItem);
                                }

                                bigPoster.posterItem.bind(bigPoster.area.mDataList.get(0), 1);
                            } else {
                                if (bigPoster.posterItem != null) {
                                    bigPoster.removeView(bigPoster.posterItem);
                                    bigPoster.posterItem = null;
                                }
                            }

                        }
                    }

                    break;
                }

                case 6: {
                    // Do nothing
                    break;
                }

                case 7: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof RecGroupView) {
                            RecGroupView groupView = (RecGroupView) viewHolder.view;
                            groupView.area = getArea(position);
                            // Two GroupItem slots as in the two-poster case: items 0 and 1 are
                            // bound as 1 and 2, and a slot without data is removed.
                            if (groupView.area.mDataList.size() > 0) {
                                if (groupView.firstItem == null) {
                                    groupView.firstItem = groupView.new GroupItem(groupView.getContext());
                                    groupView.offset = 0;
                                    groupView.addView(groupView.firstItem);
                                }
                                groupView.firstItem.bind(groupView.area.mDataList.get(0), 1);
                            } else {
                                if (groupView.firstItem != null) {
                                    groupView.removeView(groupView.firstItem);
                                    groupView.firstItem = null;
                                }
                            }

                            if (groupView.area.mDataList.size() > 1) {
                                if (groupView.secondItem == null) {
                                    groupView.secondItem = groupView.new GroupItem(groupView.getContext());
                                    groupView.offset = 0;
                                    groupView.addView(groupView.secondItem);
                                }

                                groupView.secondItem.bind(groupView.area.mDataList.get(1), 2);
                            } else {
                                if (groupView.secondItem != null) {
                                    groupView.removeView(groupView.secondItem);
                                    groupView.secondItem = null;
                                }
                            }
                        }
                    }
                    break;
                }

                case 8: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof RecMoreView) {
                            RecMoreView moreView = (RecMoreView) viewHolder.view;
                            RecArea area = getArea(position);

                            if (area != null) {
                                // The edge flags are passed with isLast first and isFirst second.
                                moreView.setEdgeState(area.isLast, area.isFirst);
                                moreView.bind(area.getRecKey(), position, area.mMaxContent, area.mRecController, area);
                            }
                        }
                    }
                    break;
                }

                case 9: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof EntranceView) {
                            EntranceView entranceView = (EntranceView) viewHolder.view;
                            RecArea area = getArea(position);

                            if (area != null) {
                                // The view receives the whole content list, and binding is skipped
                                // when the area is null.
                                entranceView.setData(area.mDataList);
                            }
                        }
                    }
                    break;
                }

                case 10: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof RelatedRecButton) {
                            RelatedRecButton relatedRecButton = (RelatedRecButton) viewHolder.view;
                            relatedRecButton.setArea(getArea(position));
                        }
                    }
                    break;
                }

                case 11: {
                    if (holder instanceof RecAreaHolder) {
                        RecAreaHolder viewHolder = (RecAreaHolder) holder;
                        if (viewHolder.view instanceof LinearLayout) {
                            ComiImageView vipCheckinImage = (ComiImageView)(((LinearLayout)viewHolder.view).getChildAt(0));
                            // The controller is built only once per image view, so rebinding the
                            // row does not restart the animation.
                            if (vipCheckinImage.getController() == null) {
                                // A res URI whose path is the drawable's resource id loads that
                                // drawable through Fresco; setAutoPlayAnimations starts any
                                // animation as soon as it is loaded.
                                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.vip_checkiin_button)).build();
                                vipCheckinImage.setController((com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                                        .setUri(uri)
                                        .setAutoPlayAnimations())
                                        .build());
                            }
                        }
                    }
                    break;
                }

                default:
                    // Do nothing;
                    break;
            }
        }

        /**
         * Replaces the list every time, even when nothing changed. It returns true on the first
         * load or a null list, when the lists differ in size or in area IDs by position, or when
         * any area ID in both lists has a different mUpdateTime.
         */
        public boolean updateData(List<RecArea> areaList) {

            // Starts as true, so a null list on either side counts as a change.
            boolean dataChanged = true;

            if (areas != null && areaList != null) {

                // Sizes are compared first, then area IDs position by position, stopping at the
                // first mismatch.
                dataChanged = areas.size() != areaList.size();
                for (int i = 0; !dataChanged && i < areas.size(); i++) {
                    dataChanged = areas.get(i).mAreaID != areaList.get(i).mAreaID;
                }

                // Matches areas by ID at any position and stops at the first shared ID whose
                // mUpdateTime differs. With the same IDs in the same order and only the second
                // area's time changed, this loop alone returns true.
                loop:
                for (RecArea area : areas) {

                    for (RecArea area2 : areaList) {
                        if (area.mAreaID == area2.mAreaID && area.mUpdateTime != area2.mUpdateTime) {
                            dataChanged = true;
                            break loop;
                        }
                    }
                }
            }

            // Assigned whatever the result, so the adapter always holds the latest list even when
            // no notify follows.
            this.areas = areaList;

            return dataChanged;
        }

        /**
         * Inserts the check-in row at index 1, directly after the first area, for a type-3 VIP who
         * has not checked in. It needs existing data and at most one such row. An empty list
         * gets the row at index 0.
         */
        public void addVipCheckinArea() {
            // At most one check-in row is kept. With a null list there is nothing to insert into,
            // so the row waits until the next result.
            if (hasVipCheckinArea() || this.areas == null) {
                return;
            }

            ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();

            if (accountInfo != null && accountInfo.vip != null) {

                // 如果是VIP用户且没有签到，添加VIP领取奖励区域
                if (VipInfo.getValidVipType(accountInfo.vip) == 3 && accountInfo.vip.checkined == 0) {

                    // The new row has to report area type 11 so that hasVipCheckinArea and
                    // removeVipCheckinArea can find it and onCreateViewHolder inflates the
                    // check-in layout.
                    RecArea vipArea = new RecArea(1, 11, 0);

                    // With a list of five areas the row goes to index 1, right after the first
                    // area; an empty list gets it at index 0.
                    this.areas.add(Math.min(1, this.areas.size()), vipArea);

                    // This is the fragment's adapter field, which is this same adapter instance.
                    adapter.notifyDataSetChanged();
                }
            }
        }

        public void removeVipCheckinArea() {

            if (this.areas == null) {
                return;
            }

            // Removes only the first type-11 row, which is enough because addVipCheckinArea never
            // inserts a second one, then refreshes the whole list.
            for (int index = 0; index < this.areas.size(); index++) {
                RecArea area = this.areas.get(index);
                if (area.getAreaType() == 11) {
                    this.areas.remove(index);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        /**
         * Scans every row and returns true at the first area of type 11; a null list counts as
         * having none.
         */
        public boolean hasVipCheckinArea() {
            if (this.areas == null) {
                return false;
            }

            for (int index = 0; index < this.areas.size(); index++) {
                RecArea area = this.areas.get(index);
                if (area.getAreaType() == 11) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Keeps the item view in view so the bind code can test and cast its class.
     */
    private final class RecAreaHolder extends RecyclerView.ViewHolder {

        View view = null;

        public RecAreaHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Binds the views, sets up the list's layout manager, listeners, padding and adapter, and
        // then starts the first data request.
        View root = inflater.inflate(R.layout.fragment_showcase, container, false);
        ButterKnife.bind(this, root);

        layoutManager = new LinearLayoutManager(getHostActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Removing the listener before adding it keeps a re-created view from registering the same
        // scroll listener twice.
        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.addOnScrollListener(scrollListener);

        // Pull-to-refresh runs through this touch listener, which returns false so the list's own
        // scrolling still works.
        mRecyclerView.setOnTouchListener(touchListener);

        // Top padding starts at 0; the pull gesture uses it, and the bottom padding set here is
        // carried through every later padding change.
        mRecyclerView.setPadding(0, 0, 0,
                showBottomPadding ? getHostActivity().getResources().getDimensionPixelSize(R.dimen.bottom_bar_height) : 0);

        mRecyclerView.setAdapter(adapter);

        mErrorView.setErrorViewListener(errorListener);

        // Shows the loading view while the request runs, as long as requestData's gate lets the
        // call through.
        requestData(true, false);

        return root;
    }

    @Override
    protected void onFragmentShow(int position) {
        super.onFragmentShow(position);

        // Auto-play is started only when the first child on screen is the banner.
        BannerView bannerView = getHeaderBanner();
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }

        // Starts a request only when needRefresh is set or the loading view is still showing, so a
        // page that has already loaded is not fetched again simply by being shown.
        requestData(false, false);

        // needsNotify forces the adapter to rebind every visible row when the page becomes
        // visible.
        if (needsNotify) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onFragmentHide(int position) {
        // Auto-play is stopped before the base class handles the hide.
        BannerView bannerView = getHeaderBanner();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }

        super.onFragmentHide(position);
    }

    @Override
    public boolean canPullToRefresh() {
        // Always returns false; this class runs its own pull gesture through touchListener.
        return false;
    }

    @Override
    public void refresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            // Sets needRefresh after jumping to the top, so requestData passes its gate without
            // showing the loading view. Unlike a pull, updateData is false here.
            needRefresh = true;

            requestData(false, false);

        }
    }

    private BannerView getHeaderBanner() {
        if (mRecyclerView != null) {
            // Child 0 is the first row on screen, not the first adapter position, so once the
            // banner has scrolled out of view this returns null and auto-play is left alone.
            View view = mRecyclerView.getChildAt(0);
            if (view instanceof BannerView) {
                return (BannerView) view;
            }
        }

        return null;
    }

    /**
     * Delivered on the main thread, so the adapter and views can be changed directly. Events are
     * received only when type is 1, since only then does onCreate register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(VipCheckinEvent event) {

        if (event == null) {
            return;
        }

        // Types 7 and 9 only add or remove the check-in row and ignore success.
        if (event.type == 7) {
            // 添加 VIP 签到奖励区域
            adapter.addVipCheckinArea();
            return;
        }

        if (event.type == 9) {
            // 移除 VIP 签到奖励区域
            adapter.removeVipCheckinArea();
            return;
        }

        // A successful type-8 event ends a check-in pull, which never called requestData, so the
        // refresh header and padding are reset here. Any successful event removes the check-in
        // row.
        if (event.success) {

            if (event.type == 8) {
                final VipCheckinDialog dialog = new VipCheckinDialog(getHostActivity());

                // The localized template receives event.points as its format argument.
                String tipText = String.format(getString(R.string.vip_checkined_dialog_tip), event.points);
                dialog.tipView.setText(tipText);
                dialog.show();

                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                    mRefreshView.setRefreshHeight(0);
                }

                if (mRecyclerView != null) {
                    animateRefreshTo(0);
                }

                // Cleared here as well, so a pull that ended in a check-in does not block the next
                // requestData call.
                requesting = false;
            }

            adapter.removeVipCheckinArea();
            adapter.notifyDataSetChanged();
        } else {
            // A failed check-in pull shows an error toast and collapses the header, but keeps the
            // check-in row.
            if (event.type == 8) {
                ComiToast.show(R.string.vip_checkin_error);

                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                    mRefreshView.setRefreshHeight(0);
                }

                if (mRecyclerView != null) {
                    animateRefreshTo(0);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration depends on type, and onDestroy unregisters under the same test, so the two
        // stay paired.
        if (type == 1) {
            EventCenter.register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (type == 1) {
            EventCenter.unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops auto-play when the host pauses, but only while the banner is the first row on
        // screen.
        BannerView bannerView = getHeaderBanner();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors onPause: auto-play restarts only when the banner is the first row on screen.
        BannerView bannerView = getHeaderBanner();
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    public final void scrollToTop() {
        // Jumps to position 0 without animation and without starting a refresh, unlike refresh().
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
