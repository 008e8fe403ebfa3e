/*
 * Shows the signed-in user's wealth detail list and, when there are rewards, a reward list, both
 * loaded by one DutyTask request. onCreate wires the views and adapters, switches to the loading
 * state and starts the request. The task then reports back through onWealthDetailLoaded or
 * onLoadError, and the error view's retry sends the same request again. After a load, rewards
 * dated today are summed, and a single-button dialog shows the total when it is above zero. The
 * error, loading, empty and list views are shown and hidden by hand on each of these paths.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.mine.RewardDetailAdapter;
import com.fentera.comi.view.mine.WealthDetailAdapter;
import com.fentera.comi.Intents;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.dialog.ConfirmDialog;

import java.util.Calendar;
import java.util.List;

public class WealthDetailActivity extends BaseActivity implements DutyTask.DutyTaskCallback, ErrorView.ErrorViewListener {

    private WealthDetailAdapter wealthAdapter;
    private RewardDetailAdapter rewardAdapter;

    @BindView(R.id.wealth_detail_title)
    ComiTitleBar mComiTitleBar;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.lv_wealth_detail)
    ListView mLvWealthDetail;
    @BindView(R.id.lv_reward_detail)
    ListView mLvRewardDetail;
    @BindView(R.id.wealth_detail_error)
    ErrorView mErrorView;
    @BindView(R.id.wealth_detail_loading)
    LoadingView mLoadingView;
    @BindView(R.id.wealth_detail_emptyview)
    EmptyView mEmptyView;

    /**
     * Set on the first onResume, so the page view is tracked once per activity instance rather
     * than each time the screen comes back.
     */
    private boolean pageTracked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealth_detail);
        ButterKnife.bind(this);

        mComiTitleBar.listener = new TitleBarActions();
        mComiTitleBar.setInfoVisible(true);

        mEmptyView.setTexts(R.string.mine_wealth_detail_empty_tip, R.string.empty_comment_list_line2);
        mEmptyView.setImage(R.drawable.empty_view_face_normal);

        // The ListView itself shows or hides mEmptyView whenever its adapter's contents change.
        mLvWealthDetail.setEmptyView(mEmptyView);
        wealthAdapter = new WealthDetailAdapter(this);
        mLvWealthDetail.setAdapter(wealthAdapter);

        rewardAdapter = new RewardDetailAdapter(this);
        // An invisible, zero-size ViewStub header puts one extra row ahead of the reward adapter's
        // rows.
        mLvRewardDetail.addHeaderView(new ViewStub(this));
        mLvRewardDetail.setAdapter(rewardAdapter);

        mErrorView.setErrorViewListener(this);

        // Loading must be shown before the request is sent, because the result callbacks are what
        // hide the loading view again.
        showLoading();
        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
        // Without account info the request is still sent, with null in place of ccpwd.
        DutyTask.requestWealthDetail((accountInfo != null ? accountInfo.ccpwd : null), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!pageTracked) {
            pageTracked = true;
            Analytics.trackPageView("我的主页");
        }
    }

    @Override
    public void onTaskStart() {
        // do nothing
    }

    @Override
    public void onWealthDetailLoaded(DutyTask.MineWealthDetailResult result) {
        // Hides the loading, error and empty views and forces the list visible; after
        // notifyDataSetChanged below, the ListView's own empty-view handling decides again whether
        // mEmptyView shows.
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLvWealthDetail.setVisibility(View.VISIBLE);
        // A null or empty wealth_list makes the list fill its parent's height.
        if (result.wealth_list == null || result.wealth_list.size() == 0) {
            ViewGroup.LayoutParams layoutParams = mLvWealthDetail.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mLvWealthDetail.setLayoutParams(layoutParams);
        }
        wealthAdapter.result = result;
        wealthAdapter.notifyDataSetChanged();
        if (result.reward_list != null && result.reward_list.size() > 0) {
            // The reward header is inflated and inserted as the second child of mLayoutContent on
            // every load that has rewards.
            View rewardHeadView = LayoutInflater.from(this).inflate(R.layout.reward_detail_item_head_view, null);
            mLayoutContent.addView(rewardHeadView, 1);
            rewardAdapter.result = result;
            rewardAdapter.notifyDataSetChanged();

            int todayTotalPrice = 0;
            List<DutyTask.MineWealthDetailResult.RewardItem> rewardItemList = result.reward_list;
            // Today runs from local midnight to the next midnight: setting HOUR_OF_DAY to 24 on a
            // lenient Calendar rolls over to 00:00 of the following day.
            Calendar todayStartTime = Calendar.getInstance();
            todayStartTime.set(Calendar.HOUR_OF_DAY, 0);
            todayStartTime.set(Calendar.SECOND, 0);
            todayStartTime.set(Calendar.MINUTE, 0);
            todayStartTime.set(Calendar.MILLISECOND, 0);
            Calendar todayEndTime = Calendar.getInstance();
            todayEndTime.set(Calendar.HOUR_OF_DAY, 24);
            todayEndTime.set(Calendar.SECOND, 0);
            todayEndTime.set(Calendar.MINUTE, 0);
            todayEndTime.set(Calendar.MILLISECOND, 0);
            for (DutyTask.MineWealthDetailResult.RewardItem rewardItem : rewardItemList) {
                // date_time is in seconds, so it is scaled by 1000L, which makes the product long,
                // to compare with the millisecond bounds. For example, rewards of 5 at 10:00 today
                // and 3 yesterday give a total of 5.
                if (rewardItem.date_time * 1000L >= todayStartTime.getTimeInMillis() && rewardItem.date_time * 1000L < todayEndTime.getTimeInMillis()) {
                    todayTotalPrice += rewardItem.kubi;
                }
            }
            // A zero total, including the case where no reward falls today, shows no dialog.
            if (todayTotalPrice > 0) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContent(String.format(getString(R.string.post_reward_kubi_price), todayTotalPrice));
                dialog.setTip(R.string.kubi_detail_dialog_tip);
                dialog.setSingleButton();
                dialog.setTitle(R.string.today_kubi_dialog_title);
                dialog.setConfirmText(R.string.confirm);
                // Touching outside does not close the dialog; both listener callbacks just dismiss
                // it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public final void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public final void onCancel() {
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }
        }
    }

    @Override
    public void onMineDutyResult(DutyTask.MineDutyResult result) {

    }

    @Override
    public void onTaskFinish() {
        // do nothing
    }

    /**
     * Only the loading view and the wealth list are hidden here; the empty view keeps whatever
     * visibility it had.
     */
    @Override
    public void onLoadError() {
        mLoadingView.setVisibility(View.GONE);
        mLvWealthDetail.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats the onCreate request, reading the account info again at click time.
     */
    @Override
    public void onRetryClick() {
        showLoading();
        ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
        DutyTask.requestWealthDetail((accountInfo != null ? accountInfo.ccpwd : null), this);
    }

    private void showLoading() {
        mErrorView.setVisibility(View.GONE);
        mLvWealthDetail.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private final class TitleBarActions extends ComiTitleBar.OnTitleBarListener {

        @Override
        public void onTitleBarInfoClick() {
            // Opens the in-app browser on a fixed description page, passing the app name and a
            // statistics tag.
            startActivity(new Intents.Builder(
                    WealthDetailActivity.this, ComiWebBrowserActivity.class
            ).setUrl("http://m.reader.example/app-page/qb-description.html", getText(R.string.app_name))
                    .setStat("wealth", "酷币明细").build());
        }

        @Override
        public void onTitleBarBackClick() {
            WealthDetailActivity.this.finish();
        }
    }

}
