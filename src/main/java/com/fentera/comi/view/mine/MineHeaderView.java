/*
 * Header view that inflates its own layout and shows the account's avatar, nickname, level
 * progress and VIP badge, plus a check-in button for one duty item. Its state comes from the
 * static ComiAccount and DutyTask: refreshUserInfo rebuilds the account views and updateCheckin
 * the check-in views. Every tap goes to a MineActions.HeaderListener set through
 * setActionListener. A StaticHandler drives two timed effects: a loop that changes the header's
 * height from the Scroller, and a delayed fade-out of the VIP check-in tip. onMeasure fixes the
 * height to a dimension resource unless the parent gives an exact height, and getAppendedHeight
 * reports how far the header is stretched beyond that.
 */
package com.fentera.comi.view.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.model.LevelInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.user.AccountHelper;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.event.VipCheckinEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.UserAvatarView;

public class MineHeaderView extends RelativeLayout {

    @BindView(R.id.mine_img_bg)
    ComiImageView mBg;

    @BindView(R.id.mine_img_avatar)
    UserAvatarView mIvAvatar;

    @BindView(R.id.mine_txt_nickname)
    TextView mTvUserNick;

    @BindView(R.id.mine_loading)
    MineLoadingView mLoadingView;

    @BindView(R.id.mine_img_checkin)
    View mBgCheckin;

    @BindView(R.id.mine_txt_checkin)
    TextView mTvCheckin;

    @BindView(R.id.mine_img_vip)
    ImageView mImgVipIcon;

    @BindView(R.id.mine_progress_level)
    ProgressBar mLevelProgressBar;

    @BindView(R.id.mine_txt_level)
    TextView mTvLevel;

    @BindView(R.id.mine_img_level_narrow)
    ImageView mImgLevelNarrow;

    @BindView(R.id.mine_tv_vip_checkin)
    TextView mTvVipCheckin;

    @BindView(R.id.layout_identity)
    ViewGroup mLayoutIdentity;

    /**
     * Message codes for handlerCallback; SCROLL_HANDLER reposts itself, while EXPAND_HANDLER acts
     * once per message.
     */
    private static final int SCROLL_HANDLER = 1001;

    private static final int EXPAND_HANDLER = 1002;

    /**
     * The duty last passed to updateCheckin; check-in taps do nothing while it is null.
     */
    private DutyTask.MineDutyResult.DutyItem dutyItem ;

    private MineActions.HeaderListener actionListener;

    /**
     * Set by onMeasure from R.dimen.mine_header_height; it stays 0 until a measure pass arrives
     * without an exact height.
     */
    public int headerHeight = 0;

    /**
     * Public so a caller can start a scroll; the SCROLL_HANDLER loop only reads it.
     */
    public Scroller scroller = null;

    private final StaticHandler.StaticHandlerListener handlerCallback = new StaticHandler.StaticHandlerListener() {
        @Override
        public final void handleMessage(Message msg) {
            switch(msg.what) {
                case SCROLL_HANDLER:
                    // Each message advances the scroller, applies getCurrY as the layout height
                    // and posts the next message, so the height animates until computeScrollOffset
                    // returns false. Example: a scroll from 600 to 800 px grows the header step by
                    // step to 800.
                    if (MineHeaderView.this.scroller != null && MineHeaderView.this.scroller.computeScrollOffset()) {
                        ViewGroup.LayoutParams params = MineHeaderView.this.getLayoutParams();
                        params.height = MineHeaderView.this.scroller.getCurrY();
                        MineHeaderView.this.setLayoutParams(params);
                        MineHeaderView.this.messageHandler.sendEmptyMessage(SCROLL_HANDLER);
                    }
                    break;

                case EXPAND_HANDLER:
                    // Fades the VIP tip out over 500 ms; the end listener hides it and restores
                    // alpha to 1, so it is opaque the next time it is shown.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(mTvVipCheckin, "alpha", 1, 0);
                    alpha.setDuration(500);
                    alpha.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            mTvVipCheckin.setVisibility(View.GONE);
                            mTvVipCheckin.setAlpha(1.0f);
                        }
                    });

                    alpha.start();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must stay below handlerCallback: fields initialize in textual order, so moving it above
     * would hand StaticHandler a null callback.
     */
    public final StaticHandler messageHandler = new StaticHandler(this.handlerCallback);

    public MineHeaderView(Context context) {
        super(context);

        // Inflates into this view itself, so ButterKnife.bind(this) finds the bound views among
        // this header's children.
        LayoutInflater.from(context).inflate(R.layout.mine_header_view, this);
        ButterKnife.bind(this);
        // The interpolator makes each SCROLL_HANDLER height change start and end slowly.
        this.scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        this.mBg.loadDrawable(ThemeManager.getInstance().getDrawable(R.drawable.mine_head_bg));

        boolean request = true;

        // state 3 with a cached account needs no duty request
        if (ComiAccount.state == 3) {
            if (ComiAccount.getAccountInfo() != null) {
                refreshUserInfo();
                request = false;
            } else {
                // Without cached account info the state is reset to 0 and the general path below
                // runs.
                ComiAccount.state = 0;
            }
        }

        if (request) {

            this.refreshUserInfo();

            // Duties are requested here only when autoLogin returns false, with the cached
            // account's ccpwd or null when no account is cached.
            if (!AccountHelper.autoLogin(null, null, 0)) {
                ComiAccountInfo info = ComiAccount.getAccountInfo();
                DutyTask.requestDuties(info == null? null: info.ccpwd, null);
            }
        }
    }

    /**
     * Rebuilds every user-dependent view from ComiAccount; safe to call repeatedly.
     */
    public final void refreshUserInfo() {

        // Reloaded from ThemeManager on every refresh, not only in the constructor.
        this.mBg.loadDrawable(ThemeManager.getInstance().getDrawable(R.drawable.mine_head_bg));

        LevelInfo levelInfo;
        VipInfo vipInfo;

        ComiAccountInfo info = ComiAccount.getAccountInfo();

        if (info != null) {
            // The avatar border uses the level, or 0 when the account has no level info.
            this.mIvAvatar.setAvatarWithBorder(info.avatar, info.icon, info.levelInfo != null ? info.levelInfo.level : 0);

            this.mTvUserNick.setText(info.nickname);
            vipInfo = info.vip;
            levelInfo = info.levelInfo;
        } else {
            this.mIvAvatar.setDefaultAvatar();

            vipInfo = ComiAccount.getVipInfo();

            // Without account info the nickname shows, in this order of precedence: logging in;
            // VIP tourist, when the VIP info has a positive expire_time and expire_state 1;
            // otherwise not logged in.
            if (ComiAccount.isLoggingIn()) {
                this.mTvUserNick.setText(R.string.account_loging);
            } else if (null != vipInfo && vipInfo.expire_time > 0 && vipInfo.expire_state == 1) {
                this.mTvUserNick.setText(R.string.vip_tourist);
            } else {
                this.mTvUserNick.setText(R.string.account_unlogin);
            }

            levelInfo = null;
        }

        if (levelInfo != null) {
            // The bar shows progress within the current level. Example: current_level_experience
            // 100, next_level_experience 300 and experience 150 give max 200 and progress 50.
            this.mTvLevel.setText(this.getResources().getString(R.string.mine_level, levelInfo.level));
            this.mLevelProgressBar.setMax((int) (levelInfo.next_level_experience - levelInfo.current_level_experience));
            this.mLevelProgressBar.setProgress((int) (levelInfo.experience - levelInfo.current_level_experience));
        } else {
            // With no level info the header shows level 0 and an empty bar out of 100.
            this.mTvLevel.setText(this.getResources().getString(R.string.mine_level, 0));
            this.mLevelProgressBar.setMax(100);
            this.mLevelProgressBar.setProgress(0);
        }

        // While logging in, the VIP badge, tip and identity click keep whatever the last refresh
        // left.
        if (!ComiAccount.isLoggingIn()) {
            // Types 1 and 2 only set the badge and leave the tip and the identity click as they
            // were.
            switch (VipInfo.getValidVipType(vipInfo)) {
                /* 咪咕特权 */
                case 1:
                    this.mImgVipIcon.setImageResource(R.drawable.vip_icon_migu1);
                    this.mImgVipIcon.setVisibility(View.VISIBLE);
                    break;

                /* 咪咕专享 */
                case 2:
                    this.mImgVipIcon.setImageResource(R.drawable.vip_icon_migu2);
                    this.mImgVipIcon.setVisibility(View.VISIBLE);
                    break;

                /* 普通vip */
                case 3:
                    this.mImgVipIcon.setImageResource(R.drawable.vip_icon_comicool);
                    this.mImgVipIcon.setVisibility(View.VISIBLE);

                    // checkined 0: the tip invites a VIP check-in and handles the tap itself, and
                    // the identity area stops reacting.
                    if (vipInfo != null && vipInfo.checkined == 0) {
                        this.mTvVipCheckin.setText(R.string.vip_checkin_tip);
                        this.mTvVipCheckin.setVisibility(View.VISIBLE);

                        this.mLayoutIdentity.setOnClickListener(null);

                        this.mTvVipCheckin.setOnClickListener(new OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                MineHeaderView.this.actionListener.onVipCheckinClick();
                            }
                        });

                        // Posted on every refresh that reaches this branch, not only the first.
                        VipCheckinEvent vipEvent = new VipCheckinEvent();
                        vipEvent.type = 7;
                        EventCenter.post(vipEvent);
                    } else if (vipInfo != null && vipInfo.checkined == 1) {
                        // checkined 1: the tip gets the day count but is not shown yet; a tap on
                        // the identity area shows it and schedules the fade 3 s later, and a tap
                        // on the tip hides it and cancels that fade.
                        this.mTvVipCheckin.setText(String.format(this.getResources().getString(R.string.vip_checkined_days), vipInfo.checkin_days));

                        this.mLayoutIdentity.setOnClickListener(new OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                MineHeaderView.this.mTvVipCheckin.setVisibility(View.VISIBLE);

                                MineHeaderView.this.mTvVipCheckin.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        MineHeaderView.this.mTvVipCheckin.setVisibility(View.GONE);
                                        MineHeaderView.this.messageHandler.removeMessages(EXPAND_HANDLER);
                                    }
                                });

                                MineHeaderView.this.messageHandler.sendEmptyMessageDelayed(EXPAND_HANDLER, 3000L);
                            }
                        });
                    }
                    break;

                default:
                    // Not a VIP by getValidVipType: the badge and tip are hidden and the identity
                    // area opens the user action.
                    this.mImgVipIcon.setImageDrawable(null);
                    this.mImgVipIcon.setVisibility(View.GONE);
                    this.mTvVipCheckin.setVisibility(View.GONE);

                    this.mLayoutIdentity.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            MineHeaderView.this.actionListener.onUserClick();
                        }
                    });

                    VipCheckinEvent vipEvent = new VipCheckinEvent();
                    vipEvent.type = 9;
                    EventCenter.post(vipEvent);
                    break;
            }
        }
    }

    final void updateCheckin(DutyTask.MineDutyResult.DutyItem item) {
        // A null item hides both check-in views; otherwise the background shows, the text reflects
        // whether the status is "finished", and the text hides while DutyTask reports a check-in
        // under way.
        this.dutyItem = item;

        if (item == null) {
            this.mBgCheckin.setVisibility(View.GONE);
            this.mTvCheckin.setVisibility(View.GONE);
        } else {
            this.mBgCheckin.setVisibility(View.VISIBLE);

            if (TextTool.isEqual(item.status, "finished")) {
                this.mTvCheckin.setBackgroundResource(R.drawable.selector_common_btn_pink_round);
                this.mTvCheckin.setText(R.string.checkin_already);
            } else {
                this.mTvCheckin.setBackgroundResource(R.drawable.selector_common_btn_yellow_rounded);
                this.mTvCheckin.setText(R.string.checkin);
            }

            if (DutyTask.isCheckingIn()) {
                this.mTvCheckin.setVisibility(View.GONE);
            } else {
                this.mTvCheckin.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getAppendedHeight() {
        // Example: with headerHeight 600 and the scroll loop having set the height to 750, this
        // returns 150; while headerHeight is still 0 the full height is returned.
        return this.getHeight() - headerHeight;
    }

    public MineLoadingView getLoadingView() {
        return this.mLoadingView;
    }

    @OnClick({R.id.mine_img_avatar, R.id.mine_img_checkin, R.id.mine_txt_checkin, R.id.mine_layout_level, R.id.mine_layout_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_img_checkin:
            case R.id.mine_txt_checkin:
                // Re-running updateCheckin after the listener reads DutyTask.isCheckingIn again,
                // so a check-in the listener started hides the text at once.
                if (this.actionListener != null && this.dutyItem != null) {
                    this.actionListener.onCheckinClick(this.dutyItem);
                    updateCheckin(this.dutyItem);
                }
                break;

            case R.id.mine_layout_level:
                if (this.actionListener != null) {
                    this.actionListener.onLevelClick();
                }
                break;

            /* 点击用户信息信息 */
            case R.id.mine_img_avatar:
            case R.id.mine_layout_user:
                if (this.actionListener != null) {
                    this.actionListener.onUserClick();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Under an exact height, such as the fixed pixel height the scroll loop sets, the parent's
        // size is kept and headerHeight keeps its earlier value; otherwise the header is forced to
        // the dimension resource.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            this.headerHeight = this.getResources().getDimensionPixelSize(R.dimen.mine_header_height);

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void setActionListener(MineActions.HeaderListener listener) {
        // The VIP tip handler calls this listener directly, so set it before the header can be
        // tapped.
        this.actionListener = listener;
    }
}
