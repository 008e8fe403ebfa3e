/*
 * Drives a list screen whose first row is a MineHeaderView backed by a MineActions adapter, with
 * pull-to-stretch refresh, a coin animation after check-in, and header actions that open other
 * activities. Dragging down at the top stretches the header and moves the adapter through states 1
 * and 2. Releasing past mReleaseHeight sets state 3 and calls loadDutyTasks, and DutyTask then
 * calls back into this class, which returns the adapter to state 0 and redraws. Subscribed
 * handlers for duty, login and check-in events refresh the adapter and coin count on the main
 * thread. The adapter and event registration are dropped in onInvisible and rebuilt in onVisible,
 * so most adapter uses are null-checked.
 */
package com.fentera.comi.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.talrevex.credits.CreditActivity;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.GameCenterActivity;
import com.fentera.comi.activity.LevelDetailActivity;
import com.fentera.comi.activity.LoginActivity;
import com.fentera.comi.activity.RechargeActivity;
import com.fentera.comi.activity.RegisterActivity;
import com.fentera.comi.activity.ThemeMallActivity;
import com.fentera.comi.activity.UserHomePageActivity;
import com.fentera.comi.activity.WealthDetailActivity;
import com.fentera.comi.event.DutyChangedEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.reader.stat.ReaderLogger;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.user.AccountHelper;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.user.event.VipCheckinEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.util.UrlOpener;
import com.fentera.comi.view.mine.MineActions;
import com.fentera.comi.view.mine.MineHeaderView;
import com.fentera.comi.view.mine.MineLoadingView;
import com.fentera.comi.view.linkage.PageDataSource;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.comi.view.ComiLoadingDialog;
import com.fentera.base.ui.theme.NightModeListener;
import com.fentera.base.ui.theme.ThemeManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements DutyTask.DutyTaskCallback {
    /**
     * Adapter for the list; null between onInvisible and the next onVisible, and its listener is
     * always mHeaderListener while it exists.
     */
    private MineActions mAdapter;
    /**
     * Set true only when a coin animation ends and reset when one starts, so a check-in result
     * that arrives before any animation has finished is held in mPendingAction rather than run.
     */
    private boolean mAnimationDone;

    @BindView(R.id.mine_animator_coin)
    ImageView mAnimatorCoin;

    @BindView(R.id.listview_mine)
    ListView mListView;
    /**
     * Created lazily on a night-mode click and nulled on dismiss, so each later click builds a
     * fresh dialog.
     */
    private ComiLoadingDialog mLoadingDialog;
    /**
     * Work from a VipCheckinEvent that waits for the coin animation to finish; run and cleared by
     * the animation's end listener.
     */
    private Runnable mPendingAction;
    /**
     * Stretch in pixels, read from a dimension resource in onCreateView, that separates state 1
     * from state 2 and decides whether a release triggers a refresh.
     */
    int mReleaseHeight = 0;
    /**
     * True while the header is taller than its normal height; onTouch returns it so the list does
     * not also scroll during a stretch.
     */
    private boolean mScaleMode = false;
    /**
     * Y of the previous move sample; 0 means no sample yet, so the first move after a release only
     * records its position.
     */
    private float mLastTouchY = 0.0f;
    /**
     * Set only through newInstance and used for request code 1009 results.
     */
    private PageDataSource mTabCallback = null;
    /**
     * Time the score duty was opened, or 0 when there is none pending; cleared on every resume.
     */
    private long mLastScoreTime = 0;
    // Pull-to-refresh: stretches the header while dragging and refreshes when released past mReleaseHeight
    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Header data is taken only when the list's first child is a MineHeaderView; otherwise
            // firstVisiblePosition stays -1, which keeps the move branch below from using the null
            // header.
            if (motionEvent != null) {
                int top = 0;
                int firstVisiblePosition = -1;
                MineHeaderView mineHeaderView = null;
                MineLoadingView mineLoadingView = null;
                if (MineFragment.this.mListView != null) {
                    View childAt = MineFragment.this.mListView.getChildAt(0);
                    if (childAt instanceof MineHeaderView) {
                        top = childAt.getTop();
                        firstVisiblePosition = MineFragment.this.mListView.getFirstVisiblePosition();
                        mineHeaderView = (MineHeaderView) childAt;
                        mineLoadingView = mineHeaderView.getLoadingView();
                    }
                }
                // Masking with 255 drops the pointer index, so 1 is ACTION_UP and 2 is
                // ACTION_MOVE; other actions change nothing but still return mScaleMode.
                switch (motionEvent.getAction() & 255) {
                    case 1:
                        if (mineHeaderView != null) {
                            // A release at or below the threshold, or while the adapter mode is
                            // already 3, just resets to state 0; a longer pull enters state 3,
                            // shows the static icon and reloads duties.
                            if (mineHeaderView.getAppendedHeight() <= MineFragment.this.mReleaseHeight || MineFragment.this.mAdapter.mode == 3) {
                                MineFragment.this.mAdapter.setState(0);
                            } else {
                                MineFragment.this.mAdapter.setState(3);
                                if (mineLoadingView != null) {
                                    mineLoadingView.showStaticIcon();
                                }
                                MineFragment.this.loadDutyTasks();
                            }
                        }
                        // Clearing the last Y and scale mode ends the gesture, so the next drag
                        // starts fresh.
                        MineFragment.this.mLastTouchY = 0.0f;
                        MineFragment.this.mScaleMode = false;
                        if (mineHeaderView != null && mineHeaderView.headerHeight > 0 && mineHeaderView.scroller != null) {
                            ViewGroup.LayoutParams layoutParams = mineHeaderView.getLayoutParams();
                            // When the header is still stretched, a 180 ms scroll from the current
                            // height back to headerHeight is started, and message 1001 is sent to
                            // the header's handler.
                            if (layoutParams.height > 0 && mineHeaderView.headerHeight != layoutParams.height) {
                                mineHeaderView.scroller.startScroll(0, layoutParams.height, 0, mineHeaderView.headerHeight - layoutParams.height, 180);
                                mineHeaderView.messageHandler.sendEmptyMessage(1001);
                            }
                        }
                        break;
                    case 2:
                        // The header stretches only when it is at list position 0 with its top
                        // exactly at 0 and a previous move sample exists.
                        if (firstVisiblePosition == 0 && top == 0 && MineFragment.this.mLastTouchY > 0.0f) {
                            float gap = motionEvent.getY() - MineFragment.this.mLastTouchY;
                            MineFragment mineFragment = MineFragment.this;
                            int gapPixels = (int) gap;
                            ViewGroup.LayoutParams layoutParams2 = mineHeaderView.getLayoutParams();
                            // Downward movement is damped to 30 percent while upward movement is
                            // applied in full; for a 200 px header, a 50 px drag down gives 215,
                            // and a 20 px drag up from 215 gives 195, clamped back to 200.
                            int newHeight = (int) (layoutParams2.height + (gapPixels > 0 ? gapPixels * 0.3f : gapPixels));
                            if (newHeight < mineHeaderView.headerHeight) {
                                newHeight = mineHeaderView.headerHeight;
                            }
                            layoutParams2.height = newHeight;
                            mineHeaderView.setLayoutParams(layoutParams2);
                            // Scale mode holds only while the header height differs from a
                            // positive headerHeight, which after the clamp means it is stretched.
                            mineFragment.mScaleMode = mineHeaderView.headerHeight > 0 && layoutParams2.height != mineHeaderView.headerHeight;
                            int appendedHeight = mineHeaderView.getAppendedHeight();
                            new StringBuilder("gap: ").append(gap).append(", appendhgith:").append(appendedHeight).append(", scalemode:").append(MineFragment.this.mScaleMode);
                            // While a refresh is running (mode 3), dragging stretches the header
                            // but leaves state and progress alone.
                            if (MineFragment.this.mScaleMode && MineFragment.this.mAdapter.mode != 3) {
                                if (appendedHeight > MineFragment.this.mReleaseHeight) {
                                    MineFragment.this.mAdapter.setState(2);
                                    if (mineLoadingView != null) {
                                        // Progress reaches 1 at twice the release height; with
                                        // mReleaseHeight 60 and 90 px appended, progress is 90 /
                                        // 120 = 0.75.
                                        mineLoadingView.setProgress((float) appendedHeight / (MineFragment.this.mReleaseHeight * 2));
                                    }
                                } else {
                                    MineFragment.this.mAdapter.setState(1);
                                    if (mineLoadingView != null) {
                                        mineLoadingView.setProgress((float) appendedHeight / (MineFragment.this.mReleaseHeight * 2));
                                    }
                                }
                            }
                        }
                        // The Y is stored on every move, including moves that did not stretch, so
                        // the next gap is measured from here.
                        MineFragment.this.mLastTouchY = motionEvent.getY();
                        break;
                    default:
                        break;
                }
            }
            return MineFragment.this.mScaleMode;
        }
    };
    private MineActions.ActionListener mHeaderListener = new MineActions.ActionListener() {
        @Override
        public final void onAvatarClick() {
            // A signed-in user opens their own home page, which needs the ccid to be numeric text
            // for Long.parseLong; otherwise login opens with request code 1008.
            if (ComiAccount.getAccountInfo() != null) {
                MineFragment.this.startActivity(new Intents.Builder(MineFragment.this.getContext(), UserHomePageActivity.class).withUserId(Long.parseLong(ComiAccount.getCcid()), null, 0).build());
            } else {
                MineFragment.this.startActivityForResult(new Intents.Builder(MineFragment.this.getContext(), LoginActivity.class).withFrom("mine", "我的主页").build(), 1008);
            }
        }

        @Override
        public final void onCheckinFinished() {
            // Refreshes the account before the animation so the wealth text that mPendingAction
            // later shows can use the new value.
            AccountHelper.refreshAccount(6);
            TextView textView = (TextView) MineFragment.this.mListView.findViewById(R.id.mine_tv_vip_checkin);
            ImageView imageView = (ImageView) MineFragment.this.mListView.findViewById(R.id.mine_main_iv_icon_coin);
            // Without both the check-in text and the coin icon visible in the list, there is no
            // start or end point, so no animation runs.
            if (textView == null || imageView == null) {
                return;
            }
            // Reset before starting so a VipCheckinEvent received during the animation waits for
            // its end.
            MineFragment.this.mAnimationDone = false;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) MineFragment.this.mAnimatorCoin.getLayoutParams();
            int[] startLocation = new int[2];
            textView.getLocationOnScreen(startLocation);
            int centerX = startLocation[0] + (textView.getWidth() / 2);
            int startY = startLocation[1];
            // Centers the coin over the check-in text; with the text at x 100 and width 80 and a
            // coin 40 wide, centerX is 140 and startX is 120.
            int startX = centerX - (MineFragment.this.mAnimatorCoin.getWidth() / 2);
            marginLayoutParams.leftMargin = startX;
            marginLayoutParams.topMargin = startY;
            MineFragment.this.mAnimatorCoin.setLayoutParams(marginLayoutParams);
            MineFragment.this.mAnimatorCoin.setVisibility(0);
            int[] endLocation = new int[2];
            imageView.getLocationOnScreen(endLocation);
            // The coin spins and rises above the checkin button, then flies to the coin icon
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(MineFragment.this.mAnimatorCoin, "rotationY", 0.0f, 1080.0f).setDuration(1000L);
            // X runs from startX to startX, holding the coin's horizontal position during the rise
            // while Y moves up by 200 px.
            ObjectAnimator riseXAnimator = ObjectAnimator.ofFloat(MineFragment.this.mAnimatorCoin, "x", startX, startX).setDuration(1000L);
            ObjectAnimator riseYAnimator = ObjectAnimator.ofFloat(MineFragment.this.mAnimatorCoin, "y", startY, startY - 200).setDuration(1000L);
            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(MineFragment.this.mAnimatorCoin, "alpha", 0.0f, 1.0f).setDuration(500L);
            ObjectAnimator flyXAnimator = ObjectAnimator.ofFloat(MineFragment.this.mAnimatorCoin, "x", startX, endLocation[0]).setDuration(600L);
            ObjectAnimator flyYAnimator = ObjectAnimator.ofFloat(MineFragment.this.mAnimatorCoin, "y", startY - 200, endLocation[1]).setDuration(600L);
            // Accelerating only Y makes the flight speed up vertically as it nears the icon.
            flyYAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(rotateAnimator, riseXAnimator, riseYAnimator, fadeInAnimator);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(flyXAnimator, flyYAnimator);
            AnimatorSet animatorSet3 = new AnimatorSet();
            // The 1000 ms spin-and-rise set plays first, then the 600 ms flight, for 1.6 s in all.
            animatorSet3.playSequentially(animatorSet, animatorSet2);
            animatorSet3.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    // Visibility 8 is GONE; the pending check-in result runs once and is cleared
                    // so it does not repeat.
                    MineFragment.this.mAnimatorCoin.setVisibility(8);
                    MineFragment.this.mAnimationDone = true;
                    if (MineFragment.this.mPendingAction != null) {
                        MineFragment.this.mPendingAction.run();
                        MineFragment.this.mPendingAction = null;
                    }
                }
            });
            animatorSet3.start();
        }

        @Override
        public final void onDutyItemClick(DutyTask.MineDutyResult.DutyItem dutyItem) {
            if (dutyItem == null) {
                return;
            }
            // One browser intent for the duty's detail URL serves both the check-in branch, which
            // waits for request code 1010, and the fallback branch.
            Intent build = new Intents.Builder(MineFragment.this.getHostActivity(), ComiWebBrowserActivity.class).withUrlAndTitle(dutyItem.detail_url, MineFragment.this.getText(R.string.app_name)).withStat("mine", "我的主页").build();
            if (TextTool.equals(dutyItem.duty_type, "checkin")) {
                MineFragment.this.startActivityForResult(build, 1010);
                return;
            }
            if (TextTool.equals(dutyItem.duty_type, "appstore_score")) {
                // The score time is recorded only for a signed-in user when
                // UrlOpener.canScoreOnAppStore returns true; request code 1012 in onActivityResult
                // reads it.
                if (!MineFragment.checkLoginOrRedirect(MineFragment.this) && UrlOpener.canScoreOnAppStore(MineFragment.this)) {
                    MineFragment.this.mLastScoreTime = System.currentTimeMillis();
                }
                return;
            }
            // Duty types other than checkin, appstore_score and game_center open the browser
            // intent built above.
            if (TextTool.equals(dutyItem.duty_type, "game_center")) {
                MineFragment.this.getContext().startActivity(new Intents.Builder(MineFragment.this.getContext(), GameCenterActivity.class).withTitle(dutyItem.title).build());
            } else {
                MineFragment.this.startActivity(build);
            }
        }

        @Override
        public final void onLevelClick() {
            if (MineFragment.checkLoginOrRedirect(MineFragment.this)) {
                return;
            }
            MineFragment.this.startActivity(new Intents.Builder(MineFragment.this.getHostActivity(), LevelDetailActivity.class).build());
        }

        @Override
        public final void onMallClick() {
            if (MineFragment.checkLoginOrRedirect(MineFragment.this)) {
                return;
            }
            // Tracking and opening happen only for a signed-in user; openCreditPage can still
            // return false and do nothing without an account token.
            Analytics.trackEvent("点击商城");
            MineFragment.openCreditPage(MineFragment.this.getHostActivity());
        }

        @Override
        public final void onNightModeClick() {
            if (MineFragment.this.mLoadingDialog == null) {
                MineFragment.this.mLoadingDialog = new ComiLoadingDialog(MineFragment.this.getContext());
                MineFragment.this.mLoadingDialog.setMessage(R.string.night_mode_changeing_tip);
                MineFragment.this.mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        MineFragment.this.mLoadingDialog = null;
                    }
                });
            }
            MineFragment.this.mLoadingDialog.show();
            // A new ThemeManager listener is added on every click; both its outcomes close and
            // null the dialog.
            ThemeManager.getInstance().addListener(new NightModeListener() {
                @Override
                public final void onSuccess() {
                    if (MineFragment.this.mLoadingDialog != null) {
                        MineFragment.this.mLoadingDialog.dismiss();
                        MineFragment.this.mLoadingDialog = null;
                    }
                    if (MineFragment.this.mAdapter != null) {
                        // Redrawing the adapter lets list rows pick up the new theme.
                        MineFragment.this.mAdapter.notifyDataSetChanged();
                    }
                    ReaderLogger.logEvent(ThemeManager.getInstance().isNightMode() ? "night" : "day", "mine");
                }

                @Override
                public final void onFailure() {
                    if (MineFragment.this.mLoadingDialog != null) {
                        MineFragment.this.mLoadingDialog.dismiss();
                        MineFragment.this.mLoadingDialog = null;
                    }
                    ComiToast.showToast(R.string.night_mode_fail);
                    ReaderLogger.logEvent("fail", "mine");
                }
            });
        }

        @Override
        public final void onRechargeClick() {
            // Recharge needs no login check here and its result code 1011 is ignored in
            // onActivityResult.
            MineFragment.this.startActivityForResult(new Intents.Builder(MineFragment.this.getContext(), RechargeActivity.class).withFrom("mine", null).build(), 1011);
        }

        @Override
        public final void onThemeClick() {
            if (MineFragment.checkLoginOrRedirect(MineFragment.this)) {
                return;
            }
            MineFragment.this.getContext().startActivity(new Intents.Builder(MineFragment.this.getContext(), ThemeMallActivity.class).build());
        }

        @Override
        public final void onWealthClick() {
            if (MineFragment.checkLoginOrRedirect(MineFragment.this)) {
                return;
            }
            MineFragment.this.startActivity(new Intents.Builder(MineFragment.this.getHostActivity(), WealthDetailActivity.class).build());
        }
    };

    /**
     * The tab callback can only be set here, so other constructions leave it null.
     */
    public static MineFragment newInstance(PageDataSource tabCallback) {
        MineFragment mineFragment = new MineFragment();
        mineFragment.mTabCallback = tabCallback;
        return mineFragment;
    }

    /**
     * Returns an empty string when there is no ccid or no account info, which openCreditPage
     * treats as failure.
     */
    public static String buildMallUrl() {
        String ccid = ComiAccount.getCcid();
        if (TextTool.isEmpty(ccid)) {
            return "";
        }
        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
        if (accountInfo == null) {
            return "";
        }
        String appendParam = TextTool.appendParam("https://mall.example/post/talrevex_mall.php?c=index", "uid", ccid);
        // The nested calls apply from the innermost outward, so after uid the parameters follow in
        // the order ccid, username, os_type, channel, version_code, cctoken, usertype, deviceid.
        return TextTool.appendParam(TextTool.appendParam(TextTool.appendParam(TextTool.appendParam(TextTool.appendParam(TextTool.appendParam(TextTool.appendParam(TextTool.appendParam(appendParam, "ccid", ComiAccount.getCcid()), "username", accountInfo.nickname), "os_type", "adr"), "channel", AppInfo.getChannel()), "version_code", String.valueOf(AppInfo.getVersionCode())), "cctoken", accountInfo.cctoken), "usertype", String.valueOf(accountInfo.type)), "deviceid", AppInfo.getDeviceId());
    }

    /**
     * Returns true only after CreditActivity has been started, which requires a ccid, account info
     * with a non-empty cctoken and a non-empty URL.
     */
    public static boolean openCreditPage(Context context) {
        if (TextTool.isEmpty(ComiAccount.getCcid())) {
            return false;
        }
        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
        if (accountInfo != null && !TextTool.isEmpty(accountInfo.cctoken)) {
            String buildMallUrl = buildMallUrl();
            if (TextTool.isEmpty(buildMallUrl)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClass(context, CreditActivity.class);
            // Theme colors are passed as hex strings read from the app's color resources.
            intent.putExtra("navColor", ConvertTool.toHexColor(context.getResources().getColor(R.color.common_background_no1)));
            intent.putExtra("titleColor", ConvertTool.toHexColor(context.getResources().getColor(R.color.common_color_pink)));
            intent.putExtra("url", buildMallUrl);
            context.startActivity(intent);
            // The reloader rebuilds the URL on each reload instead of reusing the one sent at
            // launch, so it picks up current account values.
            CreditActivity.pageReloader = new CreditActivity.PageReloader() {
                @Override
                public final void reload(WebView webView) {
                    webView.loadUrl(MineFragment.buildMallUrl());
                }
            };
            return true;
        }
        return false;
    }

    // Opens the login page when no user is signed in; returns true in that case
    static boolean checkLoginOrRedirect(MineFragment mineFragment) {
        // Used before level, mall, theme and wealth pages and the score duty; the login page here
        // is not started for a result.
        if (ComiAccount.getAccountInfo() == null) {
            String from = TextTool.isEmpty((CharSequence) null) ? "我的主页" : null;
            mineFragment.startActivity(new Intents.Builder(mineFragment.getActivity(), LoginActivity.class).withFrom("mine", from).build());
            return true;
        }
        return false;
    }

    /**
     * Pushes the account's coin count into the adapter; does nothing while the adapter is dropped.
     */
    private void updateCoinCount() {
        int coinCount = ComiAccount.getCoinCount();
        if (this.mAdapter != null) {
            this.mAdapter.coinCount = coinCount;
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDutyDataChanged() {
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDutyError() {
    }

    @Override
    public final void onDutyListUpdated() {
        if (this.mAdapter != null) {
            // Both list callbacks return the adapter to state 0, ending the state 3 set by a pull
            // release, a check-in return or scrollToTopAndRefresh.
            this.mAdapter.setState(0);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDutyResult(DutyTask.MineDutyResult mineDutyResult) {
        if (this.mAdapter != null) {
            this.mAdapter.setState(0);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onWealthDetailResult(DutyTask.MineWealthDetailResult mineWealthDetailResult) {
    }

    /**
     * The account cache is cleared before loading, and the duty load runs with the account's
     * ccpwd, or null when signed out, reporting back to this fragment.
     */
    private void loadDutyTasks() {
        AccountHelper.clearCache();
        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
        DutyTask.loadMineDuties(accountInfo != null ? accountInfo.ccpwd : null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1008:
                // After login returns result 100 for a third-party account with no bound phone, a
                // dialog offers phone binding; confirming opens RegisterActivity with type 3.
                if (resultCode == 100 && ComiAccount.isThirdPartyAccount() && !ComiAccount.hasBoundPhone()) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
                    confirmDialog.setTitle(R.string.tip);
                    confirmDialog.setMessage(R.string.bind_intro);
                    confirmDialog.setConfirmText(R.string.bind_i_want);
                    confirmDialog.initViews();
                    confirmDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public final void onCancel() {
                        }

                        @Override
                        public final void onConfirm() {
                            MineFragment.this.startActivity(new Intents.Builder(MineFragment.this.getHostActivity(), RegisterActivity.class).withType(3).build());
                            confirmDialog.dismiss();
                        }
                    };
                    confirmDialog.show();
                    return;
                }
                return;
            case 1009:
                // Result codes 1100 and 1101 become different tab notifications; any other result
                // is ignored.
                switch (resultCode) {
                    case 1100:
                        this.mTabCallback.notifyChanged(0, 0);
                        return;
                    case 1101:
                        this.mTabCallback.notifyChanged(1, 10);
                        return;
                    default:
                        return;
                }
            case 1010:
                // Coming back from the check-in page enters refresh state 3 and reloads duties so
                // the list shows the new status.
                if (this.mAdapter != null) {
                    this.mAdapter.setState(3);
                    loadDutyTasks();
                    return;
                }
                return;
            case 1011:
            default:
                return;
            case 1012:
                // Submits the score duty only if its page was opened and at least 10 s passed
                // before returning; leaving at t and returning at t + 12000 ms submits, while t +
                // 5000 ms does nothing.
                if (this.mLastScoreTime > 0) {
                    if (System.currentTimeMillis() - this.mLastScoreTime >= 10000) {
                        DutyTask.MineDutyResult.DutyItem findDutyByType = DutyTask.findDutyByType("appstore_score");
                        // A missing duty, or one whose status is already finished, is not
                        // submitted again.
                        if (findDutyByType == null || TextTool.equals(findDutyByType.status, "finished")) {
                            return;
                        }
                        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
                        DutyTask.submitDuty(findDutyByType.duty_id, findDutyByType.duty_type, accountInfo != null ? accountInfo.ccpwd : null, new DutyTask.DutyTaskCallback() {
                            @Override
                            public final void onDutyListUpdated() {
                            }

                            @Override
                            public final void onDutyResult(DutyTask.MineDutyResult mineDutyResult) {
                                // A submit result reloads the duty list; the other callbacks of
                                // this one-off listener do nothing.
                                MineFragment.this.loadDutyTasks();
                            }

                            @Override
                            public final void onWealthDetailResult(DutyTask.MineWealthDetailResult mineWealthDetailResult) {
                            }

                            @Override
                            public final void onDutyDataChanged() {
                            }

                            @Override
                            public final void onDutyError() {
                            }
                        });
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister in onDestroy; onVisible and onInvisible also register and
        // unregister.
        EventCenter.register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_mine, viewGroup, false);
        // Binding must come before the lines below, which use mListView.
        ButterKnife.bind(this, inflate);
        this.mReleaseHeight = getHostActivity().getResources().getDimensionPixelSize(R.dimen.mine_pull_refresh_tip_release_height);
        this.mAdapter = new MineActions(getHostActivity());
        this.mAdapter.listener = this.mHeaderListener;
        this.mListView.setAdapter(this.mAdapter);
        // The touch listener reads the header from the list's first child, so it depends on the
        // adapter placing the MineHeaderView first.
        this.mListView.setOnTouchListener(this.mTouchListener);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.unregister(this);
    }

    @Override
    protected final void onInvisible(int type) {
        super.onInvisible(type);
        if (this.mListView != null) {
            // Detaching the adapter and its listener while hidden stops header callbacks and
            // redraws until onVisible rebuilds them.
            this.mListView.setAdapter(null);
        }
        if (this.mAdapter != null) {
            this.mAdapter.listener = null;
            this.mAdapter = null;
        }
        EventCenter.unregister(this);
    }

    @Override
    protected final void onVisible(int type) {
        super.onVisible(type);
        EventCenter.register(this);
        // The adapter is rebuilt only if onInvisible dropped it, and each time the page becomes
        // visible, duties are reloaded and the coin count refreshed.
        if (this.mAdapter == null) {
            this.mAdapter = new MineActions(getHostActivity());
            this.mAdapter.listener = this.mHeaderListener;
            this.mListView.setAdapter(this.mAdapter);
        }
        if (this.mAdapter != null) {
            loadDutyTasks();
            this.mAdapter.notifyDataSetChanged();
        }
        updateCoinCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCoinCount();
        // Clearing on every resume means a recorded score time only applies to the result handled
        // when returning to this screen.
        this.mLastScoreTime = 0L;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DutyChangedEvent dutyChangedEvent) {
        // The list is redrawn only once duties have been loaded, while the coin count is refreshed
        // for any event.
        if (this.mAdapter != null && dutyChangedEvent != null && DutyTask.getMineDuties() != null) {
            this.mAdapter.notifyDataSetChanged();
        }
        updateCoinCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginStateEvent loginStateEvent) {
        if (this.mAdapter != null && loginStateEvent != null) {
            if (this.mListView.getCount() > 0) {
                View childAt = this.mListView.getChildAt(0);
                if (childAt != null && (childAt instanceof MineHeaderView) && loginStateEvent != null) {
                    // Every login-state type except 1 refreshes the header's user info, and only
                    // when the header is the first child; type 6 is also posted by the check-in
                    // action below.
                    switch (loginStateEvent.type) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            ((MineHeaderView) childAt).refreshUserInfo();
                            break;
                    }
                }
            }
            this.mAdapter.setState(0);
            this.mAdapter.notifyDataSetChanged();
        }
        updateCoinCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(final VipCheckinEvent vipCheckinEvent) {
        // Only type 6 events are handled; success needs both the wealth text and check-in button
        // on screen to build its action, while failure always sets an error toast.
        if (vipCheckinEvent != null && vipCheckinEvent.type == 6) {
            if (vipCheckinEvent.success) {
                final TextView wealthText = (TextView) this.mListView.findViewById(R.id.mine_txt_wealth);
                final TextView checkinButton = (TextView) this.mListView.findViewById(R.id.mine_tv_vip_checkin);
                if (wealthText != null && checkinButton != null) {
                    // The views are captured now, so the action updates them even if it runs later
                    // at the end of the coin animation.
                    this.mPendingAction = new Runnable() {
                        @Override
                        public final void run() {
                            wealthText.setText(ComiAccount.getWealthText());
                            checkinButton.setVisibility(8);
                            checkinButton.setOnClickListener(null);
                            ComiToast.showToast(MineFragment.this.getString(R.string.vip_checkined_toast, Integer.valueOf(vipCheckinEvent.count)));
                            LoginStateEvent loginStateEvent = new LoginStateEvent();
                            loginStateEvent.type = 6;
                            EventCenter.post(loginStateEvent);
                            Analytics.trackPage("my_homepage");
                        }
                    };
                }
            } else {
                this.mPendingAction = new Runnable() {
                    @Override
                    public final void run() {
                        ComiToast.showToast(R.string.vip_checkin_error);
                    }
                };
            }
            // When the animation has already finished, the action runs at once; otherwise the
            // animation's end listener runs it.
            if (this.mAnimationDone && this.mPendingAction != null) {
                this.mPendingAction.run();
            }
        }
    }

    @Override
    public final void scrollToTopAndRefresh() {
        MineLoadingView mineLoadingView;
        if (this.mAdapter != null && this.mListView != null) {
            // The header is looked up right after the smooth scroll starts, so a refresh begins
            // only if the MineHeaderView is already the list's first child.
            this.mListView.smoothScrollToPosition(0);
            View childAt = this.mListView.getChildAt(0);
            if (childAt instanceof MineHeaderView) {
                mineLoadingView = ((MineHeaderView) childAt).getLoadingView();
                this.mAdapter.setState(3);
                if (mineLoadingView != null) {
                    mineLoadingView.showStaticIcon();
                }
                loadDutyTasks();
            }
        }
    }
}
