/*
 * Runs a recharge screen that loads a page of cards and banners in the background, lets a
 * logged-in user pick a card, and then checks the resulting payment with a server query. loadPage
 * submits a RechargePageTask, and pageListener fills the adapter and switches between the loading,
 * list and error views. Picking a card opens a RechargeSelectDialog; its onPayResult stores
 * orderId, and onPayStart queries that order, with onQueryFinished clearing it and reloading the
 * page. orderId is the shared state linking the dialog, the query, a new card selection and
 * onDestroy. A touch listener stretches the first banner row on pull-down and reloads the page
 * past a threshold.
 */
package com.fentera.comi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.Intents;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.RechargeListAdapter;
import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.event.DutyChangedEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.RefreshEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.RechargePageTask;
import com.fentera.comi.task.business.RechargePayTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.BannerView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.comi.widget.dialog.RechargeSelectDialog;
import com.fentera.third.ThirdPartySdk;
import com.fentera.third.WeixinHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.recharge_listview)
    ListView                mListView;
    @BindView(R.id.recharge_loading)
    LoadingView             mLoadingView;
    @BindView(R.id.recharge_error)
    ErrorView               mErrorView;
    @BindView(R.id.recharge_titlebar)
    ComiTitleBar            mComiTitleBar;
    @BindView(R.id.recharge_layout_account_bind_tip)
    View                    mLayoutBindTip;


    /**
     * Y of the previous ACTION_MOVE, reset to 0 on release; while it is 0 a move only records its
     * position and stretches nothing.
     */
    private float                                           touchStartY = 0;
    /**
     * Returned from onTouch, so the list stops scrolling while the banner is stretched away from
     * its normal height.
     */
    private boolean                                         consumeTouch = false;
    /**
     * When true, pull-down neither updates the refresh progress nor starts a reload on release.
     */
    private boolean                                         refreshing = false;
    /**
     * Keeps the page view report to one per activity instance, although onResume runs many times.
     */
    private boolean     statPageReported = false;
    private RechargeListAdapter                             adapter;
    private RechargeSelectDialog                            selectDialog;
    /**
     * Order waiting to be queried: set by onPayResult with option 0, cleared by onQueryFinished or
     * a new card selection, and cancelled in onDestroy if still set.
     */
    private String                                          orderId;
    /**
     * Non-null while the payment-failed dialog is open, so repeated failures do not stack dialogs.
     */
    private ConfirmDialog      confirmDialog ;

    /**
     * The source ids and statInfo come from the launching intent and are only passed to the
     * recharge analytics reports.
     */
    private long        sourceWorkId;
    private long        sourceEpisodeId;
    private long        sourcePostId;
    private long        themeId;
    private StatInfo    statInfo;

    /**
     * Back button on the title bar just closes the activity.
     */
    private final class TitleBarBackListener extends ComiTitleBar.TitleBarListener {
        @Override
        public void onTitleBarBackClick() { finish(); }
    }

    /*
     * 处理充值返回信息
     *
     * */
    private RechargeSelectDialog.Listener selectListener = new RechargeSelectDialog.Listener() {
        // Option 0 keeps the order id for onPayStart, -11 shows the repeat-recharge message, and
        // any other option shows the server error.
        @Override
        public void onPayResult(int option, String orderId) {

            if (option == 0) {
                RechargeActivity.this.orderId = orderId;
            } else if (option == -11) {
                ComiToast.show(R.string.recharge_err_repeat);
            } else {
                ComiToast.show(R.string.recharge_err_server);
            }
        }

        @Override
        public void onPayStart(String orderId) {
            // The query runs only if onPayResult already stored an order; otherwise only the pay
            // result is reported.
            if (!TextTool.isEmpty(RechargeActivity.this.orderId)) {
                ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
                String cardPassword = null;
                if (accountInfo != null) {
                    cardPassword = accountInfo.ccpwd;
                }

                // The adapter shows loading until onQueryFinished resets the flag.
                if (adapter != null) {
                    adapter.loading = true;
                    adapter.notifyDataSetChanged();
                }

                RechargePayTask.queryRecharge(RechargeActivity.this.orderId, cardPassword, payListener);
                // Maps the entry point to an analytics type, e.g. "buy_post" gives 2; an unknown
                // stat_from leaves -1 and skips the report.
                if (statInfo != null && !TextTool.isEmpty(statInfo.stat_from)) {
                    int statType = -1;
                    switch (statInfo.stat_from) {
                        case "mine":
                            statType = 0;
                            break;
                        case "ep_buy":
                            statType = 1;
                            break;
                        case "buy_post":
                            statType = 2;
                            break;
                        case "reward_post":
                            statType = 3;
                            break;
                        case "theme_mall":
                            statType = 4;
                            break;
                    }

                    if (statType != -1) {
                        Analytics.reportRecharge(statType, RechargeActivity.this.sourceWorkId, RechargeActivity.this.sourceEpisodeId,
                                    RechargeActivity.this.sourcePostId, RechargeActivity.this.themeId, orderId);

                    }
                }

                // Marks the result OK as soon as the query starts, whatever the query later
                // returns.
                setResult(RESULT_OK);
            }
            // Reported even when no order was stored.
            Analytics.reportPayResult(statInfo);
        }

        @Override
        public void onPayOption(int option, String orderId) {
            // Only option 0 with WeixinHelper reporting not installed gets its own message; every
            // other case, including option 0 when installed, shows the server error.
            if (option == 0 && !WeixinHelper.isInstalled()) {
                ComiToast.show(R.string.weixin_not_installed);
            } else {
                ComiToast.show(R.string.recharge_err_server);
            }
        }

        @Override
        public void onPayCancel(String orderId) {
            ComiToast.show(R.string.recharge_cancel);
        }
    };

    /*
     * 网络支付信息
     * */
    private RechargePayTask.RechargePayCallback     payListener = new RechargePayTask.RechargePayCallback() {
        // Only onQueryFinished acts; these payment-info and error callbacks do nothing here.
        @Override
        public void onAlipayInfo(String orderId, RechargePayTask.AlipayInfo alipayInfo) { }

        @Override
        public void onQQPayInfo(String orderId, RechargePayTask.QQPayInfo payInfo) { }

        @Override
        public void onWeChatPayInfo(String orderId, RechargePayTask.WeChatPayInfo payInfo) { }

        @Override
        public void onPayError(int option) { }

        @Override
        public void onQueryFinished(boolean successForQuery) {
            // Clearing first keeps onDestroy from cancelling a finished query and stops a later
            // onPayStart from querying the same order again.
            RechargeActivity.this.orderId = null;
            if (adapter != null) {
                adapter.loading = false;
                adapter.notifyDataSetChanged();
            }

            // Reloads the page whether the query succeeded or failed.
            loadPage();

            if (successForQuery) {
                ComiToast.show(R.string.recharge_finish);
            } else if (RechargeActivity.this.confirmDialog == null) {
                RechargeActivity.this.confirmDialog = new ConfirmDialog(RechargeActivity.this);
                RechargeActivity.this.confirmDialog.setMessage(R.string.pay_failed);
                RechargeActivity.this.confirmDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (RechargeActivity.this.confirmDialog != null) {
                            RechargeActivity.this.confirmDialog.dismiss();
                        }
                        RechargeActivity.this.confirmDialog = null;
                    }

                    @Override
                    public void onCancel() {
                        if (RechargeActivity.this.confirmDialog != null) {
                            RechargeActivity.this.confirmDialog.dismiss();
                        }
                        RechargeActivity.this.confirmDialog = null;
                    }
                };
                RechargeActivity.this.confirmDialog.show();
            }
        }
    };

    /*
     * 下拉刷新监听器
     * */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Implements pull-to-refresh on the banner in row 0: moves stretch it, release either
        // reloads or just hides the indicator, then springs it back.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event != null) {
                int firstPosition = -1;
                int top = 0;
                BannerView bannerView = null;
                if (mListView != null) {
                    // top and firstPosition are set only when the first child is a ViewGroup, so
                    // stretching needs the list scrolled exactly to its top.
                    View firstView = mListView.getChildAt(0);
                    if (firstView instanceof ViewGroup) {
                        top = firstView.getTop();
                        firstPosition = mListView.getFirstVisiblePosition();
                    }

                    if (firstView instanceof BannerView) {
                        bannerView = (BannerView) firstView;
                    }
                }

                // Masking drops the pointer-index bits so multi-touch actions still match.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        touchStartY = 0;
                        consumeTouch = false;
                        if (bannerView != null) {
                            // Reloads when the stretch reaches refreshLength; e.g. normalSize 300,
                            // pager height 420, refreshLength 100 gives 120 >= 100, so loadPage
                            // runs.
                            if (!refreshing) {
                                // refreshLength 0 means not read yet, so it is loaded lazily from
                                // the dimension resource.
                                if (bannerView.refreshLength == 0) {
                                    bannerView.refreshLength = bannerView.getResources()
                                            .getDimensionPixelSize(R.dimen.banner_refresh_length);
                                }
                                // 下拉超过刷新距离时刷新页面
                                if (bannerView.refreshLength > 0
                                        && bannerView.mViewPager.getLayoutParams().height - bannerView.normalSize >= bannerView.refreshLength) {
                                    bannerView.mImgLoading.setImageResource(R.drawable.loading_circle_dialog);
                                    bannerView.mImgLoading.setVisibility(View.VISIBLE);
                                    loadPage();
                                } else {
                                    bannerView.hideRefreshLayout();
                                }
                            }

                            // 弹回到正常高度
                            if (bannerView.normalSize > 0 && bannerView.mViewPager != null && bannerView.getContext() != null) {
                                // The scroller is created once per banner and reused.
                                if (bannerView.scroller == null) {
                                    bannerView.scroller = new Scroller(bannerView.getContext(),
                                            new AccelerateDecelerateInterpolator());
                                }
                                // Animates from scrollSize back to normalSize over 180 ms, e.g.
                                // 420 to 300 is a dy of -120; the message to rollHandler drives
                                // the steps.
                                if (bannerView.scrollSize > 0 && bannerView.scrollSize > bannerView.normalSize) {
                                    bannerView.scroller.startScroll(0, bannerView.scrollSize, 0,
                                            bannerView.normalSize - bannerView.scrollSize, 180);
                                    bannerView.rollHandler.sendEmptyMessage(212131);
                                }
                            }
                            bannerView.startRollImages();
                        }

                        // Posted on every release, even when no banner is showing.
                        EventCenter.post(new RefreshEvent());
                        break;
                    // DOWN does nothing, so touchStartY stays 0 and the first MOVE only records
                    // its position.
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (firstPosition == 0 && top == 0 && bannerView != null && touchStartY > 0) {
                            // Delta since the previous MOVE, not since the finger went down,
                            // because touchStartY is updated on every move.
                            int move = (int) (event.getY() - touchStartY);
                            boolean canRefresh = !refreshing;
                            StringBuilder debugBuilder = new StringBuilder("func updateViewSize : ");
                            debugBuilder.append(move).append(" , ").append(canRefresh);

                            int currentSize = -1;
                            if (bannerView.mViewPager != null) {
                                // 下拉时按0.3的比例拉伸
                                bannerView.scrollSize = (int) (bannerView.scrollSize + (move > 0 ? move * 0.3f : move));
                                bannerView.updateLayoutSize();
                                if (canRefresh) {
                                    if (bannerView.refreshLength == 0) {
                                        bannerView.refreshLength = bannerView.getResources()
                                                .getDimensionPixelSize(R.dimen.banner_refresh_length);
                                    }
                                    if (bannerView.refreshLength > 0 && bannerView.normalSize > 0
                                            && bannerView.scrollSize > bannerView.normalSize) {
                                        // Progress is the stretch over the threshold, e.g.
                                        // scrollSize 350, normalSize 300, refreshLength 100 gives
                                        // 0.5.
                                        bannerView.setRefreshProgress(
                                                (float) (bannerView.scrollSize - bannerView.normalSize) / bannerView.refreshLength);
                                    } else {
                                        bannerView.setRefreshProgress(0.0f);
                                    }
                                }
                                currentSize = bannerView.scrollSize;
                            }

                            // With no pager, currentSize stays -1, so the touch is consumed
                            // whenever normalSize is positive.
                            consumeTouch = bannerView.getNormalSize() > 0 && currentSize != bannerView.getNormalSize();
                            bannerView.stopRollImages();
                        }

                        // Recorded on every MOVE, even when no stretch applies, so the next delta
                        // is incremental.
                        touchStartY = event.getY();
                        break;
                }
            }

            return consumeTouch;
        }
    };

    /*
     * 充值页面监听器
     * */
    private RechargePageTask.RechargePageListener pageListener = new RechargePageTask.RechargePageListener() {
        // Fills the adapter on success, or shows the error view; either way the banner refresh
        // indicator is hidden afterwards.
        @Override
        public void onRechargePage(boolean success, RechargePageTask.RechargePageResult pageResult) {
            if (success && pageResult != null) {
                // adapter is not null-checked here; onCreate creates it before the first loadPage.
                RechargeListAdapter listAdapter = adapter;
                listAdapter.pageResult = pageResult;
                listAdapter.loading = false;
                // Banners are rebuilt on each load, wrapping every BaseContent in the adapter's
                // inner RechargeBanner.
                listAdapter.banners = null;
                if (listAdapter.pageResult != null && listAdapter.pageResult.banner_list != null) {
                    listAdapter.banners = new ArrayList<>();
                    for (BaseContent content : listAdapter.pageResult.banner_list) {
                        listAdapter.banners.add(listAdapter.new RechargeBanner(content));
                    }
                } else {
                    listAdapter.banners = null;
                }
                mListView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
            } else {
                mErrorView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
            }

            if (mListView != null) {
                View firstView = mListView.getChildAt(0);
                if (firstView instanceof BannerView ) {
                    ((BannerView)firstView).hideRefreshLayout();
                }
            }
        }
    };

    /*
     * 卡片选择监听器
     * */
    private RechargeListAdapter.CardSelectListener cardClickListener = new RechargeListAdapter.CardSelectListener() {
        // Logged-out users go to the login screen; otherwise any open dialog and pending query are
        // dropped before a new dialog opens for the chosen card.
        @Override
        public void onCardSelected(RechargeCardInfo recharge) {
            if (ComiAccount.getAccountInfo() == null) {
                startActivity(new Intents.Builder(RechargeActivity.this, LoginActivity.class)
                                .withStat("recharge", "充值").build());
                return;
            }

            if (recharge != null) {
                Analytics.reportCardSelected(recharge.name, null);

                // Only one select dialog exists at a time.
                if (selectDialog != null) {
                    selectDialog.dismiss();
                    selectDialog = null;
                }

                // Cancels the previous order's query so its result cannot land after the new order
                // is chosen.
                if (!TextTool.isEmpty(orderId)) {
                    RechargePayTask.cancelQuery(orderId);
                    orderId = null;
                }

                if (adapter != null) {
                    adapter.loading = false;
                    adapter.notifyDataSetChanged();
                }

                selectDialog =  new RechargeSelectDialog(RechargeActivity.this, recharge);
                selectDialog.listener = selectListener;
                // Clears the reference however the dialog closes, so the next selection does not
                // dismiss a stale dialog.
                selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        selectDialog = null;
                    }
                });
                selectDialog.show();
            }
        }
    };

    /**
     * Reads the source ids from the intent, binds the list, adapter and listeners, then loads the
     * page. themeId is read as an int extra into a long, and a missing intent gives 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        statInfo = Intents.getStatInfo(getIntent());
        sourceWorkId = Intents.getWorkId(getIntent());
        sourceEpisodeId = Intents.getEpisodeId(getIntent());
        sourcePostId = Intents.getPostId(getIntent());

        Intent intent = getIntent();
        themeId = intent != null ? intent.getIntExtra("ikey_theme_id", 0) : 0;

        mComiTitleBar.listener = new TitleBarBackListener();

        adapter = new RechargeListAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnTouchListener(touchListener);
        adapter.cardListener = cardClickListener;
        // Stops banner image rolling once its row goes to the scrap heap.
        mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
                                          @Override
                                          public void onMovedToScrapHeap(View view) {
                                              if (view instanceof BannerView) {
                                                  ((BannerView) view).stopRollImages();
                                              }
                                          }
                                      }
        );
        mErrorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
            @Override
            public void onRetryClick() {
                loadPage();
            }
        });

        loadPage();
    }

    /**
     * Cancels any query still pending for orderId and releases the third-party SDK; a release
     * exception is printed so teardown continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!TextTool.isEmpty(this.orderId)) {
            RechargePayTask.cancelQuery(this.orderId);
        }

        try {
            ThirdPartySdk.release();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Login state 0 reloads the page; the bind tip is refreshed for every state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginStateEvent event) {
        if (event.state == 0) {
            loadPage();
        }

        refreshBindTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AccountEvent event) {
        refreshBindTip();
    }

    /**
     * Only redraws the rows so they reflect the changed state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DutyChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /*
    * 页面刷新
    * */
    private void loadPage() {
        // A visible list without banners falls back to the loading view; a visible list with
        // banners stays shown during a pull refresh; a hidden list always shows loading.
        if (mListView.getVisibility() == View.VISIBLE
                && !(adapter.pageResult != null && adapter.banners != null && adapter.banners.size() > 0)) {
            //如果Banner数据无效仍然显示Loading动画
            mLoadingView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        } else if (mListView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }

        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
        String cardPassword = null;
        if (accountInfo != null) {
            cardPassword = accountInfo.ccpwd;
        }

        RechargePageTask task = new RechargePageTask();
        task.listener = pageListener;
        task.cardPassword = cardPassword;
        // The result comes back through pageListener.
        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * The tip and the adapter flag are on only for a logged-in account with an empty phoneBind;
     * logged out, the tip is hidden.
     */
    private void refreshBindTip() {
        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
        boolean bindNeeded = false;
        if (accountInfo != null && TextTool.isEmpty(accountInfo.phoneBind)) {
            bindNeeded = true;
            mLayoutBindTip.setVisibility(View.VISIBLE);
        } else {
            mLayoutBindTip.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.showBindTip = bindNeeded;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-checks the bind condition on click, since the account may have changed since the tip was
     * shown.
     */
    @OnClick(R.id.recharge_layout_account_bind_tip)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_layout_account_bind_tip:
                ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
                if (accountInfo != null && TextTool.isEmpty(accountInfo.phoneBind)) {
                    startActivity(new Intents.Builder(this, RegisterActivity.class)
                            .withType(3).build());
                }
                break;
        }
    }

    /**
     * The bind tip is refreshed on every resume, but the page view is reported only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshBindTip();

        if (!statPageReported) {
            statPageReported = true;
            Analytics.reportPageView("我的主页");
        }
    }
}
