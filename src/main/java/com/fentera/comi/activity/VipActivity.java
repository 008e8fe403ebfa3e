/*
 * Shows a VIP page as a RecyclerView built from a flat list of ListItem rows: a user header,
 * recharge cards two to a row, a privilege title, privilege rows and a terms link. VipTask loads
 * cards and privileges into loadCallback, which rebuilds listItems and may offer a bind dialog;
 * bind requests report through the same callback's onVipResult. dispatchTouchEvent does
 * pull-to-refresh by shifting the list's top padding, and scrollPaddingTo animates that padding
 * with a Scroller stepped by scrollHandler messages. A card click opens a RechargeSelectDialog
 * whose order id is later queried through RechargePayTask, after which VIP info is reloaded. Login
 * events from EventCenter decide whether to reload the page or run a bind that waited for login.
 */
package com.fentera.comi.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.PrivilegeInfo;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.RechargePayTask;
import com.fentera.comi.task.business.VipTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.RechargeCardView;
import com.fentera.comi.Intents;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PullRefreshView;
import com.fentera.comi.widget.UserAvatarView;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.comi.widget.dialog.RechargeSelectDialog;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.third.ThirdPartyHelper;
import com.fentera.third.WeixinHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two busy flags ensure each of the page load and the bind request has at most one call
 * outstanding; both report to loadCallback.
 */
public class VipActivity extends BaseActivity {
    @BindView(R.id.activity_vip_titlebar)
    ComiTitleBar mTitleBar;
    @BindView(R.id.activity_vip_recyclerview)
    RecyclerView mRecyclerView = null;
    @BindView(R.id.activity_vip_refresh)
    PullRefreshView mRefreshView;
    @BindView(R.id.activity_vip_loadingview)
    LoadingView mLoadingView = null;
    @BindView(R.id.activity_vip_errorview)
    ErrorView mErrorView = null;

    /**
     * Flat row model the adapter reads; each entry holds a row type and an index into
     * rechargeCards or privileges, or -1 for rows with no data.
     */
    private final List<ListItem> listItems = new ArrayList<>();
    /**
     * Replaced wholesale on each page load that takes the data branch; ListItem indexes point into
     * this list and privileges.
     */
    private final List<RechargeCardInfo> rechargeCards = new ArrayList<>();
    private final List<PrivilegeInfo> privileges = new ArrayList<>();
    /**
     * Its item count is listItems.size(), so it reports 0 until the first data load; loadCallback
     * uses that to choose between the error view and a toast.
     */
    private final VipAdapter adapter = new VipAdapter();
    private LinearLayoutManager layoutManager = null;

    /**
     * Set by loadVipInfo and loadPrivileges and cleared at the end of the matching callback
     * method, so triggers arriving while a request is in flight are dropped. The header button
     * also refuses to act while either flag is true.
     */
    private boolean isVipInfoLoading = false;
    private boolean isPrivilegeLoading = false;

    /**
     * Set when the bind dialog sends a logged-out user to login; the next login-state event 0 then
     * calls loadPrivileges instead of loadVipInfo.
     */
    boolean pendingLoginRefresh = false;
    private boolean hasShownBindDialog = false;             // 是否显示过绑定VIP的对话框
    /**
     * Y of the previous move event, with 0 meaning no drag is in progress; ACTION_UP resets it, so
     * the first move of the next drag only records a position.
     */
    private float lastTouchY = 0.0f;
    private Scroller scroller = null;

    /**
     * At most one bind dialog is kept; any open one is dismissed before a new one is built.
     */
    ConfirmDialog bindDialog;
    RechargeSelectDialog rechargeDialog;
    /**
     * Order id from onPayResult; onPayStart queries it only when non-empty, and it is cleared when
     * the query finishes or another card is chosen.
     */
    String payOrderId;

    long statId;
    long statType;
    private StatInfo statInfo = null;
    /**
     * Makes onResume report statInfo only on the first resume of this instance.
     */
    private boolean statReported = false;

    /**
     * Each 302 message advances the Scroller, applies its current Y as the list's top padding and
     * posts another 302, so the animation runs as a chain of messages until computeScrollOffset
     * returns false.
     */
    private final StaticHandler.StaticHandlerListener scrollCallback = new StaticHandler.StaticHandlerListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 302:
                    if (scroller != null && scroller.computeScrollOffset()) {
                        int posNow = scroller.getCurrY();
                        mRecyclerView.setPadding(0, posNow, 0, 0);
                        scrollHandler.sendEmptyMessage(302);
                    }
                    break;
            }
        }
    };

    /**
     * Built after scrollCallback so the listener exists at construction; the callback only reads
     * this field when a message arrives.
     */
    private final StaticHandler scrollHandler = new StaticHandler(scrollCallback);

    /**
     * Shared by loadVipInfo and loadPrivileges: onVipPageLoaded handles page loads and onVipResult
     * handles bind results.
     */
    private final VipTask.VipCallback loadCallback = new VipTask.VipCallback() {
        @Override
        public void onVipPageLoaded(int err, List<RechargeCardInfo> rechargeCardInfos, List<PrivilegeInfo> privilegeInfos) {
            // Only code 499 takes the branch that applies data; any other code goes to the failure
            // handling below.
            if (err == 499) {
                rechargeCards.clear();

                if (rechargeCardInfos != null && rechargeCardInfos.size() > 0) {
                    rechargeCards.addAll(rechargeCardInfos);
                }

                privileges.clear();
                if (privilegeInfos != null && privilegeInfos.size() > 0) {
                    privileges.addAll(privilegeInfos);
                }

                // Rows are rebuilt from scratch: the header first, then one cards row per pair.
                // Example: 5 cards give card rows with index 0, 2 and 4, and the row at 4 later
                // binds card 4 with a null partner.
                listItems.clear();
                listItems.add(new ListItem(ListItem.TYPE_USER_INFO, -1));
                if (rechargeCards.size() > 0) {
                    for (int i = 0; i < rechargeCards.size(); i++) {
                        if (i % 2 == 0) {
                            listItems.add(new ListItem(ListItem.TYPE_CARDS, i));
                        }
                    }
                }

                // The title and terms rows are added only when at least one privilege exists, so
                // an empty privilege list leaves just the header and card rows.
                if (privileges.size() > 0) {
                    listItems.add(new ListItem(ListItem.TYPE_TITLE, -1));
                    for (int i = 0; i < privileges.size(); i++) {
                        ListItem item = new ListItem(ListItem.TYPE_PRIVILEGE, i);
                        // Lets the final privilege row hide its divider.
                        item.isLastPrivilege = (i == privileges.size() - 1);
                        listItems.add(item);
                    }
                    listItems.add(new ListItem(ListItem.TYPE_TERMS, -1));
                }

                mRecyclerView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();

                // The automatic bind offer appears at most once per activity instance; the header
                // button can still show it later.
                if (!hasShownBindDialog) {
                    VipInfo vipInfo = ComiAccount.getVipInfo();
                    if (vipInfo != null && vipInfo.expire_state == 1) {
                        if (bindDialog != null) {
                            bindDialog.dismiss();
                            bindDialog = null;
                        }

                        bindDialog = new ConfirmDialog(VipActivity.this);
                        bindDialog.setMessage(R.string.vip_bind_intro);
                        bindDialog.setNegativeText(R.string.cancel);
                        bindDialog.setPositiveText(R.string.bind);
                        bindDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // A logged-in user binds right away; otherwise login opens and
                                // pendingLoginRefresh makes the later login event run the bind.
                                if (ComiAccount.isLoggedIn()) {
                                    startRefresh();
                                    loadPrivileges();
                                } else {
                                    startActivityForResult(new Intents.Builder(VipActivity.this, LoginActivity.class)
                                            .put("vip_page", "VIP页面")
                                            .build(), 1103);
                                    pendingLoginRefresh = true;
                                }
                                bindDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                bindDialog.dismiss();
                                bindDialog = null;
                            }
                        };
                        bindDialog.show();

                        hasShownBindDialog = true;
                    }
                }
            } else {
                // With no rows shown yet the error view replaces the list; if rows already exist
                // they are kept and only a toast reports the failure.
                if (adapter.getItemCount() == 0) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    ComiToast.show(R.string.vip_page_failed);
                }
            }

            // Whatever the outcome, the refresh header closes and the padding animates back to 0.
            if (!isFinishing()) {
                if (mRefreshView != null) {
                    mRefreshView.stopRefreshing();
                    mRefreshView.setOffset(0);
                }

                if (mRecyclerView != null) {
                    VipActivity.this.scrollPaddingTo(0);
                }
            }

            // Cleared last so the next loadVipInfo call can start; until then it ignores calls.
            isVipInfoLoading = false;
        }

        @Override
        public void onVipResult(int err) {
            if (!isFinishing()) {
                if (err == 499) {
                    adapter.notifyDataSetChanged();
                } else {
                    ComiToast.show(R.string.vip_bind_failed);
                }

                if (!isFinishing()) {
                    if (mRefreshView != null) {
                        mRefreshView.stopRefreshing();
                        mRefreshView.setOffset(0);
                    }

                    if (mRecyclerView != null) {
                        VipActivity.this.scrollPaddingTo(0);
                    }
                }
            }

            // Placed outside the isFinishing check, so the flag is cleared even while the activity
            // finishes.
            isPrivilegeLoading = false;
        }
    };

    /**
     * Shared by every RechargeCardView the adapter creates.
     */
    private RechargeCardView.OnCardClickListener cardClickListener = new RechargeCardView.OnCardClickListener() {
        @Override
        public void onCardClick(RechargeCardInfo cardInfo) {
            if (cardInfo != null) {
                Analytics.reportCardClick(null, cardInfo.name);

                // Only one recharge dialog at a time: an open one is dismissed, and a query still
                // pending for an earlier order is cancelled before the new dialog opens.
                if (rechargeDialog != null) {
                    rechargeDialog.dismiss();
                    rechargeDialog = null;
                }

                if (!TextTool.isEmpty(payOrderId)) {
                    RechargePayTask.cancelQuery(payOrderId);
                    payOrderId = null;
                }

                // The dialog receives the clicked card; the listener callbacks below drive the pay
                // flow.
                rechargeDialog = new RechargeSelectDialog(VipActivity.this, cardInfo);
                rechargeDialog.listener = new RechargeSelectDialog.Listener() {
                    @Override
                    public void onPayOption(int err, String payId) {
                        // When err is 0 and WeChat is not installed, the method returns after its
                        // own toast.
                        if (err == 0) {
                            if (!WeixinHelper.isWeixinInstalled()) {
                                ComiToast.show(R.string.weixin_not_installed);
                                return;
                            }
                        }

                        ComiToast.show(R.string.recharge_err_server);
                    }

                    @Override
                    public void onPayResult(int err, String payId) {
                        // Only -11 and 0 are handled specially; 0 stores the pay id so onPayStart
                        // can query it.
                        if (err == -11) {
                            ComiToast.show(R.string.recharge_err_repeat);
                        } else if (err == 0) {
                            payOrderId = payId;
                        } else {
                            ComiToast.show(R.string.recharge_err_server);
                        }
                    }

                    @Override
                    public void onPayStart(String pay) {
                        // The pay start is reported with the stat id and type read from the
                        // launching intent.
                        Analytics.reportPayStart(statId, statType);

                        // Without a stored order id nothing is queried and the activity result is
                        // left unchanged.
                        if (!TextTool.isEmpty(payOrderId)) {
                            ComiAccountInfo info = ComiAccount.getAccountInfo();
                            // The account's ccpwd is passed when an account exists and null
                            // otherwise, as in the VipTask calls.
                            String ccPass = info != null ? info.ccpwd : null;

                            // Shows the refresh header while the query runs; the loadVipInfo call
                            // in onQueryFinished later closes it through loadCallback.
                            startRefresh();
                            RechargePayTask.queryRecharge(payOrderId, ccPass, new RechargePayTask.RechargePayCallback() {
                                @Override
                                public void onPayError(int err) {
                                }

                                @Override
                                public void onAlipayInfo(String orderId, RechargePayTask.AlipayInfo alipayInfo) {
                                }

                                @Override
                                public void onWeChatPayInfo(String orderId, RechargePayTask.WeChatPayInfo weChatPayInfo) {
                                }

                                @Override
                                public void onQQPayInfo(String orderId, RechargePayTask.QQPayInfo qqPayInfo) {
                                }

                                @Override
                                public void onQueryFinished(boolean success) {
                                    // Cleared first so a later card click does not try to cancel a
                                    // finished query.
                                    payOrderId = null;

                                    // 无论结果成功与否都需要刷新VIP信息
                                    loadVipInfo();
                                    if (!success) {
                                        final ConfirmDialog dialog = new ConfirmDialog(VipActivity.this);
                                        dialog.setMessage(R.string.pay_failed);
                                        dialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onCancel() {
                                                dialog.dismiss();
                                            }
                                        };

                                        dialog.show();
                                    } else {
                                        ComiToast.show(R.string.recharge_finish);
                                    }
                                }
                            });

                            // The result is set to OK as soon as a query starts, before its
                            // outcome is known.
                            VipActivity.this.setResult(Activity.RESULT_OK);
                        }
                    }

                    @Override
                    public void onPayCancel(String pay) {
                        ComiToast.show(R.string.recharge_cancel);
                    }
                };

                // Clearing the field on any dismiss keeps the next card click from dismissing a
                // dialog that is already closed.
                rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        rechargeDialog = null;
                    }
                });

                rechargeDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; this activity registers with EventCenter below and
        // unregisters only in onDestroy.
        unregisterOnPause = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip);
        // Binding must come before any use of the @BindView fields below.
        ButterKnife.bind(this);

        // Stat id and type are used later by onPayStart; statInfo is reported on the first resume.
        statId = Intents.getStatId(getIntent());
        statType = Intents.getStatType(getIntent());
        statInfo = Intents.getStatInfo(getIntent());

        EventCenter.register(this);

        // The loading view stays until the first loadCallback result swaps in the list or the
        // error view.
        showLoading();

        mTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                finish();
            }
        };

        mErrorView.setErrorViewListener(new ErrorView.ErrorViewListener() {
            @Override
            public void onRetryClick() {
                showLoading();
                loadVipInfo();
            }
        });

        // dispatchTouchEvent asks this manager for the view at position 0, so it must be set
        // before touches arrive.
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        loadVipInfo();
    }

    @Override
    protected void onDestroy() {
        EventCenter.unregister(this);
        ThirdPartyHelper.release();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!statReported) {
            statReported = true;
            Analytics.reportStatInfo(statInfo);
        }
    }

    /**
     * Runs before child views receive the touch, so the pull offset is tracked without consuming
     * events; every event is still passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {

            int firstPos = 0;
            float offset = 0;
            if (mRecyclerView != null) {
                // Pulling is allowed only when row 0 is laid out with its top at or below the
                // list's top edge, meaning the list is scrolled fully up; firstPos records that.
                View view = layoutManager.findViewByPosition(0);
                if (view != null) {
                    offset = view.getTop();
                    if (offset >= 0) {
                        firstPos = 1;
                    }
                }
            }

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (firstPos != 0 && lastTouchY > 0.0f) {
                        // Finger movement is halved into padding change. Example: previous Y 400
                        // and current Y 460 give moveY 30, so padding 20 becomes 50; upward moves
                        // shrink it the same way.
                        int moveY = (int)((ev.getY() - lastTouchY) * 0.5f);
                        int newPos = mRecyclerView.getPaddingTop() + moveY;

                        if (mRecyclerView != null) {
                            mRecyclerView.setPadding(0, newPos, 0, 0);
                            // The refresh view gets row 0's top as its offset.
                            mRefreshView.setOffset((int)offset);
                        }
                    }

                    lastTouchY = ev.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    if (mRecyclerView != null && mRefreshView != null) {
                        int pos = 0;
                        // If pulled far enough, the padding settles at the refresh view's normal
                        // height while the page reloads; otherwise it animates back to 0.
                        if (mRefreshView.isReadyToRefresh()) {
                            pos = mRefreshView.getNormalHeight();
                            mRefreshView.startRefreshing();
                            loadVipInfo();
                        } else {
                            mRefreshView.setOffset(0);
                        }

                        scrollPaddingTo(pos);
                    }

                    lastTouchY = 0.0f;
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Delivered on the main thread and ignored once the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginStateEvent event) {
        if (event != null) {
            if (isFinishing()) {
                return;
            }

            switch (event.state) {
                // State 0 shows the refresh header and either runs the bind that waited for login
                // or reloads the page; states 1 to 4 only drop the pending bind.
                case 0: {
                    startRefresh();
                    if (pendingLoginRefresh) {
                        loadPrivileges();
                    } else {
                        loadVipInfo();
                    }

                    pendingLoginRefresh = false;
                    break;
                }

                case 1:
                case 2:
                case 3:
                case 4:
                    pendingLoginRefresh = false;
                    break;
            }
        }

    }

    /**
     * Reports through loadCallback.onVipPageLoaded; calls made while isVipInfoLoading is set are
     * dropped.
     */
    final void loadVipInfo() {
        if (!isVipInfoLoading) {
            isVipInfoLoading = true;
            VipTask.loadVipInfo(ComiAccount.getAccountInfo() != null ? ComiAccount.getAccountInfo().ccpwd : null, loadCallback);
        }
    }

    /**
     * Reports through onVipResult, which clears isPrivilegeLoading.
     */
    final void loadPrivileges() {
        if (!isPrivilegeLoading) {
            isPrivilegeLoading = true;
            VipTask.bindVip(ComiAccount.getAccountInfo() != null ? ComiAccount.getAccountInfo().ccpwd : null, loadCallback);
        }
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Jumps straight to the fully open refresh position without animation; the callbacks later
     * animate the padding back to 0.
     */
    final void startRefresh() {
        if (!isFinishing() && mRefreshView != null && mRecyclerView != null) {
            mRecyclerView.setPadding(0, mRefreshView.getNormalHeight(), 0, 0);
            mRefreshView.setOffset(mRefreshView.getNormalHeight());
            mRefreshView.startRefreshing();
        }
    }

    /**
     * Animates the list's top padding from its current value to pos over 100 ms. A running
     * animation is stopped and its queued message removed first, so two calls never drive the
     * padding together. Example: padding 180 to pos 0 starts a scroll with dy -180.
     */
    private void scrollPaddingTo(int pos) {
        if (!isFinishing()) {
            if (scroller == null) {
                scroller = new Scroller(this, new DecelerateInterpolator());
            }

            scroller.forceFinished(true);
            scrollHandler.removeMessages(302);
            scroller.startScroll(0, mRecyclerView.getPaddingTop(), 0, pos - mRecyclerView.getPaddingTop(), 100);
            scrollHandler.sendEmptyMessage(302);
        }
    }

    /**
     * For TYPE_CARDS the index is the first card of the pair in rechargeCards, for TYPE_PRIVILEGE
     * an index into privileges; other rows use -1. TYPE_INVALID is only returned by
     * getItemViewType for out-of-range positions.
     */
    private final class ListItem {
        public static final int TYPE_USER_INFO = 1;
        public static final int TYPE_CARDS = 2;
        public static final int TYPE_TITLE = 3;
        public static final int TYPE_PRIVILEGE = 4;
        public static final int TYPE_TERMS = 5;
        public static final int TYPE_INVALID = 6;

        public int type;
        public int index;
        public boolean isLastPrivilege = false;

        public ListItem(int type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    private final class RechargeCardViewHolder extends RecyclerView.ViewHolder {
        RechargeCardView card = null;

        public RechargeCardViewHolder(View itemView) {
            super(itemView);
            card = (RechargeCardView)itemView;
        }

        /**
         * info2 is null when the row holds the last card of an odd count.
         */
        public void bind(RechargeCardInfo info1, RechargeCardInfo info2) {
            if (card != null) {
                card.bindCards(info1, info2);
            }
        }
    }

    private final class UserInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        UserAvatarView avatar = null;
        TextView titleText = null;
        TextView subtitleText = null;
        TextView actionButton = null;
        ImageView icon = null;

        public UserInfoViewHolder(View itemView) {
            super(itemView);

            avatar = (UserAvatarView)ButterKnife.findById(itemView, R.id.vip_user_avatar);
            titleText = (TextView)ButterKnife.findById(itemView, R.id.vip_user_title);
            subtitleText = (TextView)ButterKnife.findById(itemView, R.id.vip_user_subtitle);
            actionButton = (TextView)ButterKnife.findById(itemView, R.id.vip_user_btn);
            icon = (ImageView)ButterKnife.findById(itemView, R.id.vip_user_icon);
            // Only the action button is clickable in the header.
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vip_user_btn:
                    // Ignored while a page load or bind is running. With expire_state 1 the bind
                    // dialog is offered; otherwise login opens with request code 1102.
                    if (!isPrivilegeLoading && !isVipInfoLoading) {
                        VipInfo vipInfo = ComiAccount.getVipInfo();
                        if (vipInfo != null && vipInfo.expire_state == 1) {
                            if (bindDialog != null) {
                                bindDialog.dismiss();
                                bindDialog = null;
                            }

                            bindDialog = new ConfirmDialog(VipActivity.this);
                            bindDialog.setMessage(R.string.vip_bind_intro);
                            bindDialog.setNegativeText(R.string.cancel);
                            bindDialog.setPositiveText(R.string.bind);
                            bindDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    if (ComiAccount.isLoggedIn()) {
                                        startRefresh();
                                        loadPrivileges();
                                    } else {
                                        startActivityForResult(new Intents.Builder(VipActivity.this, LoginActivity.class)
                                                .put("vip_page", "VIP页面")
                                                .build(), 1103);
                                        pendingLoginRefresh = true;
                                    }
                                    bindDialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    bindDialog.dismiss();
                                    bindDialog = null;
                                }
                            };
                            bindDialog.show();

                            // Also stops the automatic offer after a later page load.
                            hasShownBindDialog = true;
                        } else {
                            VipActivity.this.startActivityForResult(
                                    new Intents.Builder(VipActivity.this, LoginActivity.class)
                                        .put("vip_page", "VIP页面")
                                        .build(), 1102);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private final class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        private ComiImageView icon;
        private TextView titleText;
        private View divider;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);

            icon = (ComiImageView)ButterKnife.findById(itemView, R.id.vip_privilege_icon);
            titleText = (TextView)ButterKnife.findById(itemView, R.id.vip_privilege_title);
            divider = ButterKnife.findById(itemView, R.id.vip_privilege_line);
        }

        /**
         * A null info leaves the previous icon and title in place while the divider is still set;
         * the divider is hidden only on the final privilege row.
         */
        public void bind(PrivilegeInfo info, boolean isLast) {
            if (info != null) {
                icon.loadUrl(info.small_img_url, null);
                titleText.setText(info.title);
            }

            divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }

    private final class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final class TermsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TermsViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Opens the terms page in the in-app browser, titled with the app name.
            VipActivity.this.startActivity(new Intents.Builder(VipActivity.this, ComiWebBrowserActivity.class)
                    .setUrlAndTitle("http://m.manga-reader.example/app-v1/vip-terms.html", VipActivity.this.getText(R.string.app_name))
                    .put("vip_page", "VIP页面")
                    .build());
        }
    }

    private final class VipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return listItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            int type = ListItem.TYPE_INVALID;

            // Out-of-range positions yield TYPE_INVALID, which has no case in onCreateViewHolder
            // and so gets null.
            if (listItems.size() > 0 && position >= 0 && position < listItems.size()) {
                type = listItems.get(position).type;
            }

            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case ListItem.TYPE_USER_INFO:
                    return new UserInfoViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.vip_user_info, parent, false));

                case ListItem.TYPE_CARDS:
                    // Card rows are built in code rather than inflated, and each gets the shared
                    // click listener.
                    RechargeCardView card = new RechargeCardView(parent.getContext());
                    card.setListener(cardClickListener);

                    return new RechargeCardViewHolder(card);

                case ListItem.TYPE_TITLE:
                    return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vip_privilege_title, parent, false));

                case ListItem.TYPE_PRIVILEGE:
                    return new PrivilegeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vip_privilege_info, parent, false));

                case ListItem.TYPE_TERMS:
                    return new TermsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vip_privilege_link, parent, false));
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is reread from listItems, and each case checks the holder class before
            // casting.
            int type = getItemViewType(position);

            switch (type) {
                case ListItem.TYPE_USER_INFO:
                    if (holder instanceof UserInfoViewHolder) {
                        UserInfoViewHolder vipHolder = (UserInfoViewHolder)holder;
                        ComiAccountInfo info = ComiAccount.getAccountInfo();
                        VipInfo vip = ComiAccount.getVipInfo();

                        // Logged-in rows read expiry from the account's own vip field. The bind
                        // button, though, follows ComiAccount.getVipInfo(), and the two can
                        // differ.
                        if (ComiAccount.isLoggedIn() && info != null) {
                            vipHolder.avatar.setAvatarWithBorder(info.avatar, info.icon,
                                    info.levelInfo != null ? info.levelInfo.level : 0);
                            vipHolder.titleText.setText(info.nickname);

                            if (info.vip != null && info.vip.expire_time > 0) {
                                if (info.vip.expire_state == 1) {
                                    vipHolder.subtitleText.setText(String.format(getString(R.string.vip_expire_time),
                                            TimeTool.formatDate(info.vip.expire_time)));
                                    vipHolder.icon.setImageResource(R.drawable.vip_icon_comicool);
                                } else {
                                    vipHolder.subtitleText.setText(R.string.vip_expired);
                                    vipHolder.icon.setImageResource(R.drawable.vip_icon_comicool_expired);
                                }

                                vipHolder.icon.setVisibility(View.VISIBLE);
                            } else {
                                vipHolder.subtitleText.setText(R.string.vip_not_you);
                                vipHolder.icon.setVisibility(View.GONE);
                            }
                            vipHolder.subtitleText.setVisibility(View.VISIBLE);

                            if (vip != null && vip.expire_state == 1) {
                                vipHolder.actionButton.setText(R.string.vip_bind);
                                vipHolder.actionButton.setVisibility(View.VISIBLE);
                            } else {
                                vipHolder.actionButton.setVisibility(View.GONE);
                            }
                        } else {
                            vipHolder.avatar.setDefaultAvatar();

                            // When logged out, the VIP info alone decides the header: with an
                            // expiry time, expire_state 1 offers bind and any other state offers
                            // login; without one the generic login intro shows.
                            if (vip != null && vip.expire_time > 0) {
                                vipHolder.titleText.setText(R.string.vip_tourist);

                                if (vip.expire_state == 1) {
                                    vipHolder.subtitleText.setText(String.format(getString(R.string.vip_expire_time),
                                            TimeTool.formatDate(vip.expire_time)));
                                    vipHolder.icon.setImageResource(R.drawable.vip_icon_comicool);
                                    vipHolder.actionButton.setText(R.string.vip_bind);
                                } else {
                                    vipHolder.subtitleText.setText(R.string.vip_expired);
                                    vipHolder.icon.setImageResource(R.drawable.vip_icon_comicool_expired);
                                    vipHolder.actionButton.setText(R.string.login);
                                }

                                vipHolder.actionButton.setVisibility(View.VISIBLE);
                                vipHolder.subtitleText.setVisibility(View.VISIBLE);
                            } else {

                                vipHolder.titleText.setText(R.string.vip_unlogin_intro);
                                vipHolder.actionButton.setText(R.string.login);
                                vipHolder.actionButton.setVisibility(View.VISIBLE);
                                vipHolder.subtitleText.setVisibility(View.GONE);
                                vipHolder.icon.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;

                case ListItem.TYPE_CARDS:
                    if (holder instanceof RechargeCardViewHolder) {
                        ListItem item = (position >= 0 && position < listItems.size()) ? listItems.get(position) : null;
                        if (item != null && item.type == ListItem.TYPE_CARDS) {
                            // The bounds checks let a cards row point at the last card, whose
                            // missing partner becomes null.
                            RechargeCardInfo info1 = (item.index >= 0 && item.index < rechargeCards.size()) ? rechargeCards.get(item.index) : null;
                            RechargeCardInfo info2 = (item.index + 1 >= 0 && item.index + 1 < rechargeCards.size()) ? rechargeCards.get(item.index + 1) : null;
                            ((RechargeCardViewHolder)holder).bind(info1, info2);
                        } else {
                            ((RechargeCardViewHolder)holder).bind(null, null);
                        }
                    }
                    break;

                case ListItem.TYPE_TITLE:
                    break;

                case ListItem.TYPE_PRIVILEGE:
                    if (holder instanceof PrivilegeViewHolder) {
                        // A row whose type or index no longer matches binds null instead of
                        // failing.
                        ListItem item = (position >= 0 && position < listItems.size()) ? listItems.get(position) : null;
                        if (item != null && item.type == ListItem.TYPE_PRIVILEGE) {
                            PrivilegeInfo info = (item.index >= 0 && item.index < privileges.size()) ? privileges.get(item.index) : null;
                            ((PrivilegeViewHolder) holder).bind(info, item.isLastPrivilege);
                        } else {
                            ((PrivilegeViewHolder) holder).bind(null, false);
                        }
                    }
                    break;

                case ListItem.TYPE_TERMS:
                    break;
            }
        }
    }
}
