/*
 * Builds the "mine" screen panel: it inflates its layout, binds the child views through
 * ButterKnife, and turns taps on its rows into activity launches or calls on an attached
 * MineActions.ActionListener. Settings, the duty list and VIP start their activities here, and
 * invite does too when an "appshare" duty item exists. Game center, app score, wealth details,
 * recharge, mall, night mode and theme go to the listener and are dropped while none is set.
 * DutyTask supplies the duty items passed on and one of the two switches that gate recharge.
 */
package com.fentera.comi.view.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.lib.ui.screen.ScreenInfo;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.DutyListActivity;
import com.fentera.comi.activity.SettingActivity;
import com.fentera.comi.activity.VipActivity;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.Intents;
import com.fentera.comi.activity.ComiWebBrowserActivity;

public class MineMainView extends LinearLayout {
    @BindView(R.id.mine_main_layout_game_center)
    View mLayoutGameCenter;
    @BindView(R.id.mine_main_tv_game_center)
    TextView mTvGameCenterTitle;

    /**
     * Its height comes from the navigation bar height, set again on every size change in
     * onSizeChanged, so the layout's own value does not last.
     */
    @BindView(R.id.mine_main_view_bottom_placeholder)
    View mBottomPlaceHolder;
    @BindView(R.id.mine_txt_wealth)
    TextView mTvBalance;
    @BindView(R.id.mine_txt_recharge)
    TextView mTvRechargeBtn;
    @BindView(R.id.mine_main_layout_vip)
    View mLayoutVip;
    @BindView(R.id.mine_main_layout_mall)
    View mLayoutMall;
    @BindView(R.id.mine_main_layout_invite)
    View mLayoutInvite;
    @BindView(R.id.mine_main_tv_invite)
    TextView mTvInviteTitle;
    @BindView(R.id.mine_main_tv_invite_subtitle)
    TextView mTvInviteSubtitle;
    @BindView(R.id.mine_main_layout_app_score)
    View mLayoutAppScore;
    @BindView(R.id.mine_main_tv_app_score)
    TextView mTvAppScoreTitle;
    @BindView(R.id.mine_main_tv_app_score_subtitle)
    TextView mTvAppScoreSubtitle;
    @BindView(R.id.mine_main_iv_night_check)
    ImageView mIvNightModeCheck;

    /**
     * Stays null until setActionListener is called; every delegated click checks it, so taps made
     * before then do nothing.
     */
    private MineActions.ActionListener actionListener;

    public MineMainView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mine_main_view, this);
        // Binding must follow the inflate, because it looks up the inflated children by id and
        // throws if a required one is absent.
        ButterKnife.bind(this);
        // The recharge button is only shown when both switches allow it
        this.mTvRechargeBtn.setVisibility(com.fentera.comi.toolbox.AppInfo.isRechargeEnabled() && DutyTask.isDutyEnabled() ? 0 : 8);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, not only the first, and changes only the height; when the
        // params are null the placeholder is left alone.
        ViewGroup.LayoutParams layoutParams = this.mBottomPlaceHolder.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ScreenInfo.getInstance().getNavigationBarHeight();
            // Setting the params back is what requests a new layout, since changing height on the
            // same object does not.
            this.mBottomPlaceHolder.setLayoutParams(layoutParams);
        }
    }

    /**
     * Package-private, so only code in this package can attach the listener that the delegated
     * cases need.
     */
    void setActionListener(MineActions.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * These ids must match the ones the binding class attaches click listeners to; a switch case
     * whose id is missing here never runs.
     */
    @OnClick({R.id.mine_main_layout_game_center, R.id.mine_txt_recharge, R.id.mine_main_layout_vip,
            R.id.mine_main_layout_mall, R.id.mine_main_layout_invite, R.id.mine_main_layout_app_score,
            R.id.mine_txt_details, R.id.mine_main_layout_setting, R.id.mine_main_layout_duty,
            R.id.mine_main_layout_night_mode, R.id.mine_main_layout_theme})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_main_layout_game_center:
                if (this.actionListener != null) {
                    // Passes whatever getDutyItem returns for "game_center" straight on, with no
                    // null check, unlike the invite case.
                    this.actionListener.onDutyItemClick(DutyTask.getDutyItem("game_center"));
                    break;
                }
                break;
            case R.id.mine_main_layout_duty:
                getContext().startActivity(new Intents.Builder(getContext(), DutyListActivity.class).build());
                break;
            case R.id.mine_main_layout_invite:
                // Opens the item's detail_url in the in-app browser, titled with the app name;
                // with no "appshare" item the tap does nothing.
                DutyTask.MineDutyResult.DutyItem item = DutyTask.getDutyItem("appshare");
                if (item != null) {
                    getContext().startActivity(new Intents.Builder(getContext(), ComiWebBrowserActivity.class)
                            .setUrlAndTitle(item.detail_url, getContext().getText(R.string.app_name))
                            .setStat("duty_list", "任务列表")
                            .build());
                    break;
                }
                break;
            case R.id.mine_main_layout_app_score:
                if (this.actionListener != null) {
                    this.actionListener.onDutyItemClick(DutyTask.getDutyItem("appstore_score"));
                    break;
                }
                break;
            case R.id.mine_main_layout_setting:
                getContext().startActivity(new Intents.Builder(getContext(), SettingActivity.class).build());
                break;
            case R.id.mine_txt_details:
                if (this.actionListener != null) {
                    this.actionListener.onWealthClick();
                    break;
                }
                break;
            case R.id.mine_txt_recharge:
                // Checks the same two switches as the constructor again, so a tap is ignored if
                // either has turned off since the button was shown.
                if (com.fentera.comi.toolbox.AppInfo.isRechargeEnabled() && DutyTask.isDutyEnabled() && this.actionListener != null) {
                    this.actionListener.onRechargeClick();
                    break;
                }
                break;
            case R.id.mine_main_layout_vip:
                // Starts the VIP screen directly with both ids at zero and a "mine" origin,
                // without going through the listener.
                getContext().startActivity(new Intents.Builder(getContext(), VipActivity.class)
                        .setIds(0L, 0L)
                        .setFrom("mine", "我的主页")
                        .build());
                break;
            case R.id.mine_main_layout_mall:
                if (this.actionListener != null) {
                    this.actionListener.onMallClick();
                    break;
                }
                break;
            case R.id.mine_main_layout_night_mode:
                if (this.actionListener != null) {
                    this.actionListener.onNightModeClick();
                    break;
                }
                break;
            case R.id.mine_main_layout_theme:
                if (this.actionListener != null) {
                    this.actionListener.onThemeClick();
                    break;
                }
                break;
            default:
        }
    }
}
