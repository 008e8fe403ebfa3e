/*
 * Hosts the app's four main tabs and the launch splash. On a fresh launch onCreate counts this
 * week's uses, shows SplashView and builds the main view and first tab behind it; when the splash
 * finishes it swaps in the main view, picks a tab from the intent and later delivers any update
 * event held back meanwhile. On recreation it goes straight to the main view and restores the
 * saved tab index. Tab taps flow from BottomBar through BottomBarListenerImpl into switchFragment,
 * which hides and shows fragments held by MainFragmentAdapter. Back press, resume and pause handle
 * exit confirmation, a rating prompt and a minute-tick receiver that refreshes the timeline icon.
 */
package com.fentera.comi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.AlphaAnimation;

import butterknife.ButterKnife;

import com.fentera.comi.ComiService;
import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.event.AppUpdateEvent;
import com.fentera.comi.event.MsgCenterEvent;
import com.fentera.comi.fragment.ComiFragmentBase;
import com.fentera.comi.fragment.MainFragmentBase;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.support.push.ComiPushManager;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.EpisodeExtInfoTask;
import com.fentera.comi.task.business.HandshakeTask;
import com.fentera.comi.task.business.MsgCountTask;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.view.BottomBar;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.fentera.comi.view.MainActivityView;
import com.fentera.comi.view.SplashView;
import com.fentera.comi.view.VerticalThreeBtnDialog;
import com.fentera.comi.fragment.BookCaseFragment;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.HomePageFragment;
import com.fentera.comi.fragment.RankListFragment;
import com.fentera.comi.fragment.TimeLineFragment;
import com.fentera.comi.data.model.ComiGsonDataBase;
import com.fentera.comi.toolbox.DeviceInfo;

public class MainActivity extends BaseActivity {

    /*
     * SplashView
     * */
    SplashView splashView;

    /**
     * Root view holding the tab content and the bottom bar; built in setupViews and set as content
     * either at once or when the splash finishes.
     */
    MainActivityView mainView;

    /*
     * Views
     * */
    BottomBar bottomBar;

    /*
     * Fragments
     * */
    private FragmentManager fragmentManager;

    /**
     * 缓存起来不加入到FragmentManager里面的fragments都在这个类中
     */
    MainActivity.MainFragmentAdapter fragmentAdapter;

    /*
     * Private Members
     * */
    private long lastBackPressTime = 0;

    /**
     * 缓存一下未处理的AppUpdateEvent事件
     */
    AppUpdateEvent pendingUpdateEvent;

    //这里建一个私有的广播接收器接收系统时间更改事件
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        // Fires once a minute while registered, which is only between onResume and onPause,
        // keeping the timeline tab icon current; bottomBar may still be null while the splash is
        // up.
        @Override
        public void onReceive(Context context, Intent intent) {
            new StringBuilder("onReceive action:").append(intent.getAction());
            if (!TextTool.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case Intent.ACTION_TIME_TICK:
                        if (bottomBar != null) {
                            bottomBar.updateTimeLineIcon();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Shows tab index (0 home page, 1 timeline, 2 rank list, 3 bookcase) in one transaction. Needs
     * setupViews to have run, since fragmentManager and fragmentAdapter are set there.
     */
    void switchFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Captured before the adapter is updated below, so it still names the old tab when
        // deciding what to hide and which animation to use.
        int currentIndex = fragmentAdapter.currentIndex;
        Fragment previous = fragmentAdapter.getCurrentFragment();

        // 更新fragmentAdapter
        if (fragmentAdapter.currentIndex != index) {
            // -1 would mean no tab is current; the adapter starts at 0, so the old tab is normally
            // marked invisible in the cacher before the index moves.
            if (fragmentAdapter.currentIndex != -1) {
                fragmentAdapter.cacher.markInvisible(fragmentAdapter.currentIndex);
            }
            fragmentAdapter.currentIndex = index;
        }

        // 当前fragment存在且切换了页面时，由事务隐藏起来
        if (previous != null && index != currentIndex) {
            // Calling with the already current index skips the hide, so that tab is only shown
            // again.
            transaction.hide(previous);
        }

        // get一下fragment，没有的话add进事务中，有的话show起来
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(index));
        // A fragment already in the manager under its tag is just shown; otherwise the adapter's
        // instance, cached on first use, is added to the content container under that tag so later
        // calls find it.
        if (fragment == null) {
            fragment = fragmentAdapter.getFragment(index);
            transaction.add(R.id.app_main_fl_content, fragment, fragmentTag(index));
        } else {
            transaction.show(fragment);
        }

        // 设置动画类型
        if (currentIndex < index) {
            ((MainFragmentBase) fragment).setAnimationMode(1);
        } else {
            ((MainFragmentBase) fragment).setAnimationMode(2);
        }

        // Animation mode 1 was set above when moving to a higher index and mode 2 otherwise: 0 to
        // 3 gives 1, 3 to 1 gives 2, and repeating the same index gives 2.
        try {
            // commit throws IllegalStateException once the activity state has been saved; catching
            // it lets the adapter change and the stat report below still happen.
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Stat name for the tab; an index outside 0 to 3 reports null.
        String homePage = null;
        switch (index) {
            case 0:
                homePage = "homepage";
                break;
            case 1:
                homePage = "timeline";
                break;
            case 2:
                homePage = "ranklist";
                break;
            case 3:
                homePage = "bookcase";
                break;
        }
        ComiStat.reportMainpageOpen(homePage);
    }

    /**
     * One tag per tab index, e.g. index 2 gives the prefix followed by 2; used both to add a
     * fragment and to find it again.
     */
    private static final String fragmentTag(int fragmentIndex) {
        return "com.fentera.comi.MaiActivity." + fragmentIndex;
    }

    // 初始化主界面和底部导航栏
    final void setupViews() {
        // Creates everything switchFragment depends on. Fresh launches run this from a post on the
        // splash, recreations run it directly in onCreate.
        this.mainView = new MainActivityView(this);

        // 用butterknife注射一下
        ButterKnife.inject(this, this.mainView);

        // ButterKnife.inject above has filled bottomBar from mainView, so bottomBar is only usable
        // from here on.
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentAdapter = new MainActivity.MainFragmentAdapter(this);

        // 设置bottombar的listener
        this.bottomBar.setBootmBarListener(new MainActivity.BottomBarListenerImpl(this));

        // 如果未读消息数量大于0，标注一下“书架”
        if (MsgCountTask.getUnreadCount() > 0) {
            // Swaps the bookcase tab image while unread messages exist; onResume and the
            // MsgCenterEvent handler keep it in step afterwards.
            this.bottomBar.setBookcaseTabImageResid(R.drawable.comi_wdsj_69);
        }
    }

    @Override
    public void onBackPressed() {
        // While the splash's task is still set, back skips the splash instead of exiting: the task
        // is dropped and the finish callback runs directly.
        if (splashView != null && splashView.currentTask != null) {
            splashView.currentTask = null;
            if (splashView.listener != null) {
                splashView.listener.onSplashFinished();
            }
            return ;
        }

        // Exit needs two presses within 2000 ms: a press at 10000 ms stores the time and shows a
        // toast, a second at 11500 ms (1500 ms later) exits, while one at 12500 ms only restarts
        // the window.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime <= 2000) {
            // 是否有正在进行中的下载任务
            boolean hasRunningTask = false;
            // Any download entity with status 1 or 3 counts as running and brings up a confirm
            // dialog instead of exiting at once.
            for (EpDownloadEntity entity : OfflineDownloader.getInstance().entities.values()) {
                if (entity.status == 3 || entity.status == 1) {
                    hasRunningTask = true;
                    break;
                }
            }
            if (hasRunningTask) {
                final HorizontalConfirmDialog dialog = new HorizontalConfirmDialog(this);
                dialog.setTitle(R.string.dialog_title_leave_alert);
                dialog.setContentText(R.string.dialog_content_leave_alert);
                dialog.setLeftButtonText(R.string.btn_download_manage);
                dialog.setRightButtonText(R.string.btn_leave);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.listener = new HorizontalConfirmDialog.HorizontalConfirmDialogListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        // Leaving from the dialog resets the downloader and tears down the task
                        // executor before finishing, without the account and cache cleanup done on
                        // the direct path below.
                        OfflineDownloader.getInstance().reset();
                        ComiTaskExecutor.getInstance().cancelAllTasks();
                        ComiTaskExecutor.destroyInstances();
                        finish();
                    }
                };
                dialog.show();
            } else {
                // No running downloads: stop downloads and tasks, then clear account, data cache
                // and sync state before finishing.
                OfflineDownloader.getInstance().reset();
                ComiTaskExecutor.getInstance().cancelAllTasks();
                ComiTaskExecutor.destroyInstances();

                ComiAccount.onExit(true);
                ComiData.clearCache();
                EpisodeExtInfoTask.resetSyncState();
                CommentTask.resetPraiseSync();
                finish();
            }
        } else {
            lastBackPressTime = now;
            ComiToast.show(R.string.toast_press_back_again_to_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tab to restore; stays 0 on a fresh launch.
        int currentIndex = 0;
        if (savedInstanceState != null) {
            // Removed before super.onCreate so the support library restores no old fragments; the
            // adapter builds new ones and switchFragment adds them again under their tags.
            savedInstanceState.remove("android:support:fragments");
            currentIndex = savedInstanceState.getInt("main_activity_last_fragmentidx", 0);
        }
        super.onCreate(savedInstanceState);
        // onResume skips both of its lastActivityName branches while this stays null.
        lastActivityName = null;

        // Splash path: only a fresh launch whose intent does not ask to skip the splash counts a
        // use and shows the splash.
        if (savedInstanceState == null && !Intents.shouldSkipSplash(getIntent())) {
            String dataString = PreferenceTool.getString("app_use_data_json");
            // Missing or unparsable JSON falls back to a new record with zero counts.
            if (!TextTool.isEmpty(dataString)) {
                useData = ComiParser.fromJson(dataString, MainActivity.UseDataForScore.class);
            }
            if (useData == null) {
                useData = new MainActivity.UseDataForScore();
            }

            long now = System.currentTimeMillis();
            // Weekly window: once 7 or more days pass since its start it restarts with a zero
            // count. A new record starts at time 0, so its first launch always restarts the
            // window, and the increment then makes the count 1.
            int days = TimeTool.daysBetween(useData.mCurWeekFirstUseTime, now);
            if (days >= 7) {
                useData.mCurWeekFirstUseTime = now;
                useData.mCurWeekUseCount = 0;
            }
            ++useData.mCurWeekUseCount;
            // Saved right after counting, before the splash is shown.
            dataString = ComiParser.toJson(useData);
            PreferenceTool.putString("app_use_data_json", dataString);

            // 检测是否需要显示引导页
            splashView = new SplashView(this, new SplashView.SplashViewListener() {
                // Called by onBackPressed when the splash is skipped, and otherwise through the
                // splash's listener.
                @Override
                public void onSplashFinished() {
                    // If the activity is already finishing the main view is not shown, but the
                    // splash reference is still cleared and the delayed update check still
                    // scheduled.
                    if (!isFinishing()) {
                        AlphaAnimation anim = new AlphaAnimation(0.7f, 1.f);
                        anim.setDuration(400);
                        Intent intent = getIntent();

                        ComiPushManager.dispatchPushIntent(MainActivity.this, intent);
                        setContentView(mainView);

                        //计算是要跳转到哪个页面，-1表示不跳转
                        int jumpToPage = -1;
                        String tabName = Intents.getTabName(intent);
                        // Tab 0 is always committed first; a tab name in the intent then switches
                        // again. bookcase leads to tab 3, rank to 2, timeline to 1, and any other
                        // name stays on tab 0.
                        switchFragment(0);
                        if (!TextTool.isEmpty(tabName)) {
                            switch (tabName) {
                                case "bookcase":
                                    jumpToPage = 2;
                                    break;
                                case "rank":
                                    jumpToPage = 1;
                                    break;
                                case "timeline":
                                    jumpToPage = 0;
                                    break;
                                default:
                                    jumpToPage = -1;
                            }

                            // jumpToPage is one less than the tab index, hence the shifted cases;
                            // setSelectedId keeps the bottom bar highlight in step with the
                            // fragment.
                            switch (jumpToPage) {
                                case 0:
                                    switchFragment(1);
                                    bottomBar.setSelectedId(1);
                                    break;
                                case 1:
                                    switchFragment(2);
                                    bottomBar.setSelectedId(2);
                                    break;
                                case 2:
                                    switchFragment(3);
                                    bottomBar.setSelectedId(3);
                                    break;
                            }
                        }

                        // Fades the main view in from 0.7 to full opacity over 400 ms.
                        mainView.startAnimation(anim);
                    }

                    splashView = null;// 引导页已经被移除了，可供GC了

                    // 五秒过后如果也没能处理掉缓存的update事件，就主动处理
                    mainView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Update events that arrived during the splash were held in
                            // pendingUpdateEvent; 5000 ms after the splash ends, one that reports
                            // an update is passed to BaseActivity's handler and cleared.
                            if (pendingUpdateEvent != null && pendingUpdateEvent.hasUpdate) {
                                MainActivity.super.onEventMainThread(pendingUpdateEvent);
                                pendingUpdateEvent = null;
                            }
                        }
                    }, 5000);
                }
            });

            setContentView(splashView);
            // The handshake runs while the splash is on screen.
            ComiTaskExecutor.getInstance().submit(new HandshakeTask());

            // 在splash显示期间预先创建首页的视图
            splashView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs once the splash is posted: builds the main view and adapter, then
                    // creates tab 0's view early with this activity as host and the main view as
                    // parent, marked not yet attached, so switchFragment(0) after the splash finds
                    // it ready.
                    setupViews();
                    ComiFragmentBase fragment = (ComiFragmentBase)(fragmentAdapter.getFragment(0));
                    fragment.hostActivity = MainActivity.this;
                    fragment.rootView = fragment.createView(getLayoutInflater(), mainView);
                    fragment.rootViewAttached = false;
                }
            });
        } else {
            // Recreation or skipped splash: the main view is set up and shown at once.
            setupViews();

            ComiPushManager.dispatchPushIntent(MainActivity.this, getIntent());
            setContentView(mainView);

            // Only a saved index from 0 to 3 is restored, and the bar is given the same index as
            // the fragment switch.
            if (currentIndex >= 0 && currentIndex <= 3) {
                switchFragment(currentIndex);
                switch (currentIndex) {
                    case 0:
                        bottomBar.setSelectedId(0);
                        break;
                    case 1:
                        bottomBar.setSelectedId(1);
                        break;
                    case 2:
                        bottomBar.setSelectedId(2);
                        break;
                    case 3:
                        bottomBar.setSelectedId(3);
                        break;
                }
            }
        }

        // These run on every creation, with or without the splash.
        OfflineDownloader.getInstance().loadDownloadInfo();

        // 启动ComiService中的一些事情
        ComiService.start();

        ComiPushManager.scheduleKeepAlive();

        ComiAccount.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A splash still showing drops its listener, so its finish callback is no longer tied to
        // this destroyed activity.
        if (splashView != null) {
            splashView.setListener(null);
        }
    }

    @Override
    public void onEventMainThread(AppUpdateEvent appEvent) {
        new StringBuilder("onEventMainThread appevent:  ").append(appEvent.hasUpdate);
        // 如果splash还没有销毁，先缓存起来
        if(splashView != null) {
            // Held until the delayed check scheduled when the splash finishes; a later event
            // replaces an earlier one.
            pendingUpdateEvent = appEvent;
        } else {
            super.onEventMainThread(appEvent);
        }
    }

    /**
     * Keeps the bookcase tab image in step with the unread message count; bottomBar is set in
     * setupViews.
     */
    public void onEventMainThread(MsgCenterEvent msgCenterEvent) {
        if (msgCenterEvent.unreadCount > 0) {
            this.bottomBar.setBookcaseTabImageResid(R.drawable.comi_wdsj_69);
        } else {
            this.bottomBar.setBookcaseTabImageResid(R.drawable.selector_wode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (splashView != null) {
            // 标记splash处于暂停状态
            splashView.paused = true;
        }

        // Paired with registerReceiver in onResume, so the receiver is only registered between
        // resume and pause.
        unregisterReceiver(timeTickReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If pendingFinish was set while paused, the splash finishes now; both flags are then
        // reset.
        if (splashView != null) {
            if (splashView.pendingFinish) {
                splashView.finish();
            }
            splashView.paused = false;
            splashView.pendingFinish = false;
        } else {
            // Returning to the main view: when lastActivityName names this class, every cached tab
            // is marked visible and the current one is refreshed.
            if(!TextTool.isEmpty(lastActivityName)) {
                if (lastActivityName.equals(getClass().getSimpleName())) {
                    for (ComiFragmentBase fragment : fragmentAdapter.cacher.toList()) {
                        if (fragment != null) {
                            fragment.markVisible();
                        }
                    }

                    ((ComiFragmentBase) fragmentAdapter.getCurrentFragment()).refresh();
                } else if (lastActivityName.equals(DetailsPageActivity.class.getSimpleName()) && useData != null
                        && useData.mCurWeekUseCount >= 4
                        && (TextTool.isEmpty(useData.mClikcType) ||
                        (useData.mClikcType.equals(MainActivity.UseDataForScore.CLICK_TYPE_CANCEL)
                                && AppInfo.getVersionCode() > useData.mClickVersionCode))) {
                    // The rating prompt needs a return from DetailsPageActivity, at least 4 uses
                    // this week, and either no earlier choice or a cancel made under an older
                    // version code. It also needs at least one whole day since the week window
                    // began; a window started today gives 0 days and no dialog.
                    long now = System.currentTimeMillis();
                    int days = TimeTool.daysBetween(useData.mCurWeekFirstUseTime, now);
                    if (days > 0) {
                        final VerticalThreeBtnDialog dialog = new VerticalThreeBtnDialog(this);
                        dialog.setTitle(R.string.dialog_title_app_comment);
                        dialog.content.setText(R.string.dialog_content_app_comment);
                        dialog.firstButton.setText(R.string.btn_app_comment_good);
                        dialog.secondButton.setText(R.string.btn_app_comment_bad);
                        dialog.thirdButton.setText(R.string.btn_cancel);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        // The three handlers differ only in label and type: good opens the app
                        // market (with a toast if that fails), bad opens FeedBackActivity, cancel
                        // does neither. Each stores its type and the current version code, so good
                        // or bad stops the prompt from showing again, while cancel allows it again
                        // after a version upgrade.
                        dialog.listener = new VerticalThreeBtnDialog.VerticalThreeBtnDialogListener() {
                            @Override
                            public void onFirstClick() {
                                String btnDes = getResources().getString(R.string.btn_app_comment_good);
                                String btnType = MainActivity.UseDataForScore.CLICK_TYPE_GOOD;
                                if (useData != null) {
                                    switch (btnType) {
                                        case MainActivity.UseDataForScore.CLICK_TYPE_BAD:
                                            startActivity(new Intents.Builder(MainActivity.this,
                                                    FeedBackActivity.class).intent);
                                            break;
                                        case MainActivity.UseDataForScore.CLICK_TYPE_GOOD:
                                            if (!Configs.openAppMarket(MainActivity.this)) {
                                                ComiToast.show(R.string.toast_open_web_page);
                                            }
                                            break;
                                    }

                                    // Reported with this week's use count, before the stored
                                    // choice changes.
                                    ComiStat.reportScoreDialogClick(btnDes, useData.mCurWeekUseCount);

                                    useData.mClikcType = btnType;
                                    useData.mClickVersionCode = AppInfo.getVersionCode();
                                    PreferenceTool.putString("app_use_data_json",
                                            ComiParser.toJson(useData));
                                }
                            }

                            @Override
                            public void onSecondClick() {
                                String btnDes = getResources().getString(R.string.btn_app_comment_bad);
                                String btnType = MainActivity.UseDataForScore.CLICK_TYPE_BAD;
                                if (useData != null) {
                                    switch (btnType) {
                                        case MainActivity.UseDataForScore.CLICK_TYPE_BAD:
                                            startActivity(new Intents.Builder(MainActivity.this,
                                                    FeedBackActivity.class).intent);
                                            break;
                                        case MainActivity.UseDataForScore.CLICK_TYPE_GOOD:
                                            if (!Configs.openAppMarket(MainActivity.this)) {
                                                ComiToast.show(R.string.toast_open_web_page);
                                            }
                                            break;
                                    }

                                    ComiStat.reportScoreDialogClick(btnDes, useData.mCurWeekUseCount);

                                    useData.mClikcType = btnType;
                                    useData.mClickVersionCode = AppInfo.getVersionCode();
                                    PreferenceTool.putString("app_use_data_json",
                                            ComiParser.toJson(useData));
                                }
                            }

                            @Override
                            public void onThirdClick() {
                                String btnDes = getResources().getString(R.string.btn_cancel);
                                String btnType = MainActivity.UseDataForScore.CLICK_TYPE_CANCEL;
                                if (useData != null) {
                                    switch (btnType) {
                                        case MainActivity.UseDataForScore.CLICK_TYPE_BAD:
                                            startActivity(new Intents.Builder(MainActivity.this,
                                                    FeedBackActivity.class).intent);
                                            break;
                                        case MainActivity.UseDataForScore.CLICK_TYPE_GOOD:
                                            if (!Configs.openAppMarket(MainActivity.this)) {
                                                ComiToast.show(R.string.toast_open_web_page);
                                            }
                                            break;
                                    }

                                    ComiStat.reportScoreDialogClick(btnDes, useData.mCurWeekUseCount);

                                    useData.mClikcType = btnType;
                                    useData.mClickVersionCode = AppInfo.getVersionCode();
                                    PreferenceTool.putString("app_use_data_json",
                                            ComiParser.toJson(useData));
                                }
                            }
                        };
                        dialog.show();
                    }
                }
            }
        }

        // Registered on each resume and unregistered in onPause; the timeline icon and bookcase
        // image are also refreshed here, since ticks were not received while paused.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        if (this.bottomBar != null) {
            this.bottomBar.updateTimeLineIcon();

            if (MsgCountTask.getUnreadCount() > 0) {
                this.bottomBar.setBookcaseTabImageResid(R.drawable.comi_wdsj_69);
            } else {
                this.bottomBar.setBookcaseTabImageResid(R.drawable.selector_wode);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current tab for onCreate to restore; 0 when setupViews has not run yet and
        // there is no adapter.
        if (fragmentAdapter != null) {
            outState.putInt("main_activity_last_fragmentidx", fragmentAdapter.currentIndex);
        } else {
            outState.putInt("main_activity_last_fragmentidx", 0);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Usage record for the rating prompt, loaded and counted in onCreate and updated by the
     * prompt's buttons; stays null when the splash path was skipped.
     */
    MainActivity.UseDataForScore useData;

    /**
     * Owns the four tab fragments: all are created up front, but one enters the cacher only when
     * getFragment first asks for its index. The cacher is what switchFragment, onResume and
     * getCurrentFragment read.
     */
    static class MainFragmentAdapter {
        final MainActivity mainActivity;

        /**
         * Index of the shown tab, read by switchFragment and saved in onSaveInstanceState; 0
         * before any switch.
         */
        int currentIndex;

        ComiFragmentCacher cacher;

        private ComiFragmentBase[] fragments;

        public MainFragmentAdapter(MainActivity activity) {
            mainActivity = activity;

            currentIndex = 0;
            // Array order fixes the tab indices: 0 home page, 1 timeline, 2 rank list, 3 bookcase.
            fragments = new ComiFragmentBase[] { HomePageFragment.newInstance(), TimeLineFragment.newInstance(),
                    RankListFragment.newInstance(), BookCaseFragment.newInstance() };
            cacher = new ComiFragmentCacher(fragments.length);
        }

        /**
         * Null while the current index has never been fetched through getFragment.
         */
        public final Fragment getCurrentFragment() {
            return cacher.get(currentIndex);
        }

        /**
         * Returns the cached fragment, caching the prebuilt one on the first request for that
         * index.
         */
        public final Fragment getFragment(int index) {
            Fragment fragment = cacher.get(index);
            if(fragment == null) {
                fragment = fragments[index];
                cacher.put(index, (ComiFragmentBase) fragment);
            }
            return fragment;
        }
    }

    /**
     * Stored as JSON under app_use_data_json: the current week's start time and use count, plus
     * the last rating choice and the version code it was made under.
     */
    static class UseDataForScore implements ComiGsonDataBase {
        public static final String CLICK_TYPE_GOOD      = "good";
        public static final String CLICK_TYPE_BAD       = "bad";
        public static final String CLICK_TYPE_CANCEL    = "cancel";

        public long mCurWeekFirstUseTime    = 0;
        public int  mCurWeekUseCount        = 0;
        public String mClikcType;
        public int mClickVersionCode;
    }

    /**
     * Maps bottom bar taps to tab switches; ids 0 to 3 equal tab indices and other ids are
     * ignored.
     */
    static class BottomBarListenerImpl implements BottomBar.BottomBarListener {
        final MainActivity activity;

        BottomBarListenerImpl(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemSelected(int id) {
            switch (id) {
                case 0:
                    activity.switchFragment(0);
                    break;
                case 1:
                    activity.switchFragment(1);
                    break;
                case 2:
                    activity.switchFragment(2);
                    break;
                case 3:
                    activity.switchFragment(3);
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onItemDoubleClicked(int id) {
            // A double tap on the timeline tab while it is already shown moves its pager to
            // today's page; any other double tap acts as a single selection.
            if (id == 1 &&
                    activity.fragmentAdapter.currentIndex == 1) {
                Fragment fragment = activity.fragmentAdapter.getCurrentFragment();
                if (fragment != null && fragment instanceof TimeLineFragment) {
                    TimeLineFragment timeLineFragment = (TimeLineFragment) fragment;
                    // Page is the weekday minus one, e.g. weekday 3 gives page 2; nothing happens
                    // if the pager is missing or already on that page.
                    int curPage = DeviceInfo.getWeekDay() - 1;
                    if (timeLineFragment.viewPager != null &&
                            timeLineFragment.viewPager.getCurrentItem() != curPage) {
                        timeLineFragment.viewPager.setCurrentItem(curPage, true);
                    }
                }
            } else {
                onItemSelected(id);
            }
        }
    }
}
