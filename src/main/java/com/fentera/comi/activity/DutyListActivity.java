/*
 * Shows the signed-in user's duty list and starts the action each duty needs. onCreate shows the
 * loading state and calls loadDuties, which asks DutyTask for the list using the account's ccpwd.
 * The shared dutyCallback then shows exactly one of four views: loading, error, empty or list.
 * Pull-to-refresh and the error view's retry both go back through loadDuties. Item taps open the
 * duty's detail page in a web view. Button taps branch on duty_type and send logged-out users to
 * login or registration. The EventBus subscribers refresh the adapter when a duty or the login
 * state changes.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.event.DutyChangedEvent;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.util.UrlOpener;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.mine.DutyListAdapter;
import com.fentera.comi.Intents;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.PullRefreshRecyclerView;
import com.fentera.comi.view.ComiSharePopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DutyListActivity extends BaseActivity
{
    /**
     * Fields marked with BindView are filled by ButterKnife.bind in onCreate, so no view may be
     * used before that call. Every state change below sets all four state views together, so only
     * one is visible at a time.
     */
    @BindView(R.id.dutylist_title)
    ComiTitleBar mComiTitleBar;
    @BindView(R.id.dutylist_loading)
    LoadingView mLoadingView;
    @BindView(R.id.dutylist_error)
    ErrorView   mErrorView;
    @BindView(R.id.dutylist_recyclerview)
    PullRefreshRecyclerView mRecyclerView;
    @BindView(R.id.dutylist_empty)
    EmptyView                               mEmptyView;
    /**
     * The adapter is created in onCreate; the null checks in the callbacks cover calls that arrive
     * before it exists.
     */
    private DutyListAdapter adapter;
    /**
     * Set once the app market opens for the appstore_score duty. It blocks a second market launch
     * and a second finishDuty until onResume clears it.
     */
    private boolean scoreRequested = false;

    private final ErrorView.ErrorViewListener retryListener = new ErrorView.ErrorViewListener()
    {
        @Override
        public void onRetryClick()
        {
            showLoadingState();
            // Retry shows the loading view first, so the error view is hidden while the new
            // request runs.
            loadDuties();
        }
    };

    /**
     * One callback serves both the list request and finishDuty. Only the list outcomes change the
     * views here; the finish and wealth callbacks are empty.
     */
    private DutyTask.DutyTaskCallback dutyCallback = new DutyTask.DutyTaskCallback()
    {
        @Override
        public void onDutyListFailed()
        {
            // The pull indicator is stopped on every outcome, whether the load came from a pull, a
            // retry or onCreate.
            mRecyclerView.stopRefresh();

            mErrorView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }

        @Override
        public void onFinishDutySuccess()
        {

        }

        @Override
        public void onFinishDutyFailed()
        {

        }

        @Override
        public void onDutyListLoaded(DutyTask.MineDutyResult result)
        {
            mRecyclerView.stopRefresh();
            // The list is shown only if it has at least one item. A null result, a null duty_list
            // or zero items all fall through to the empty view.
            if (adapter != null && result != null && result.duty_list != null && result.duty_list.size() > 0)
            {
                adapter.setDutyResult(result);
                
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
            else
            {
                mEmptyView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onWealthDetailLoaded(DutyTask.MineWealthDetailResult result)
        {

        }
    };

    /**
     * Receives taps from the adapter rows. onItemClick handles the row itself and onButtonClick
     * handles the row's action button.
     */
    private DutyListAdapter.DutyItemListener itemListener = new DutyListAdapter.DutyItemListener()
    {
        @Override
        public void onItemClick(DutyTask.MineDutyResult.DutyItem item)
        {
            if (item == null)
            {
                return;
            }
            // Opens detail_url in ComiWebBrowserActivity, with the app name as the title and a
            // stat source tag for the duty list.
            Intent intent = new Intents.Builder(
                    DutyListActivity.this, ComiWebBrowserActivity.class).setUrl(
                    item.detail_url, DutyListActivity.this.getText(R.string.app_name)).setStatInfo(
                    "duty_list", "任务列表").build();
            startActivity(intent);
        }

        @Override
        public void onButtonClick(DutyTask.MineDutyResult.DutyItem item)
        {
            if (item == null)
            {
                return;
            }
            // Title of the duty, used for stats and as the login page source
            String pageTitle = null;
            if (!TextTool.isEmpty(item.duty_type))
            {
                String duty_type = item.duty_type;
                // 65535 matches no case in the second switch, so an unknown duty_type leaves
                // pageTitle null.
                char typeIndex = 65535;
                // Branches first on the string's hashCode and then confirms with equals, so two
                // strings that share a hash cannot be confused. A matched type gets an index from
                // 0 to 3.
                switch (duty_type.hashCode())
                {
                    case -209763085:
                        if (duty_type.equals("appstore_score"))
                        {
                            typeIndex = 1;
                            break;
                        }
                        break;
                    case 742314029:
                        if (duty_type.equals("checkin"))
                        {
                            typeIndex = 2;
                            break;
                        }
                        break;
                    case 1185940062:
                        if (duty_type.equals("appshare"))
                        {
                            typeIndex = 0;
                            break;
                        }
                        break;
                    case -1777151718:
                        if (duty_type.equals("bind_phonenum"))
                        {
                            typeIndex = 3;
                            break;
                        }
                        break;
                    default:
                        break;
                }
                // Each index maps to a display title for stats and for the login source. With no
                // default case, an unmatched index keeps pageTitle null.
                switch (typeIndex)
                {
                    case 0:
                        pageTitle = "邀请";
                        break;
                    case 1:
                        pageTitle = "去好评";
                        break;
                    case 2:
                        pageTitle = "签到";
                        break;
                    case 3:
                        pageTitle = "绑定手机";
                        break;
                }
            }
            // The register duty acts only when nobody is signed in and opens registration with
            // type 1. A signed-in user who taps it gets no action.
            if (TextTool.isEqual(item.duty_type, "register"))
            {
                if (ComiAccount.getAccountInfo() == null)
                {
                    Intent intent = new Intents.Builder(
                            DutyListActivity.this, RegisterActivity.class).setRegisterType(1).build();
                    startActivity(intent);
                }
            }
            else
            {
                // Every other duty needs an account. A logged-out user is sent to login, tagged
                // with the duty's title, or with the list title if the type was unknown.
                if (ComiAccount.getAccountInfo() == null)
                {
                    if (TextTool.isEmpty(pageTitle))
                    {
                        pageTitle = "任务列表";
                    }
                    Intent intent = new Intents.Builder(DutyListActivity.this, LoginActivity.class).setStatInfo(
                            "duty_list", pageTitle).build();
                    startActivity(intent);
                }
                else
                {
                    // Only the four known types, which have a title, are reported to Analytics.
                    if (!TextTool.isEmpty(pageTitle))
                    {
                        Analytics.trackDutyClick(pageTitle);
                    }
                    if (TextTool.isEqual(item.duty_type, "appstore_score"))
                    {
                        if (!scoreRequested)
                        {
                            // The flag is set and the duty reported only if the market really
                            // opened. A failed open leaves the button usable for another try.
                            if (UrlOpener.openAppMarket(DutyListActivity.this))
                            {
                                scoreRequested = true;

                                // A duty already marked finished opens the market but is not
                                // reported again.
                                if (!TextTool.isEqual(item.status, "finished"))
                                {
                                    String pwd = null;
                                    ComiAccountInfo info = ComiAccount.getAccountInfo();
                                    if (info != null)
                                    {
                                        pwd = info.ccpwd;
                                    }
                                    // The outcome goes to dutyCallback, whose finish handlers do
                                    // nothing, so the visible list is not reloaded from here.
                                    DutyTask.finishDuty(
                                            item.duty_id, item.duty_type, pwd, dutyCallback);
                                }
                            }
                        }
                    }
                    else if (TextTool.isEqual(item.duty_type, "checkin"))
                    {
                        // Check-in has no action of its own; it opens the same detail page as a
                        // row tap.
                        onItemClick(item);
                    }
                    else if (TextTool.isEqual(item.duty_type, "appshare"))
                    {
                        if (item != null && TextTool.isEqual(item.duty_type, "appshare") && item.duty_ext_info != null)
                        {
                            String appShareTitle = item.duty_ext_info.appshare_title;
                            String appShareContent = item.duty_ext_info.appshare_content;
                            String appShareImageUrl = item.duty_ext_info.appshare_imgurl;

                            // All three share fields must be non-empty, or no share dialog
                            // appears.
                            if (TextTool.isEmpty(appShareTitle)
                                    || TextTool.isEmpty(appShareContent)
                                    || TextTool.isEmpty(appShareImageUrl))
                            {
                                return;
                            }

                            ComiAccountInfo info = ComiAccount.getAccountInfo();
                            if (info != null)
                            {
                                // Builds the share link by appending each query parameter in turn:
                                // ccid, nickname, OS type, channel, version code, token, user type
                                // and device id.
                                String url = TextTool.appendUrlParam("http://promote.example/app/index.php", "ccid", ComiAccount.getCcid());
                                url = TextTool.appendUrlParam(url, "username", info.nickname);
                                url = TextTool.appendUrlParam(url, "os_type", "adr");
                                url = TextTool.appendUrlParam(url, "channel", AppInfo.getChannel());
                                url = TextTool.appendUrlParam(url, "version_code", String.valueOf(AppInfo.getVersionCode()));
                                url = TextTool.appendUrlParam(url, "cctoken", info.cctoken);
                                url = TextTool.appendUrlParam(url, "usertype", info.type);
                                url = TextTool.appendUrlParam(url, "deviceid", AppInfo.getDeviceId());
                                ComiSharePopupWindow shareDialog = new ComiSharePopupWindow(DutyListActivity.this);
                                shareDialog.loadByShareInfo(appShareTitle, appShareContent, appShareImageUrl, url);
                                shareDialog.showDialog();
                            }
                        }
                    }
                    else if (TextTool.isEqual(item.duty_type, "bind_phonenum"))
                    {
                        // Phone binding reuses RegisterActivity with register type 3, where the
                        // register duty uses 1.
                        Intent intent = new Intents.Builder(
                                DutyListActivity.this, RegisterActivity.class).setRegisterType(3).build();
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * With no account the password stays null and the request is still made. Its result always
     * arrives through dutyCallback.
     */
    private void loadDuties()
    {
        String pwd = null;
        ComiAccountInfo info = ComiAccount.getAccountInfo();
        if (info != null)
        {
            pwd = info.ccpwd;
        }
        DutyTask.requestDutyList(pwd, dutyCallback);
    }

    private void showLoadingState()
    {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter data with DutyTask's cached result but leaves view visibility
     * unchanged, so an empty or error view stays on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DutyChangedEvent event)
    {
        if (adapter != null && event != null)
        {
            if (DutyTask.getCachedDutyResult() != null)
            {
                adapter.setDutyResult(DutyTask.getCachedDutyResult());
            }
        }
    }

    /**
     * A login change only redraws the rows with their current data; no new request is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginStateEvent event)
    {
        if (adapter != null && event != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dutylist);
        ButterKnife.bind(this);

        adapter = new DutyListAdapter();
        // The listener is set on the adapter before the adapter is attached, so rows never appear
        // without a tap handler.
        adapter.listener = itemListener;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setListener(new PullRefreshRecyclerView.PullRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadDuties();
            }

            // Reports whether the activity is finishing, so the refresh view can check before it
            // acts on a pull.
            @Override
            public boolean isHostFinishing()
            {
                return DutyListActivity.this.isFinishing();
            }
        });

        mComiTitleBar.listener = new ComiTitleBar.OnTitleBarListener()
        {
            @Override
            public void onTitleBarBackClick()
            {
                finish();
            }
        };
        mErrorView.setErrorViewListener(retryListener);
        // The initial load starts in the loading state; dutyCallback later switches to list, empty
        // or error.
        showLoadingState();
        loadDuties();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Clearing the flag on every resume means that after coming back from the market, the
        // score button opens it again.
        scoreRequested = false;
    }

}
