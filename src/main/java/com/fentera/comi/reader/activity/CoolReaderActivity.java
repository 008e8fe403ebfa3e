/*
 * Runs the comic reader screen. It builds a ReadDataSource from the launching intent and loads an
 * episode. It then attaches one of the scroll, page or flip ReadMode views (modes 1, 2 and 3)
 * under the bars, danmaku and overlays in rootLayout. The data-source listener picks the screen
 * orientation and read mode, posts the frames into the mode and then fetches danmaku. The
 * readerCallback lets the active mode send touches, page requests and ready or stop signals back
 * here. The release velocity of each tap or drag is turned into a fling whose decay scrollHandler
 * polls to add danmaku speed. errorState (0 or ERROR_* 1–3) selects what the error view's buttons
 * do, each dataSource.load call is preceded by resetReadState, and EventBus handlers keep
 * favorite, praise, vote and bet state in step.
 */
package com.fentera.comi.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.fentera.comi.IntentExtras;
import com.fentera.comi.activity.BaseActivity;
import com.fentera.comi.data.DataCache;
import com.fentera.comi.data.model.AdContent;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicContent;
import com.fentera.comi.data.model.ComicEpisode;
import com.fentera.comi.data.model.ComicRefreshInfo;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PrivilegeInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.event.BetEvent;
import com.fentera.comi.event.EventDispatcher;
import com.fentera.comi.event.PayEvent;
import com.fentera.comi.event.PraiseEvent;
import com.fentera.comi.purchase.BuyDialog;
import com.fentera.comi.reader.R;
import com.fentera.comi.reader.ReaderAdProvider;
import com.fentera.comi.reader.ReaderResult;
import com.fentera.comi.reader.dialogs.ExitDialog;
import com.fentera.comi.reader.stat.ReaderLogger;
import com.fentera.comi.reader.view.CatalogAdapter;
import com.fentera.comi.reader.view.DanmakuToast;
import com.fentera.comi.reader.view.FlipReadMode;
import com.fentera.comi.reader.view.PageReadMode;
import com.fentera.comi.reader.view.ReadBottomBar;
import com.fentera.comi.reader.view.ReadDataSource;
import com.fentera.comi.reader.view.ReadMode;
import com.fentera.comi.reader.view.ReaderFloatBtnView;
import com.fentera.comi.reader.view.ReaderGuideView;
import com.fentera.comi.reader.view.ReaderOprationBar;
import com.fentera.comi.reader.view.ReaderRootLayout;
import com.fentera.comi.reader.view.ReaderViewHelper;
import com.fentera.comi.reader.view.ScrollReadMode;
import com.fentera.comi.stat.EventReportBody;
import com.fentera.comi.stat.EventReporter;
import com.fentera.comi.stat.StatEvent;
import com.fentera.comi.stat.StatReporter;
import com.fentera.comi.task.TaskManager;
import com.fentera.comi.task.business.BetTask;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.ContentListTask;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.task.business.FrameListTask;
import com.fentera.comi.task.business.LevelConfigTask;
import com.fentera.comi.task.business.PraiseTask;
import com.fentera.comi.task.business.ProductBuyTask;
import com.fentera.comi.user.UserManager;
import com.fentera.comi.user.event.FavoritesEvent;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.user.model.ComiAccountInfo;
import com.fentera.comi.utils.AppConfig;
import com.fentera.comi.utils.DateUtils2;
import com.fentera.comi.utils.DensityUtil;
import com.fentera.comi.utils.EmptyUtils;
import com.fentera.comi.utils.MessageHandler;
import com.fentera.comi.utils.PrefUtil;
import com.fentera.comi.utils.ScreenUtil;
import com.fentera.comi.utils.StringUtils;
import com.fentera.comi.utils.ToastUtils;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiEditSendView;
import com.fentera.comi.widget.ShareDialog;
import com.fentera.comi.widget.danmaku.DanmakuComment;
import com.fentera.comi.widget.danmaku.DanmakuController;
import com.fentera.comi.widget.danmaku.DanmakuEngine;
import com.fentera.comi.widget.danmaku.DanmakuItem;
import com.fentera.comi.widget.danmaku.DanmakuListener;
import com.fentera.comi.widget.danmaku.DanmakuView;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.lib.ui.theme.ThemeManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for its own buttons, ReadBottomBar.Listener for the bottom bar
 * of whichever read mode is attached, and CommentTask.CommentListener so danmaku send and fetch
 * tasks created here report back to this activity.
 */
public class CoolReaderActivity extends BaseActivity implements View.OnClickListener,
        ReadBottomBar.Listener, CommentTask.CommentListener {
    /**
     * The only message id scrollMessageListener acts on. Each handled message re-sends itself
     * while the fling is still running, so one send from handleReadTouch starts a polling loop
     * that stops on its own once the fling finishes.
     */
    private static final int MSG_SCROLL = 1001;

    /** 阅读器数据源 */
    ReadDataSource dataSource;
    /** 阅读模式 */
    ReadMode readMode;

    /** 阅读菜单 */
    ReaderOprationBar operationBar;

    /** 加载 */
    LoadingView loadingView;

    /** 错误界面 */
    ErrorView errorView;

    /** 目录 */
    RecyclerView episodeList;

    /** 目录布局 */
    View episodeCatalogLayout;

    /** 引导蒙层 */
    ReaderGuideView guideView;

    /** 弹幕 投票 赛事竞猜 浮动按钮 */
    ReaderFloatBtnView floatButton;

    /** 评论 */
    ComiEditSendView commentSendView;

    /** 覆盖遮罩 */
    View commentShadow;

    /** 弹幕 */
    DanmakuView danmakuView;

    /** 阅读根布局，用于外挂不同view */
    ReaderRootLayout rootLayout;

    /** 阅读底部信息:页码 */
    TextView pagerInfoView;

    /** 目录排序 */
    TextView catalogOrderView;

    /** 弹幕吐司 */
    DanmakuToast danmakuToast;

    /** buy dialog */
    BuyDialog buyEpisodeDialog;

    /** 弹幕控制 */
    protected DanmakuController danmakuController = null;

    /** 分享弹框 */
    private ShareDialog shareDialog = null;

    /** 手指移动产生滚动区分滚动和点击 */
    private boolean touchMoved = false;

    /** 点击坐标Y */
    private float touchDownX = 0.0F;
    /**
     * Set on ACTION_DOWN and reset to 0 on ACTION_UP. handleReadTouch chooses the tap zone from
     * this value, not from the position of the up event.
     */
    private float touchDownY = 0.0F;

    /** 弹幕速度消息 */
    private MessageHandler scrollHandler;

    /**
     * Created in onCreate only when ScreenUtil.isSdkAtLeast(14) holds, and flingScroller is
     * created only otherwise. handleReadTouch and scrollMessageListener test this field for null
     * to decide which of the two to drive.
     */
    private Scroller scroller;

    /**
     * Assigned only on the other branch of the SDK check in onCreate, so it is in use exactly when
     * scroller is null.
     */
    private android.support.v4.widget.j flingScroller;

    /** 最大滚动速度 */
    private float maxFlingVelocity;

    /** 阅读过程速度监听 */
    VelocityTracker velocityTracker;

    /** 标识:已登录 */
    private boolean userLoggedInAtStart = false;

    /** 标识：赞过 */
    private boolean votedFlag = false;

    /** 弹幕加载状态 */
    private int commentLoadState = 0;

    /** 标识：展示全部弹幕 仅影响toast */
    private boolean seeAllSet = false;

    /** 错误状态 */
    int errorState = 0;

    /** 目录 */
    private CatalogAdapter catalogAdapter = null;

    /** tag 是否上报阅读进入 */
    private boolean resumeTracked = false;

    /** 顶部信息高度 通知栏 */
    private int topInset = 0;

    /** 阅读模式 联赛：league */
    private String readerMode = "other";

    /** 活动id */
    long activityId = 0L;

    /** 曝光上报 */
    private StatInfo statInfo = null;

    /** 阅读漫画id */
    long comicId;

    /** 阅读模式切换锁 */
    boolean orientationLocked = false;

    /**
     * Set to false and then back to true around the switch in onNightModeToggled, and not reset
     * anywhere else. After the first such toggle, onContentLoaded no longer applies the stored
     * preference or the frame orientation flag for non-effect episodes, and it picks the mode from
     * the flag instead.
     */
    private boolean orientationSwitching = false;

    /** 错误提示弹框 */
    private ConfirmDialog commonDialog;

    /** 目录展示时隐藏了浮动按钮 */
    private boolean menuHiddenByTap = false;

    /** auto buy flag */
    boolean autoBuyOn = true;

    /**
     * Becomes true after a successful episode purchase through the buy dialog. Together with
     * autoBuyOn it makes later buy dialogs call autoBuy() right after showing, and finishReader
     * returns it in the ReaderResult.
     */
    private boolean autoBuyChecked = false;

    /** 已读章节 */
    private Set<Long> readEpisodeIds = new TreeSet<>();

    /** 待执行的章节展示任务 */
    private WeakReference<Runnable> pendingRunnable = null;

    //================================= Handler & Listener =================================//

    private final DanmakuListener danmakuListener = new DanmakuListener() {
        @Override
        public void onDanmakuShown(DanmakuItem danmaku) {
            // Every item the view reports as shown goes to the toast with true as the second
            // argument. Clicks, below, pass false.
            if (danmakuToast != null) {
                danmakuToast.show(danmaku, true, seeAllSet);
            }
        }

        @Override
        public void onDanmakuClick(DanmakuItem danmaku) {
            // Only clicked items of type 1 produce a toast. Null items and other types are
            // ignored.
            if (danmakuToast != null && danmaku != null && danmaku.type == 1) {
                danmakuToast.show(danmaku, false, seeAllSet);
            }
        }
    };

    // ErrorView回调 仅刷新错误状态下重试
    private final ErrorView.ErrorViewListener errorViewListener = new ErrorView.ErrorViewListener() {
        @Override
        public void onRetry() {
            // Retry acts only in the generic failure state 1 (ERROR_UNKNOWN). In the purchase
            // states 2 and 3 it does nothing, because their action lives on the error button
            // handled by errorButtonListener.
            if (errorState == 1) {
                resetReadState();
                dataSource.load(false);
            }
        }
    };

    // ErrorView回调 购买
    private final ErrorView.ErrorButtonListener errorButtonListener = new ErrorView.ErrorButtonListener() {
        @Override
        public void onErrorButtonClick() {
            if (errorState == 3) {
                // buy vip
                boolean isVip = VipInfo.getValidVipType(UserManager.getVipInfo()) == 3;
                if (isVip && dataSource != null) {
                    // vip有效 重新加载
                    resetReadState();
                    dataSource.load(false);
                } else {
                    // Without an active VIP the buy page is opened. When it returns,
                    // onActivityResult reloads the episode if the VIP test then passes and this
                    // error is still shown.
                    ReaderAdProvider.openBuyPage(CoolReaderActivity.this, comicId, dataSource != null ? dataSource.episodeId : 0L);
                }
            } else if (errorState == 2) {
                // buy ep
                showBuyEpisodeDialog();
            }
        }
    };

    // 目录列表 跳转章节
    private final CatalogAdapter.CatalogListener catalogListener = new CatalogAdapter.CatalogListener() {
        @Override
        public void onCatalogEpisodeSelected(long epId) {
            // jumpToEpisode reports whether a jump happened. Only then are the danmaku cleared and
            // the leave statistic sent. The catalog closes in either case.
            if (CoolReaderActivity.this.dataSource.jumpToEpisode(epId)) {
                CoolReaderActivity.this.reloadDanmaku();
            }
            CoolReaderActivity.this.hideReaderMenu();
            ReaderLogger.logClick("");
        }
    };

    // 控制弹幕速度消息
    private final MessageHandler.MessageCallback scrollMessageListener = new MessageHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL: { // 滚动减速
                    // Velocity becomes a percentage of the maximum fling velocity, with both
                    // converted to dp first. For example, a current velocity of 2000 dp/s against
                    // a maximum of 8000 dp/s gives 100 * 2000 / 8000 = 25.
                    int currentVelocity = 0;
                    if (scroller != null) {
                        if (scroller.computeScrollOffset()) {
                            // This SDK check mirrors the one in onCreate, so on the Scroller
                            // branch getCurrVelocity is always readable. Below it the value would
                            // stay 0.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                currentVelocity = DensityUtil.pxToDp(scroller.getCurrVelocity());
                            }
                            currentVelocity = (int) (100.f * ((float) currentVelocity / DensityUtil.pxToDp(maxFlingVelocity)));
                            // The handler re-sends itself only while computeScrollOffset() returns
                            // true. The last pass after the fling ends leaves currentVelocity at
                            // 0, which sets the extra danmaku speed back to 0.
                            scrollHandler.sendEmptyMessage(MSG_SCROLL);
                        }
                    } else if (flingScroller != null && flingScroller.a.computeScrollOffset()) {
                        currentVelocity = (int) (100.f * ((float) DensityUtil.pxToDp(flingScroller.a()) / DensityUtil.pxToDp(maxFlingVelocity)));
                        scrollHandler.sendEmptyMessage(MSG_SCROLL);
                    }

                    // 无论速度有效无效 设置到弹幕
                    DanmakuController controller = danmakuController;
                    int speed = Math.abs(currentVelocity);
                    if (controller.danmakuView != null && speed >= 0) {
                        // The percentage is scaled by DanmakuItem.speedFactor and passed to
                        // setAdditionalSpeed. For example, 25 with a factor of 2 gives 50.
                        controller.danmakuView.setAdditionalSpeed(speed * DanmakuItem.speedFactor);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    // 发送弹幕 未登录时跳转登录
    private final ComiEditSendView.Listener commentSendListener = new ComiEditSendView.Listener() {
        @Override
        public void onEditOpened() {
        }

        @Override
        public void onSend(String text, Uri uri, long audioLength) {
            // A null account means the user is not logged in. The text is then dropped and the
            // login page opens instead of sending.
            ComiAccountInfo user = UserManager.getAccountInfo();
            if (user != null) {
                // Empty text returns early, so the editor stays open and nothing is cleared.
                if (StringUtils.isEmpty(text)) {
                    return;
                }
                if (commentSendView != null) {
                    commentSendView.clearInput();
                }
                CommentInfo info = new CommentInfo();

                // 用户信息
                info.fillDefaultSubmit("danmaku");
                info.fillAccount(user.nickname, user.avatar, user.accountId, user.sessionKey, user.sessionToken);

                info.comment_txt = text;
                info.comment_type = 3;  // 弹幕
                info.comment_id = 0L;
                info.comic_id = commentSendView.getComicID();
                info.ep_id = CoolReaderActivity.this.dataSource != null ? dataSource.episodeId : 0L;
                // The danmaku anchor is the current position plus the mode's mark offset, capped
                // at getMaxPos(). For example, position 5000 plus offset 300 with a maximum of
                // 5200 is stored as 5200.
                info.mark_pos = getCurrentPos() + getMarkOffset();
                if (info.mark_pos > CoolReaderActivity.this.getMaxPos()) {
                    info.mark_pos = CoolReaderActivity.this.getMaxPos();
                }

                // 阅读进度信息
                if (readMode != null) {
                    // The capped anchor is then divided by the mode's scale and truncated to int.
                    // With scale 2.0, an anchor of 5200 is sent as 2600.
                    info.mark_pos = (int) (info.mark_pos / readMode.getScale());
                }

                // 发请求
                CommentTask task = new CommentTask(1);
                task.comicId = info.comic_id;
                task.comment = info;
                task.listener = CoolReaderActivity.this;
                TaskManager.getInstance().submit(task);

                // The editor closes right after the task is submitted, without waiting for the
                // result.
                showCommentEditor(false);

                ReaderLogger.logClick("");
            } else {
                // 跳转登录
                ReaderAdProvider.openLogin(CoolReaderActivity.this, "", "");
            }
        }

        @Override
        public void onEditClosed() {
        }

        @Override
        public void onImageClick() {
        }

        @Override
        public void onAudioClick() {
        }

        @Override
        public void onEmojiClick() {
        }
    };

    final ReaderOprationBar.OperationListener operationListener = new ReaderOprationBar.OperationListener() {
        @Override
        public void onCloseClick() {
            CoolReaderActivity.this.exitWithFavTip();
        }

        @Override
        public void onReadModeSelected(int mode) {
            // The lock is lifted only for this call, so the user's choice always reaches
            // setReadMode. It is then set again, so later automatic calls from the data callbacks
            // return early while a mode is attached.
            CoolReaderActivity.this.orientationLocked = false;
            CoolReaderActivity.this.setReadMode(mode);
            CoolReaderActivity.this.orientationLocked = true;
        }

        @Override
        public void onDanmakuToggled(boolean show) {
            // 错误状态 不展示弹幕
            if (errorView.getVisibility() != View.VISIBLE) {
                DanmakuView view = danmakuView;
                if (view.engine != null) {
                    // The engine's visible flag is set directly. The float button is changed only
                    // outside league and bet modes, where it carries the vote or bet action
                    // instead of danmaku.
                    view.engine.visible = show;
                }
                if (!isLeagueMode() && !isBetMode()) {
                    // 仅弹幕下展示 投票／竞猜 不变
                    if (show) {
                        if (AppConfig.danmakuEnabled) {
                            floatButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        floatButton.setVisibility(View.GONE);
                    }
                }
                if (show) {
                    // Turning danmaku on asks for a fetch. loadDanmakuComments skips it unless
                    // commentLoadState is 0, so repeated toggles within one episode fetch only
                    // once.
                    loadDanmakuComments();
                }
            }
        }

        @Override
        public void onBrightnessChanged(boolean auto, int progress) {
            // 亮度设置 同步至window
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // In auto mode, a manual brightness is replaced by -1, the window value that follows
            // the system setting. Manual progress from 0 to 255 maps to 0 to 1 with a floor of
            // 0.1: 0 gives 0.1 and 128 gives about 0.502. A negative progress leaves the window
            // value as it was.
            if (auto) {
                if (lp.screenBrightness >= 0) {
                    lp.screenBrightness = -1;
                }
            } else {
                if (progress >= 0) {
                    lp.screenBrightness = (float) progress / 255.0f;
                    if (lp.screenBrightness <= 0) {
                        lp.screenBrightness = 0.1f;
                    }
                }
            }
            getWindow().setAttributes(lp);

            // 夜间模式透明度修改
            if (ThemeManager.getInstance().isNightMode()) {
                // Night mode gives the bar a translucent black background; day mode makes it fully
                // transparent. onResume also calls this method to restore the saved brightness.
                operationBar.setBackgroundColor(0xa0000000);
            } else {
                operationBar.setBackgroundColor(0x00000000);
            }
        }

        @Override
        public void onShareClick() {
            CoolReaderActivity.this.showShareDialog();
        }

        @Override
        public void onNightModeToggled(boolean portrait) {
            // The orientation switch runs with the flag false. Once it returns, the flag stays
            // true, and onContentLoaded stops using the saved preference and the frame orientation
            // flag.
            orientationSwitching = false;
            CoolReaderActivity.this.switchOrientation(portrait);
            orientationSwitching = true;

            if (portrait) {
                ReaderLogger.logClick("");
                // onContentLoaded reads 2 back as a portrait request and 1 as a landscape request.
                PrefUtil.putInt("user_prefer_read_orientioin", 2);
            } else {
                ReaderLogger.logClick("");
                PrefUtil.putInt("user_prefer_read_orientioin", 1);
            }
        }

        @Override
        public void onCacheClick() {
            if (readMode != null) {
                readMode.startCache();
            }
        }

        @Override
        public void onCatalogClick() {
            // Works as a toggle. Opening fills the adapter, moves the list to the current episode
            // and may hide the float button; a second click closes the catalog through
            // hideReaderMenu.
            if (episodeCatalogLayout.getVisibility() != View.VISIBLE) {
                // 非沉浸模式适配（控制padding）
                if (operationBar.getPaddingTop() > 0) {
                    // When the bar has top padding, the catalog gets topInset as its top padding
                    // so both line up below the status area.
                    episodeCatalogLayout.setPadding(0, topInset, 0, 0);
                }
                List<ComicEpisode> list = dataSource.episodes;
                catalogAdapter.catalogEnabled = !dataSource.catalogDisabled;
                CatalogAdapter adapter = catalogAdapter;
                // Each opening resets the order to 2 (labelled descending) and refills the list
                // from dataSource.episodes in stored order. A reversal made on an earlier visit is
                // therefore dropped.
                adapter.order = 2;
                if (list != null) {
                    adapter.episodes.clear();
                    adapter.episodes.addAll(list);
                }
                catalogAdapter.notifyDataSetChanged();

                // 定位到当前章节
                Iterator<ComicEpisode> iterator = catalogAdapter.episodes.iterator();
                int position = 0;
                while (iterator.hasNext() && iterator.next().ep_id != catalogAdapter.currentEpisodeId) {
                    position++;
                }
                episodeList.a(position);

                // 展示目录
                episodeCatalogLayout.setVisibility(View.VISIBLE);

                updateCatalogOrderText();

                operationBar.setCatalogMode(true);

                // 浮动按钮隐藏
                if (floatButton.getVisibility() == View.VISIBLE) {
                    if (ReaderOprationBar.isDanmakuShown() || isBetMode() || isLeagueMode()) {
                        floatButton.setVisibility(View.GONE);
                        menuHiddenByTap = true;
                    }
                }
            } else { // 隐藏目录
                hideReaderMenu();
            }
        }

        @Override
        public void onFullScreenRequested() {
            new ReaderViewHelper(CoolReaderActivity.this, true, getTopInset()).apply();
            Activity activity = CoolReaderActivity.this;
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= 19) {
                int flags = attributes.flags;
            }
            View childAt = content.getChildAt(0);
            Object tag = childAt.getTag(R.id.layout_cut_bar);
            // 移除刘海屏布局监听
            if (tag != null && tag instanceof ViewTreeObserver.OnGlobalLayoutListener && Build.VERSION.SDK_INT >= 16) {
                childAt.getViewTreeObserver()
                        .removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            }
        }

        @Override
        public void onDanmakuListClick() {
            Intent intent = new Intent(CoolReaderActivity.this, DanmuActivity.class);
            intent.putExtra("ikey_comic_id", comicId);
            intent.putExtra("ikey_ep_id", dataSource != null ? dataSource.episodeId : 0L);
            startActivity(intent);
        }

        @Override
        public boolean isBarLocked() {
            return commentSendView.getVisibility() != View.VISIBLE;
        }

        @Override
        public void onCommentClick() {
            long comicId = 0L;
            long activityId = 0L;
            String topic;
            // League mode shares by activity id with the league topic and leaves comicId at 0.
            // Other modes share by comic id with the comic title and leave activityId at 0.
            if (isLeagueMode()) {
                activityId = CoolReaderActivity.this.activityId;
                topic = getString(R.string.league_share_topic);
            } else {
                comicId = CoolReaderActivity.this.comicId;
                topic = CoolReaderActivity.this.dataSource.comicTitle;
            }
            ReaderAdProvider.openShare(CoolReaderActivity.this, "", comicId, activityId, topic);
        }

        @Override
        public Activity getHostActivity() {
            return CoolReaderActivity.this;
        }

        @Override
        public void onMenuOpened() {
            CoolReaderActivity.this.hideReaderMenu();
        }

        @Override
        public int getMenuOffset() {
            return getTopInset();
        }

        @Override
        public void onBuyVipClick() {
            ReaderAdProvider.openBuyPage(CoolReaderActivity.this, comicId, dataSource != null ? dataSource.episodeId : 0L);
        }
    };

    // 数据回调
    private ReadDataSource.Listener dataSourceListener = new ReadDataSource.Listener() {
        @Override
        public Context getContext() {
            return CoolReaderActivity.this;
        }

        /**
         * 章节内容加载回调
         * @param requestCode 请求code 0：成功
         * @param episodeId 章节id
         * @param state 阅读bookmark信息
         * @param frameList 帧列表
         * @param effectInfo 特效信息
         * @param orientationFlag 漫画帧方向标识
         */
        @Override
        public void onContentLoaded(int requestCode, final long episodeId, final Bookmark state,
                final List<FrameInfo> frameList, final EpisodeEffectInfo effectInfo,
                int orientationFlag) {

            // Ends true when no orientation change was started, so the read mode has to be set
            // here. When a change was started, switchOrientation has already posted the mode
            // rebuild.
            boolean changeScreenFailed;
            if (requestCode == 0 && frameList != null && frameList.size() > 0) { // 章节请求成功
                // Only episodes without effect entries look at the stored preference and the frame
                // orientation flag. Episodes with effects always request portrait.
                if (effectInfo == null || effectInfo.effect_list == null || effectInfo.effect_list.size() <= 0) {
                    // 帧方向与用户偏好方向设置
                    if (!orientationSwitching) {
                        // A stored preference of 1 or 2 wins over the frame flag. With no
                        // preference, flags 3 and 1 request landscape, flags 2 and 0 request
                        // portrait, and any other flag leaves the orientation alone.
                        int preferOrientation = PrefUtil.getInt("user_prefer_read_orientioin", 0);
                        if (preferOrientation == 1) {
                            changeScreenFailed = !switchOrientation(false);
                        } else if (preferOrientation == 2) {
                            changeScreenFailed = !switchOrientation(true);
                        } else if (orientationFlag == 3 || orientationFlag == 1) {
                            changeScreenFailed = !switchOrientation(false);
                        } else if (orientationFlag == 2 || orientationFlag == 0
                                || (effectInfo != null && effectInfo.effect_list != null && effectInfo.effect_list.size() > 0)) {
                            changeScreenFailed = !switchOrientation(true);
                        } else {
                            changeScreenFailed = false;
                        }
                    } else {
                        // Once the user has toggled orientation, no switch is attempted, and the
                        // mode comes from the flag below.
                        changeScreenFailed = true;
                    }
                } else {
                    // 特效情况强制竖屏
                    changeScreenFailed = !switchOrientation(true);
                }

                // 方向未切换 更新模式
                if (changeScreenFailed) {
                    // When no switch was started, flags 3 and 2 select mode 3 (FlipReadMode) and
                    // every other flag selects mode 2 (PageReadMode). setReadMode ignores the call
                    // if that mode is already attached or the lock is on.
                    if (orientationFlag != 3 && orientationFlag != 2) {
                        setReadMode(2);
                    } else {
                        setReadMode(3);
                    }
                }

                // A set is used, so revisiting an episode counts once. exitWithFavTip and
                // reportReadStat read its size.
                readEpisodeIds.add(Long.valueOf(episodeId));

                // 推荐列表加载
                if (AppConfig.commentEnabled && dataSource.isLastEpisode()) {
                    ContentListTask.query("multi_category", "rating",
                            comicId, 0L, 3, 0, dataSource.listParam, "CoolReaderActivity", contentListCallback);
                } else if (readMode != null && readMode.getBottomBar() != null) {
                    readMode.getBottomBar().hideRecommend();
                }

                if (dataSource.episodeInfo != null) {
                    operationBar.setEpTitle(dataSource.episodeInfo.mEPTitle);
                }
            } else {
                changeScreenFailed = false;
            }

            if (!changeScreenFailed || readMode != null) {
                // Content is applied in a runnable posted to the main thread's queue. It therefore
                // runs after a mode rebuild that switchOrientation posted earlier in the same
                // pass.
                Runnable pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (readMode != null) {
                            readMode.setContent(state, frameList, effectInfo);

                            // 设置至底部工具条
                            if (readMode.getBottomBar() != null) {
                                // Previous and next navigation are enabled from the data source's
                                // first-episode and last-episode checks.
                                readMode.getBottomBar().setEpisodeNav(!dataSource.isFirstEpisode(), !dataSource.isLastEpisode());
                            }
                        }
                    }
                };
                // Only a weak reference is kept. resetReadState and showErrorState use it to
                // remove the runnable if it has not run yet, for example when a newer load starts.
                CoolReaderActivity.this.pendingRunnable = new WeakReference<>(pendingRunnable);
                operationBar.post(pendingRunnable);

                onPraiseInfoLoaded(dataSource.episodeInfo);

                // A bookmark with a positive mark position moves the danmaku timeline there before
                // the comments are fetched.
                if (state != null && state.mMarkPos > 0) {
                    // 设置弹幕当前位置
                    danmakuController.seekTo(state.mMarkPos);
                }

                // 弹幕加载
                loadDanmakuComments();
                return;
            }
            if (-13 == requestCode) {
                // 需购买章节
                showErrorState(ERROR_BUY_EPISODE);
                return;
            }
            if (-12 == requestCode) {
                // VIP失效
                showErrorState(ERROR_BUY_VIP);
                return;
            }
            onEpisodeReady(false, null, null);
        }

        /**
         * 处理错误dialog
         * @param state 状态
         * @param title title
         * @param msg text 内容
         * @param buttonText 按钮文案
         * @param negRunnable 取消回调
         * @param posRunnable 确认回调
         */
        @Override
        public void onErrorDialog(final int state, String title, String msg, String buttonText,
                final Runnable negRunnable, final Runnable posRunnable) {
            // At most one dialog exists at a time. While one is open, another call keeps its text
            // and button callbacks and only replaces its dismiss listener.
            if (commonDialog == null) {
                commonDialog = new ConfirmDialog(CoolReaderActivity.this);
                commonDialog.titleView.setText(title);
                commonDialog.setNegativeText(R.string.cancel);
                commonDialog.contentView.setText(buttonText);
                commonDialog.setMessage(msg);
                // When a positive action exists, back and outside touches cannot dismiss the
                // dialog, so the user must press a button.
                if (posRunnable != null) {
                    commonDialog.setCancelable(false);
                    commonDialog.setCanceledOnTouchOutside(false);
                }

                commonDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive() {
                        if (commonDialog != null) {
                            // The dismiss listener is removed before dismiss so it does not fire
                            // as well, and the field is cleared directly.
                            commonDialog.setOnDismissListener(null);
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                        if (posRunnable != null) {
                            posRunnable.run();
                        }
                        // State 1 also refreshes the read mode after the positive action has run.
                        if (state == 1 && readMode != null) {
                            readMode.refresh();
                        }
                    }

                    @Override
                    public void onNegative() {
                        if (commonDialog != null) {
                            commonDialog.setOnDismissListener(null);
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                        if (negRunnable != null) {
                            negRunnable.run();
                        }
                    }
                };
                commonDialog.show();
            }
            // Any other dismissal only clears the field, so the next error can build a new dialog
            // with its own text.
            commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    commonDialog = null;
                }
            });
        }

        /**
         * 章节改变回调
         * @param epId 章节id
         */
        @Override
        public void onEpisodeChanged(long epId) {
            // Resetting commentLoadState lets loadDanmakuComments fetch the new episode's danmaku.
            // onCatalogClick uses the adapter's current id to place the list.
            resetReadState();

            commentLoadState = 0;
            if (readMode != null) {
                readMode.onEpisodeChanged();
            }

            // 目录当前章节变更
            catalogAdapter.currentEpisodeId = epId;
        }

        @Override
        public void onPraiseInfoLoaded(EpisodeExtInfo info) {
            if (info == null) {
                return;
            }
            if (readMode != null && readMode.getBottomBar() != null) {
                readMode.getBottomBar().setPraiseCount(info.mPraiseCount);
                // An mPraise of 1 shows the already-praised image and any other value the normal
                // one. The bar title is also set, but only when a bottom bar exists.
                if (info.mPraise == 1) {
                    readMode.getBottomBar().setBottomPraiseImageRes(R.drawable.read_bottom_praise_already);
                } else {
                    readMode.getBottomBar().setBottomPraiseImageRes(R.drawable.read_bottom_praise);
                }
                operationBar.setEpTitle(info.mEPTitle);
            }
        }

        /**
         * 帖子信息
         * @param post
         * @param userInfo
         */
        @Override
        public void onPostInfoLoaded(PostInfo post, UserInfo userInfo) {
            if (readMode == null || readMode.getBottomBar() == null) {
                return;
            }
            if (post != null && userInfo != null) {
                // The third argument is true on the last episode or whenever the mode is 3.
                readMode.getBottomBar().showPost(post, userInfo,
                        dataSource != null && dataSource.isLastEpisode() || readMode.mode == 3);
            } else {
                // 关闭底部互动信息
                readMode.getBottomBar().hidePost();
            }
        }

        /**
         * 广告信息回调
         * @param info 阅读奖励信息
         * @param bottomAd 底部广告
         * @param bottomEdge 边缘广告
         */
        @Override
        public void onAdsLoaded(final FrameListTask.ReadRewardInfo info,
                final AdContent bottomAd, final AdContent bottomEdge) {
            if (readMode == null) {
                return;
            }
            if (info != null) {
                // The reward is posted rather than applied at once, so it runs on a later pass of
                // the main thread.
                Runnable rewardRunnable = new Runnable() {
                    @Override
                    public void run() {
                        readMode.setReadReward(info);
                    }
                };
                operationBar.post(rewardRunnable);
            }

            // 优先设置底部广告
            if (readMode.getBottomBar() != null) {
                // When both ads are valid and the bottom ad has content type 23 on API 23 or
                // above, both are shown together through runWithPermission. The method then
                // returns, skipping the separate edge-ad step.
                if (bottomAd != null && bottomAd.isValid()
                        && bottomEdge != null && bottomEdge.isValid()
                        && bottomAd.content_type == 23 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CoolReaderActivity.this.runWithPermission(new Runnable() {
                        @Override
                        public void run() {
                            readMode.getBottomBar().showAd(bottomAd);
                            operationBar.showEdgeAd(bottomEdge);
                        }
                    });
                    return;
                }
                // Otherwise the bottom ad is handled alone. Content type 23 on API 23 or above
                // goes through runWithPermission, other valid ads show at once, and a missing or
                // invalid ad hides the slot.
                if (bottomAd != null && bottomAd.isValid()) {
                    if (bottomAd.content_type == 23 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        CoolReaderActivity.this.runWithPermission(new Runnable() {
                            @Override
                            public void run() {
                                readMode.getBottomBar().showAd(bottomAd);
                            }
                        });
                    } else {
                        readMode.getBottomBar().showAd(bottomAd);
                    }
                } else {
                    readMode.getBottomBar().hideAd();
                }
            }

            // 其次设置边缘广告
            if (bottomEdge != null && bottomEdge.isValid()) {
                if (bottomEdge.content_type == 23 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CoolReaderActivity.this.runWithPermission(new Runnable() {
                        @Override
                        public void run() {
                            operationBar.showEdgeAd(bottomEdge);
                        }
                    });
                    return;
                }
                operationBar.showEdgeAd(bottomEdge);
            }
        }

        /**
         * 收藏改变回调，底部交互条状态更新
         * @param isFavorite 是否收藏
         */
        @Override
        public void onFavoriteChanged(boolean isFavorite) {
            if (readMode == null || readMode.getBottomBar() == null) {
                return;
            }
            readMode.getBottomBar().setFavorite(isFavorite);
        }

        /**
         * 章节是否就绪
         * @param ready 是否就绪
         * @param episodeTitle 章节标题
         * @param episodeSubTitle 章节副标题
         */
        @Override
        public void onEpisodeReady(boolean ready, String episodeTitle, String episodeSubTitle) {
            // A ready episode first asks for scroll mode 1, which setReadMode skips if that mode
            // is attached or the lock is on. A call that is not ready, or one that finds no mode,
            // shows the generic error.
            if (ready) {
                operationBar.setEpTitle(episodeTitle);
                setReadMode(1);
            }
            if (readMode != null && ready) {
                readMode.setTitle(episodeTitle, episodeSubTitle);

                final ReadBottomBar bottomBar = readMode.getBottomBar();
                if (bottomBar != null) {
                    bottomBar.setEpisodeNav(!dataSource.isFirstEpisode(), !dataSource.isLastEpisode());
                }
                loadDanmakuComments();
            } else {
                showErrorState(ERROR_UNKNOWN);
            }
        }

        /**
         * 导航条变化
         */
        @Override
        public void onNavigationChanged() {
            ReaderOprationBar bar = operationBar;
            // The catalog button is enabled only when the bar's data source has a non-empty
            // episode list.
            bar.catalogButton.setEnabled(bar.dataSource != null && !EmptyUtils.isEmpty(bar.dataSource.episodes));
        }
    };

    //================================= Handler & Listener =================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSetStatusBarColor = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cool_reader);

        operationBar = (ReaderOprationBar) findViewById(R.id.comi_reader_opt_bar);
        loadingView = (LoadingView) findViewById(R.id.comi_read_loading);
        errorView = (ErrorView) findViewById(R.id.comi_read_error);
        episodeList = (RecyclerView) findViewById(R.id.lv_read_ep_catalog);
        episodeCatalogLayout = findViewById(R.id.layout_read_ep_catalog);
        guideView = (ReaderGuideView) findViewById(R.id.layout_guide);
        floatButton = (ReaderFloatBtnView) findViewById(R.id.reader_float_btn);

        commentSendView = (ComiEditSendView) findViewById(R.id.reader_comment_post);
        commentShadow = findViewById(R.id.reader_comment_shadow);
        danmakuView = (DanmakuView) findViewById(R.id.comi_read_danmaku_view);
        rootLayout = (ReaderRootLayout) findViewById(R.id.cool_read_root_layout);
        pagerInfoView = (TextView) findViewById(R.id.tv_read_pager_info);
        catalogOrderView = (TextView) findViewById(R.id.read_catalog_order);

        danmakuToast = (DanmakuToast) findViewById(R.id.read_danmaku_toast);

        // listener
        floatButton.setOnClickListener(this);
        commentShadow.setOnClickListener(this);
        catalogOrderView.setOnClickListener(this);
        View layoutHideBar = findViewById(R.id.layout_read_hide_bar);
        if (layoutHideBar != null) {
            layoutHideBar.setOnClickListener(this);
        }
        View readCatalogAllep = findViewById(R.id.read_catalog_allep);
        if (readCatalogAllep != null) {
            readCatalogAllep.setOnClickListener(this);
        }

        // With danmaku enabled, the view's height is set to a third of the status bar height when
        // that height is known. With danmaku disabled, the danmaku view and the float button start
        // hidden.
        if (AppConfig.danmakuEnabled) {
            int statusHeight = ScreenUtil.getStatusBarHeight();
            if (statusHeight > 0) {
                ViewGroup.LayoutParams lp = danmakuView.getLayoutParams();
                // For example, a 75 px status bar gives a 25 px danmaku view, since integer
                // division drops any remainder.
                lp.height = statusHeight / 3;
                danmakuView.setLayoutParams(lp);
            }
            danmakuView.setDanmakuListener(danmakuListener);
        } else {
            danmakuView.setVisibility(View.GONE);
            floatButton.setVisibility(View.GONE);
        }

        // 错误页面监听
        errorView.setErrorViewListener(errorViewListener);
        errorView.setErrorViewBtnListener(errorButtonListener);

        // 目录
        catalogAdapter = new CatalogAdapter();
        catalogAdapter.catalogListener = catalogListener;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.a(1);
        episodeList.setLayoutManager(manager);
        episodeList.setAdapter(catalogAdapter);

        // 发送评论监听
        commentSendView.setComiEditSendListener(commentSendListener);

        // 导航监听
        operationBar.setListener(operationListener);

        // 关闭引导图
        guideView.setListener(new ReaderGuideView.GuideListener() {
            @Override
            public void onDismiss() {
                guideView.setVisibility(View.GONE);
            }
        });

        // Obtained once and recycled in onDestroy. handleReadTouch adds every reader touch to it
        // and clears it on release and cancel.
        velocityTracker = VelocityTracker.obtain();

        scrollHandler = new MessageHandler(scrollMessageListener);

        // Only one of the two scrollers is built, chosen by SDK level. Later code tests scroller
        // for null to choose the branch.
        if (ScreenUtil.isSdkAtLeast(14)) {
            scroller = new Scroller(this, new AccelerateInterpolator());
        } else {
            flingScroller = android.support.v4.widget.j.a(this, null);
        }

        // Used as the cap in computeCurrentVelocity and as the 100 percent reference for danmaku
        // speed.
        maxFlingVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();

        // 截取intent参数 生成阅读数据源
        initFromIntent(getIntent());

        // 展示全部
        seeAllSet = PrefUtil.getFlag("see_all_set");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent rebuilds the data source and starts a new load in this activity, replacing
        // the previous data source.
        initFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The entry statistic is sent once per activity instance, and only when both the source
        // and the source name are non-empty.
        if (!resumeTracked) {
            resumeTracked = true;
            StatInfo info = statInfo;
            if (info != null && !StringUtils.isEmpty(info.stat_from) && !StringUtils.isEmpty(info.stat_from_name)) {
                StatEvent event = new StatEvent();
                event.put("from", info.stat_from);
                event.put("area_title", info.stat_from_name);
                event.put("root_from", info.root_from);
                event.put("root_from_name", info.root_from_name);
                if (info.algorithm_type > 0) {
                    event.putInt("algorithm_type", info.algorithm_type);
                }
                if (!StringUtils.isEmpty(info.source_id)) {
                    event.put("source_id", info.source_id);
                }
                StatReporter.report("readerpage_enter", event.params);
            }
        }

        if (shareDialog != null) {
            shareDialog.onResume();
        }
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        // Saved brightness is reapplied when either brightness key exists, or always in night
        // mode. The defaults are auto=true and progress -1, so with nothing saved the window
        // follows the system setting.
        boolean hasResumeBightness = PrefUtil.hasKey("reader_bright_autho_withsys")
                || PrefUtil.hasKey("reader_saved_bright");
        if (hasResumeBightness || isNightMode) {
            boolean isAuto = PrefUtil.getBoolean("reader_bright_autho_withsys", true);
            int progress = PrefUtil.getInt("reader_saved_bright", -1);
            operationListener.onBrightnessChanged(isAuto, progress);
        }
    }

    @Override
    protected void onPause() {
        mUnRegisterEventOnPause = false;
        super.onPause();

        if (readMode != null) {
            readMode.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        ReaderRootLayout root = rootLayout;
        if (root.floatBtnType == 2) {
            PrefUtil.putInt("", root.voteBtnTop);
        } else if (root.floatBtnType == 1) {
            PrefUtil.putInt("", root.danmakuBtnTop);
        }
        // The send button's top position is saved on every destroy.
        PrefUtil.putInt("read_danmakua_send_btn_top", root.sendBtnTop);

        // 速度回收
        velocityTracker.recycle();

        // 滚动
        if (scroller != null) {
            scroller.abortAnimation();
        }
        if (flingScroller != null) {
            flingScroller.a.abortAnimation();
        }

        if (readMode != null) {
            readMode.release();
        }
        if (this.danmakuView != null) {
            DanmakuView danmakuView = this.danmakuView;
            // The engine is stopped by marking it released and removing its message ids 100
            // through 108. Its renderer is released and its callback links cleared, then it is
            // detached from the view.
            if (danmakuView.engine != null) {
                DanmakuEngine engine = danmakuView.engine;
                engine.released = true;
                for (int what = 100; what <= 108; what++) {
                    engine.removeMessages(what);
                }
                engine.renderer.release();
                engine.callback = null;
                engine.timer.listener = null;
                danmakuView.engine = null;
            }
            danmakuView.stopDrawing();
            if (danmakuView.drawThread != null) {
                // quitSafely needs API 18. Older devices use quit, and an IllegalStateException
                // from it is only printed.
                if (Build.VERSION.SDK_INT >= 18) {
                    danmakuView.drawThread.quitSafely();
                } else {
                    try {
                        danmakuView.drawThread.quit();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                danmakuView.drawThread = null;
            }
        }
        // Any pending content runnable is dropped once the read mode has been released.
        pendingRunnable = null;

        super.onDestroy();
        EventDispatcher.unregister(operationBar);
    }

    /**
     * intent信息
     * @param intent
     */
    private void initFromIntent(Intent intent) {
        // The old data source's listener is cleared first, so a late callback from it cannot drive
        // this activity after the replacement.
        if (dataSource != null) {
            dataSource.listener = null;
        }

        // 新建数据源
        dataSource = new ReadDataSource();
        dataSource.listener = dataSourceListener;

        operationBar.setReadDataSource(dataSource);

        comicId = IntentExtras.getComicId(intent);

        // A missing or empty ikey_reader_mode extra falls back to "other".
        readerMode = intent != null && !StringUtils.isEmpty(intent.getStringExtra("ikey_reader_mode"))
                ? intent.getStringExtra("ikey_reader_mode") : "other";

        activityId = IntentExtras.getActivityId(intent);
        votedFlag = IntentExtras.isVoted(intent);

        statInfo = IntentExtras.getStatInfo(intent);
        String statFrom = statInfo != null ? statInfo.stat_from : null;

        commentSendView.setComicID(comicId);

        DanmakuView danmakuView = this.danmakuView;
        if (danmakuView.engine != null) {
            // If an engine already exists, it gets message 102 with a 500 ms delay before a new
            // controller binds the same view.
            danmakuView.engine.sendEmptyMessageDelayed(102, 500L);
        }

        danmakuController = new DanmakuController();
        DanmakuController controller = danmakuController;
        controller.bindView(this.danmakuView);

        // Called before load so the loading view shows and any content post from the previous
        // source is removed.
        resetReadState();

        ReadDataSource source = dataSource;
        source.comicId = IntentExtras.getComicId(intent);
        source.comicTitle = intent != null ? intent.getStringExtra("ikey_comic_title") : null;
        source.episodeId = IntentExtras.getEpisodeId(intent);
        source.episodeIds = intent != null ? intent.getLongArrayExtra("ikey_ep_id_list") : null;
        dataSource.statInfo = statInfo;
        // The source is marked offline when the stat source is one of the two offline entry
        // points.
        dataSource.offline = StringUtils.isEqual(statFrom, "offline_bookcase")
                || StringUtils.isEqual(statFrom, "offline_download_select");

        // 参数配置完毕 加载章节信息
        dataSource.load(false);

        // Logged-out users get the button image for their mode and no state query. Only league and
        // bet modes make the button visible here.
        if (UserManager.getAccountInfo() == null) {
            if (isLeagueMode()) {
                floatButton.setImageResource(R.drawable.selector_reader_btn_float_vote);
                rootLayout.setFloatBtnType(2);
                floatButton.setVisibility(View.VISIBLE);
                return;
            }
            if (isBetMode()) {
                floatButton.setImageResource(R.drawable.selector_reader_btn_float_bet);
                rootLayout.setFloatBtnType(2);
                floatButton.setVisibility(View.VISIBLE);
                return;
            }
            floatButton.setImageResource(R.drawable.selector_reader_btn_float_danmaku);
            rootLayout.setFloatBtnType(1);
            return;
        }
        // Recorded so the login event handler queries vote or bet state only for users who were
        // logged out at entry.
        userLoggedInAtStart = true;

        // 投票情况
        if (isLeagueMode()) {
            floatButton.setImageResource(R.drawable.selector_reader_btn_float_vote);
            rootLayout.setFloatBtnType(2);

            // The button shows loading until praiseCallback or betCallback clears it.
            PraiseTask.queryVoteState(comicId, UserManager.getAccountId(), praiseCallback, "CoolReaderActivity");
            floatButton.setLoading(true);
            floatButton.setVisibility(View.VISIBLE);
        } else if (isBetMode()) {
            floatButton.setImageResource(R.drawable.selector_reader_btn_float_bet);
            rootLayout.setFloatBtnType(2);

            BetTask.startWithListener(comicId, betCallback, "CoolReaderActivity");
            floatButton.setLoading(true);
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setImageResource(R.drawable.selector_reader_btn_float_danmaku);
            rootLayout.setFloatBtnType(1);
        }
    }

    /**
     * Modes 1, 2 and 3 build ScrollReadMode, PageReadMode and FlipReadMode. Any other value
     * releases the old mode and leaves readMode null without reloading.
     */
    private void setReadMode(int mode) {
        boolean needUpdate = false;
        if (readMode != null) {
            // A same-mode request or an active lock returns before any teardown, so the attached
            // mode keeps its content.
            if (readMode.mode == mode) { // 模式未改变 直接返回
                return;
            }
            if (orientationLocked) {
                return;
            }
            // Teardown happens in this order: detach, release, then remove the mode's view from
            // rootLayout.
            readMode.detach();

            // 释放数据
            readMode.release();

            if (readMode.getView() != null) {
                rootLayout.removeView(readMode.getView());
            }
            needUpdate = true;
        }
        // readMode stays null until the new mode is built, and callbacks that check for null skip
        // their work during that time.
        readMode = null;

        if (operationBar != null) {
            operationBar.setCurrentReadMode(mode);
        }

        switch (mode) {
            case 1:
                readMode = new ScrollReadMode(comicId);
                break;
            case 2:
                readMode = new PageReadMode(comicId);
                break;
            case 3:
                readMode = new FlipReadMode(comicId);
                break;
            default:
                break;
        }
        if (readMode == null) {
            return;
        }
        readMode.setCallback(readerCallback);

        readMode.prepare();

        // 模式子view处理
        View readModeView = readMode.getView();
        if (readModeView != null) {
            // Inserted at index 0, so it draws beneath the bars, danmaku and overlays already in
            // rootLayout, and it is stretched to fill the layout.
            rootLayout.addView(readModeView, 0);
            ViewGroup.LayoutParams params = readModeView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                readModeView.setLayoutParams(params);
            }
        }

        // 底部工具栏
        ReadBottomBar bottomBar = readMode.getBottomBar();
        if (bottomBar != null) {
            bottomBar.setListener(this);
            // In bet and league modes the bottom bar is switched to vote mode.
            if (isBetMode() || isLeagueMode()) {
                bottomBar.setVoteMode();
            }
        }

        // 重新加载
        if (needUpdate) {
            // Only a replacement reloads the data source. A first mode does not trigger a reload
            // here.
            dataSource.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The read mode handles keys first, and unhandled keys fall through to the base activity.
        if (readMode != null && readMode.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 编辑状态先关闭编辑
        if (commentSendView.editing) {
            showCommentEditor(false);
            return;
        }
        // 目录展示
        if (episodeCatalogLayout.getVisibility() == View.VISIBLE) {
            hideReaderMenu();
            return ;
        }
        exitWithFavTip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult requestcode: ").append(requestCode).append(", resultCode:").append(resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2002 with RESULT_OK reloads the episode. Request 2003 acts only if the VIP test
        // now passes: it reloads when the VIP error is shown and tells the bottom bar that VIP
        // changed.
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            if (dataSource != null) {
                dataSource.reload();
            }
        } else if (requestCode == 2003
                && VipInfo.getValidVipType(UserManager.getVipInfo()) == 3) { // Vip购买成功
            if (errorState == ERROR_BUY_VIP && dataSource != null) {
                resetReadState();
                dataSource.load(false);
            }
            if (readMode.getBottomBar() != null) {
                readMode.getBottomBar().onVipChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();

        // 右侧互动按钮
        if (id == R.id.reader_float_btn) {
            if (isLeagueMode()) {
                // Clicks are ignored while the button is disabled or loading, and a logged-out
                // user is sent to login instead.
                if (!floatButton.isEnabled()
                        || !checkLogin()
                        || floatButton.isLoading()) {
                    return;
                }
                floatButton.setLoading(true);
                // votedFlag picks downvote or vote. The PraiseEvent handler later clears loading
                // and sets the flag and image.
                if (votedFlag) {
                    PraiseTask.downvoteComic(comicId, UserManager.getAccountId(), UserManager.getSessionToken(), UserManager.getSessionKey(), (Object) "CoolReaderActivity");
                    ReaderLogger.logClick("");
                } else {
                    PraiseTask.voteComic(comicId, UserManager.getAccountId(), UserManager.getSessionToken(), UserManager.getSessionKey(), (Object) "CoolReaderActivity");
                    ReaderLogger.logClick("");
                }
            } else if (isBetMode()) {
                if (!floatButton.isEnabled()
                        || !checkLogin()
                        || floatButton.isLoading()) {
                    return;
                }

                ReaderLogger.logClick(floatButton.numberText.getVisibility() == View.VISIBLE ? "" : "");

                floatButton.setLoading(true);
                BetTask.start(comicId, "CoolReaderActivity");
            } else { // 弹幕
                ComiAccountInfo info = UserManager.getAccountInfo();
                if (info != null) {
                    PrivilegeInfo preInfo = null;
                    if (info.levelInfo != null) {
                        // The required level is looked up only when the account has level info. If
                        // no privilege entry is found, the user may send.
                        preInfo = LevelConfigTask.findPrivilege("send_danmaku");
                    }
                    // For example, a required level of 5 against a user level of 3 shows the limit
                    // toast; a user at level 5 or above gets the editor.
                    if (preInfo != null && info.levelInfo != null && preInfo.level > info.levelInfo.level) {
                        ToastUtils.showText(getString(R.string.danmaku_privilege_limit, Integer.valueOf(preInfo.level)));
                    } else {
                        showCommentEditor(true);
                    }
                } else {
                    ReaderAdProvider.openLogin(this, "", "");
                }
            }
        } else if (id == R.id.reader_comment_shadow) {
            // 评论区域覆盖 关闭评论
            showCommentEditor(false);
        } else if (id == R.id.layout_read_hide_bar) {
            // 目录外层 隐藏
            hideReaderMenu();
        } else if (id == R.id.read_catalog_order) {
            // 目录升序降序
            CatalogAdapter adapter = catalogAdapter;
            // The order flips between 1 and 2 and the list is reversed in place. Any other order
            // value still reverses the list but leaves the label unchanged.
            if (adapter.order == 1) {
                adapter.order = 2;
                ReaderLogger.logClick("");
            } else if (adapter.order == 2) {
                adapter.order = 1;
                ReaderLogger.logClick("");
            }
            Collections.reverse(adapter.episodes);
            adapter.notifyDataSetChanged();
            updateCatalogOrderText();
        } else if (id == R.id.read_catalog_allep) {
            ReaderAdProvider.openDetail(this, comicId, "", "");
            ReaderLogger.logClick("");
        }
    }

    /**
     * Three permission codes and their joined labels go to requestPermission together with the
     * runnable that shows the ad.
     */
    private void runWithPermission(Runnable runnable) {
        requestPermission(
                new int[]{60, 10, 70},
                getString(R.string.permission_read_phone_state) + ","
                + getString(R.string.permission_write_storage) + ","
                + getString(R.string.permission_location),
                runnable);
    }

    private void reportReadStat(boolean clearScreen) {
        if (readMode != null) {
            String pageName;
            if (clearScreen) {
                pageName = "";
            } else {
                pageName = "";
            }

            // The leave event name depends on isReadFinished(). When a stat source is present, its
            // fields are copied into the event.
            boolean isRead = readMode.isReadFinished();
            int count = readEpisodeIds.size();
            final StatInfo statInfo = this.statInfo;
            final StatEvent event = new StatEvent();
            event.put("type", pageName);
            if (StringUtils.isEqual(pageName, "")) {
                event.putInt("ep_count", count);
            }

            if (statInfo != null) {
                event.put("from", statInfo.stat_from);
                event.put("area_title", statInfo.stat_from_name);
                event.put("root_from", statInfo.root_from);
                event.put("root_from_name", statInfo.root_from_name);
                if (statInfo.algorithm_type > 0) {
                    event.putInt("algorithm_type", statInfo.algorithm_type);
                }
                if (!StringUtils.isEmpty(statInfo.source_id)) {
                    event.put("source_id", statInfo.source_id);
                }
            }
            StatReporter.report(isRead ? "read_finish_leave" : "read_unfinish_leave", event.params);

            // 阅读上报结果
            long comicId = this.comicId;
            long epId = dataSource != null ? dataSource.episodeId : 0L;
            // The read-result report carries the current frame id, and 1 for finished or 2 for
            // unfinished.
            long frameId = readMode.getCurrentFrameId();
            boolean readFinished = readMode.isReadFinished();
            StatInfo statInfo1 = this.statInfo;
            if (!AppConfig.isStatsEnabled()) {
                EventReportBody.ParamReadResult param = new EventReportBody.ParamReadResult();
                param.comic_id = comicId;
                param.ep_id = epId;
                param.frame_id = frameId;
                param.read_finish = readFinished ? 1 : 2;
                param.stat_info = statInfo1;
                EventReporter reporter = new EventReporter<>("read_result", param);
                TaskManager.getInstance().submit(reporter);
            }
        }
    }

    /**
     * Opening shows the bars, shadow and editor and records the edit start time on the engine.
     * Closing hides them, clears focus, hides the keyboard and sends the engine message 104.
     */
    private void showCommentEditor(boolean show) {
        if (show) {
            operationBar.showBars(true, getWindow().getDecorView(), getTopInset());
            ReaderViewHelper.applyLayout(this, operationBar.barLayout, getTopInset());
            commentShadow.setVisibility(View.VISIBLE);
            commentSendView.setVisibility(View.VISIBLE);
            commentSendView.setEditMode(true, true);
            if (danmakuView.engine != null) {
                DanmakuEngine engine = danmakuView.engine;
                engine.editing = true;
                engine.editStartTime = System.currentTimeMillis();
            }
        } else {
            commentShadow.setVisibility(View.GONE);
            commentSendView.setEditMode(false, true);
            commentSendView.setVisibility(View.GONE);
            ComiEditSendView sendView = commentSendView;
            if (sendView.editText != null) {
                sendView.editText.clearFocus();
                ((InputMethodManager) AppConfig.getAppContext().getSystemService("input_method"))
                        .hideSoftInputFromWindow(sendView.editText.getWindowToken(), 0);
            }
            if (danmakuView.engine != null) {
                DanmakuEngine engine = danmakuView.engine;
                Message msg = engine.obtainMessage();
                msg.what = 104;
                // arg1 carries how long editing lasted; for example, opened at 10000 ms and closed
                // at 14200 ms gives 4200. The start time is then zeroed, so a repeated close sends
                // 0.
                if (engine.editStartTime > 0L) {
                    msg.arg1 = (int) (System.currentTimeMillis() - engine.editStartTime);
                    engine.editStartTime = 0L;
                }
                engine.sendMessage(msg);
            }
        }
    }

    /**
     * 切换屏幕方向
     * @param portrait 是否竖屏
     * @return 已发起切换返回true
     */
    private boolean switchOrientation(boolean portrait) {
        // The current mode, or 2 when none is attached, is captured before release. The posted
        // rebuild restores flip mode 3 if it was active and page mode 2 otherwise.
        int mode = 2;
        if (readMode != null) {
            mode = readMode.mode;
        }
        final int lastMode = mode;
        // Only an orientation different from the current configuration releases the mode and
        // returns true. A matching orientation returns false and changes nothing.
        if (portrait && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            releaseReadMode();

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The rebuild is posted so it runs after this call returns. readMode is null by then,
            // so orientationLocked cannot block it.
            errorView.post(new Runnable() {
                @Override
                public void run() {
                    setReadMode(lastMode == 3 ? 3 : 2);
                }
            });
            return true;
        }
        if (!portrait && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            releaseReadMode();

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            errorView.post(new Runnable() {
                @Override
                public void run() {
                    setReadMode(lastMode == 3 ? 3 : 2);
                }
            });
            return true;
        }
        return false;
    }

    private void setVotedState(boolean isVoted) {
        if (isVoted) {
            votedFlag = true;
            floatButton.setImageResource(R.drawable.selector_reader_btn_float_vote_cancel);
        } else {
            votedFlag = false;
            floatButton.setImageResource(R.drawable.selector_reader_btn_float_vote);
        }
    }

    private int getMarkOffset() {
        if (readMode == null) {
            return 0;
        }
        return readMode.getMarkOffset();
    }

    private void showShareDialog() {
        // A new dialog replaces any earlier one on each call. League uses share type 4, bet uses
        // type 5, and other comics use the comic share.
        shareDialog = new ShareDialog(this);
        long comicId;
        long episodeId;
        if (isLeagueMode()) {
            comicId = this.comicId;
            episodeId = dataSource != null ? dataSource.episodeId : 0L;
            shareDialog.loadShareInfo(comicId, episodeId, 4); // 联赛
        } else if (!isBetMode()) {
            shareDialog.loadComicShareInfo(this.comicId, dataSource != null ? dataSource.episodeId : 0L); // 普通
        } else {
            comicId = this.comicId;
            episodeId = dataSource != null ? dataSource.episodeId : 0L;
            shareDialog.loadShareInfo(comicId, episodeId, 5); // 竞猜
        }
        if (UserManager.getAccountInfo() != null) {
            // Logged-in users whose comic_share duty is not finished see the award tip.
            DutyTask.MineDutyResult.DutyItem item = DutyTask.findItem("comic_share");
            if (item != null && !StringUtils.isEqual(item.status, "finished")) {
                shareDialog.tipText = getString(R.string.share_award_tip, item.award_title);
            }
        }

        shareDialog.listener = new ShareDialog.ShareListener() { // 成功或者失败删除dialog
            @Override
            public void onShareComplete(String channelType) {
                CoolReaderActivity.this.shareDialog = null;
                operationBar.resetShareState();
            }

            @Override
            public void onShareCancel(String channelType) {
                CoolReaderActivity.this.shareDialog = null;
                operationBar.resetShareState();
            }
        };
        shareDialog.showShare();
    }

    private void showBuyEpisodeDialog() {
        // While a dialog is already showing, nothing happens; its dismiss listener clears the
        // field.
        if (buyEpisodeDialog != null) { // 避免重弹
            return;
        }
        ComicEpisode episode = null;
        if (dataSource != null) {
            long episodeId = dataSource.episodeId;
            if (dataSource.episodes != null) {
                // The current episode is found by id in the episode list. No match, or a match
                // without product info, means no dialog is shown.
                for (ComicEpisode item : dataSource.episodes) {
                    if (item.ep_id == episodeId) {
                        episode = item;
                        break;
                    }
                }
            }
        }
        if (episode != null) {
            if (episode.product_info == null) {
                return;
            }
            buyEpisodeDialog = new BuyDialog(this, "ep_buy");
            if (dataSource != null) {
                buyEpisodeDialog.setProduct(comicId, dataSource.episodeId, 0L, 0L);
            }
            buyEpisodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (buyEpisodeDialog != null) {
                        // The checkbox state is kept in autoBuyOn, so the next dialog starts with
                        // the same choice.
                        autoBuyOn = buyEpisodeDialog.buyChecked;
                    }
                    buyEpisodeDialog = null;
                }
            });
            buyEpisodeDialog.productBuyListener = new ProductBuyTask.ProductBuyListener() {
                @Override
                public void onProductBought(PayEvent event) {
                    // Only code 0 counts as success: the dialog closes, the episode reloads with
                    // load(true), and later buy dialogs in this activity may buy automatically.
                    if (event != null && event.code == 0) {
                        if (buyEpisodeDialog != null) {
                            buyEpisodeDialog.dismiss();
                        }
                        if (dataSource != null) {
                            resetReadState();
                            dataSource.load(true);
                        }
                        autoBuyChecked = true;
                    }
                }
            };
            // 自动购买勾选项
            ConfirmDialog dialog = buyEpisodeDialog;
            dialog.checkTextView.setText(R.string.read_buy_ep_auto);
            dialog.checkLayout.setVisibility(View.VISIBLE);
            dialog.buyChecked = autoBuyOn;
            if (dialog.buyChecked) {
                dialog.checkIconView.setImageResource(com.fentera.widget.R.drawable.cb_icon_blue_selected);
            } else {
                dialog.checkIconView.setImageResource(com.fentera.widget.R.drawable.cb_icon_blue_normal);
            }
            buyEpisodeDialog.setProductInfo(episode.product_info, R.string.read_error_dlg_title_buyep,
                    R.string.read_error_dlg_content_buyep);
            buyEpisodeDialog.show();
            // Auto-buy fires only after a successful purchase in this activity, and only while the
            // checkbox stays ticked.
            if (autoBuyOn && autoBuyChecked) {
                // auto pay
                buyEpisodeDialog.autoBuy();
            }
        }
    }

    private void reloadDanmaku() {
        // 清理弹幕数据
        DanmakuController controller = danmakuController;
        // The controller's items, the view's danmaku and both positions are cleared, so the next
        // episode's danmaku start from position 0. A leave statistic is then reported.
        controller.items.clear();
        if (controller.danmakuView != null) {
            controller.danmakuView.clearDanmaku();
        }
        controller.currentPos = 0;
        controller.lastPos = 0;

        reportReadStat(false);
    }

    private boolean checkLogin() {
        if (UserManager.getAccountInfo() == null) {
            ReaderAdProvider.openLogin(this, "", "");
            return false;
        }
        return true;
    }

    private void finishReader() {
        if (readMode != null) {
            // A result is set only while a mode is attached. It returns whether praise changed and
            // whether auto-buy was used.
            ReaderResult.Builder builder = new ReaderResult.Builder().setPraised(operationBar != null && dataSource.praiseChanged);
            builder.setAutoBuy(autoBuyChecked);
            setResult(1, builder.build()); // 结果回调
        }
        // Statistics are reported before the mode is released, because reportReadStat reads the
        // frame id and finish state from it.
        reportReadStat(true);

        releaseReadMode();
        String fromType = IntentExtras.getStartFrom(getIntent());
        finish();
        // When the reader was started with bho_start_from_normal and a provider exists, the
        // provider is told after finish().
        if ("bho_start_from_normal".equals(fromType) && ReaderAdProvider.provider != null) {
            ReaderAdProvider.provider.launchFromNormal((Context) this);
        }
    }

    private void exitWithFavTip() {
        boolean isRead = readMode != null && readMode.isReadFinished();

        // 未收藏且读过 每天提示一次收藏
        boolean needTip = true;
        // The tip applies to comics that are not favorited, with an account level under 13, where
        // reading finished or more than one episode was read. The day index is stored per comic,
        // so a second exit on the same day finishes at once.
        if (!UserManager.isFavorite(comicId)
                && UserManager.getAccountLevel() < 13
                && (isRead || readEpisodeIds.size() > 1)) {
            ComicRefreshInfo info = DataCache.getRefreshInfo(comicId);
            long time = info != null ? info.read_fav_tip_time : 0L;
            long curTime = DateUtils2.getDayIndex();
            if (time != curTime) {
                if (info == null) {
                    info = new ComicRefreshInfo(comicId);
                }
                info.read_fav_tip_time = curTime;
                DataCache.saveRefreshInfo(info);
            } else {
                needTip = false;
            }
        } else {
            needTip = false;
        }
        if (needTip) {
            // Both confirm and cancel log the choice and then finish the reader.
            ExitDialog exitDialog = new ExitDialog(this, dataSource);
            exitDialog.listener = new ExitDialog.ExitDialogListener() {
                @Override
                public void onConfirm() {
                    ReaderLogger.logExitDialog("");
                    finishReader();
                }

                @Override
                public void onCancel() {
                    ReaderLogger.logExitDialog("");
                    finishReader();
                }
            };
            exitDialog.show();
        } else {
            finishReader();
        }
    }

    private int getCurrentPos() {
        if (readMode != null) {
            return readMode.getCurrentPos();
        }
        return 0;
    }

    private int getViewHeight() {
        if (readMode != null) {
            return readMode.getViewHeight();
        }
        return 0;
    }

    private int getMaxPos() {
        if (readMode != null) {
            return readMode.getMaxPos();
        }
        return 0;
    }

    /**
     * Unlike setReadMode, this removes the view before release and does not reload the data
     * source.
     */
    private void releaseReadMode() {
        if (readMode != null) {
            readMode.detach();
            if (readMode.getView() != null) {
                rootLayout.removeView(readMode.getView());
            }
            readMode.release();
            readMode = null;
        }
    }

    private void hideReaderMenu() {
        operationBar.setCatalogMode(false);
        // The float button is shown again only if onCatalogClick hid it and danmaku is enabled.
        if (menuHiddenByTap) {
            menuHiddenByTap = false;
            if (AppConfig.danmakuEnabled) {
                floatButton.setVisibility(View.VISIBLE);
            }
        }
        // 隐藏目录
        episodeCatalogLayout.setVisibility(View.GONE);
    }

    /**
     * commentLoadState is 0 when idle, 1 when requested and 2 when settled; only an idle state
     * fetches. onCommentsRefreshed sets it back to 0 when the list is null and the code is not
     * 499, so the fetch can be retried.
     */
    private void loadDanmakuComments() {
        if (ReaderOprationBar.isDanmakuShown()) {
            if (commentLoadState != 0) {
                return;
            }
            CommentTask task = new CommentTask(2);
            task.listener = this;
            List<String> list = new ArrayList<>();
            list.add("danmaku");
            commentLoadState = 1;
            task.fetch(comicId, dataSource != null ? dataSource.episodeId : 0L, list, UserManager.getAccountId());

            TaskManager.getInstance().submit(task);
        }
    }

    private void updateCatalogOrderText() {
        int order = catalogAdapter.order;
        if (order == 1) {
            catalogOrderView.setText(R.string.ascending);
        } else if (order == 2) {
            catalogOrderView.setText(R.string.descending);
        }
    }

    @Override
    public void onCommentsLoaded(int nCode, List<CommentInfo> lstComments) {
        // Code 501 delivers full danmaku to add; 502 delivers only ids, positions and database ids
        // to refresh existing items. A comment counts as VIP when vip_type is non-zero and
        // expire_state is 1.
        switch (nCode) {
            case 501: // 弹幕
                if (lstComments != null) {
                    List<DanmakuComment> list = new ArrayList<>();
                    for (CommentInfo info : lstComments) {
                        DanmakuComment comment = new DanmakuComment();
                        comment.text = info.comment_txt;
                        comment.markPos = info.mark_pos;
                        comment.color = info.color;
                        comment.praised = info.comment_praise;
                        comment.praiseCount = info.comment_praise_count;
                        comment.highQuality = info.high_quality;
                        comment.commentId = info.comment_id;
                        comment.dbId = info.db_id;
                        VipInfo vipInfo = info.vip;
                        if (vipInfo != null && vipInfo.vip_type != 0 && vipInfo.expire_state == 1) {
                            comment.vip = 1;
                        } else {
                            comment.vip = 0;
                        }
                        list.add(comment);
                    }
                    DanmakuController controller = danmakuController;
                    ComiEditSendView sendView = commentSendView;
                    int heightOffset = 0;
                    // 键盘弹起时 需要做高度偏移
                    if (sendView.initialBottom != 0 && sendView.getBottom() < sendView.initialBottom) {
                        heightOffset = commentSendView.getKeyboardHeigt();
                    }
                    controller.addComments(list, true, heightOffset);
                }
                break;
            case 502: // 弹幕刷新
                if (lstComments != null) {
                    List<DanmakuComment> list = new ArrayList<>();
                    for (CommentInfo info : lstComments) {
                        DanmakuComment comment = new DanmakuComment();
                        comment.commentId = info.comment_id;
                        comment.markPos = info.mark_pos;
                        comment.dbId = info.db_id;
                        // id不存在 不需要刷新
                        if (comment.commentId != 0L) {
                            list.add(comment);
                        }
                    }
                    danmakuController.refreshComments(list);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentsRefreshed(int nCode, List<CommentInfo> lstComments) {
        // 仅失败时允许重新加载
        if (nCode != 499 && lstComments == null) {
            commentLoadState = 0;
        } else {
            commentLoadState = 2;
        }
        if (lstComments == null) {
            return;
        }
        List<DanmakuComment> list = new ArrayList<>();
        for (CommentInfo info : lstComments) {
            DanmakuComment comment = new DanmakuComment();
            comment.text = info.comment_txt;
            comment.markPos = info.mark_pos;
            comment.color = info.color;
            comment.praised = info.comment_praise;
            comment.praiseCount = info.comment_praise_count;
            comment.highQuality = info.high_quality;
            comment.commentId = info.comment_id;
            if (info.vip != null && info.vip.vip_type != 0 && info.vip.expire_state == 1) {
                comment.vip = 1;
            } else {
                comment.vip = 0;
            }
            list.add(comment);
        }
        // Fetched danmaku are added with false and no offset, unlike the 501 path, which passes
        // true and a keyboard offset.
        danmakuController.addComments(list, false, 0.0f);
    }

    @Override
    public void onEpisodeSelected(long episodeId) {
        ReaderAdProvider.openDetail(this, episodeId, "", "");
    }

    /**
     * Shared reset before loads: it clears the error state, closes the buy dialog while keeping
     * its checkbox choice, hides the menus, float button, error and page info, shows loading,
     * drops a pending content post and hides the bars.
     */
    final void resetReadState() {
        errorState = 0;
        if (buyEpisodeDialog != null) {
            autoBuyOn = buyEpisodeDialog.buyChecked;
            buyEpisodeDialog.dismiss();
            buyEpisodeDialog = null;
        }
        hideReaderMenu();
        floatButton.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        pagerInfoView.setVisibility(View.GONE);

        if (pendingRunnable != null && pendingRunnable.get() != null) {
            operationBar.removeCallbacks(pendingRunnable.get());
        }
        pendingRunnable = null;

        operationBar.showBars(false, getWindow().getDecorView(), topInset);
        operationBar.refreshBarState(false,
                isLeagueMode(), isBetMode());

        if (readMode != null) {
            readMode.onLoading();
        }
    }


    /**
     * Measures the top inset first so the bars laid out here can use it. It then hides the bars,
     * tells the mode about the error and cancels any pending content post.
     */
    final void showErrorState(final int state) {
        initTopInset();

        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        pagerInfoView.setVisibility(View.GONE);

        operationBar.showBars(false, getWindow().getDecorView(), topInset);
        operationBar.refreshBarState(false, isLeagueMode(), isBetMode());

        if (pendingRunnable != null && pendingRunnable.get() != null) {
            operationBar.removeCallbacks(pendingRunnable.get());
        }
        pendingRunnable = null;

        if (readMode != null) {
            readMode.onError();
        }

        floatButton.setVisibility(View.GONE);

        // ERROR_BUY_EPISODE also opens the buy dialog at once. ERROR_UNKNOWN and any unknown value
        // use the generic face and hide the button, so only retry remains.
        switch (state) {
            case ERROR_BUY_EPISODE:
                errorView.setErrorImage(R.drawable.read_vip_buy_tip_bg);
                errorView.setErrorText(R.string.read_error_tip_buyep);
                errorView.setButtonText(R.string.read_error_btn_buyep);
                errorState = ERROR_BUY_EPISODE;
                showBuyEpisodeDialog();
                break;
            case ERROR_BUY_VIP:
                errorView.setErrorImage(R.drawable.read_vip_buy_tip_bg);
                errorView.setErrorText(R.string.read_error_tip_buyvip);
                errorView.setButtonText(R.string.read_error_btn_buyvip);
                errorState = ERROR_BUY_VIP;
                break;
            case ERROR_UNKNOWN:
            default:
                ErrorView view = errorView;
                view.faceView.setImageResource(com.fentera.widget.R.drawable.error_view_face_normal);
                view.line1View.setText(com.fentera.widget.R.string.error_txt_line_1);
                view.line2View.setText(com.fentera.widget.R.string.error_txt_line_2);
                view.buttonView.setVisibility(View.GONE);
                errorState = ERROR_UNKNOWN;
                break;
        }
    }

    /**
     * 顶部状态栏高度
     * @see #initTopInset()
     */
    final int getTopInset() {
        // The inset is measured lazily. If the measured value is 0, every call measures again.
        if (topInset <= 0) {
            initTopInset();
        }
        return topInset;
    }

    final void goPrevEpisode() {
        ReadDataSource source = this.dataSource;
        // Navigation uses episodeIds from the intent, not the catalog list; without ids, or at
        // index 0, nothing happens. For example, index 3 of 5 jumps to episodeIds[2].
        if (source.episodeIds != null && source.episodeIds.length > 0 && source.episodeIndex > 0
                && source.episodeIndex - 1 < source.episodeIds.length
                && source.jumpToEpisode(source.episodeIds[source.episodeIndex - 1])) {
            reloadDanmaku();
        }
    }

    final void goNextEpisode() {
        ReadDataSource source = this.dataSource;
        // The index must lie between 0 and length - 2. For example, index 3 of 5 jumps to
        // episodeIds[4], while index 4 does nothing.
        if (source.episodeIds != null && source.episodeIds.length > 0 && source.episodeIndex >= 0
                && source.episodeIndex < source.episodeIds.length - 1 && source.episodeIndex + 1 < source.episodeIds.length
                && source.jumpToEpisode(source.episodeIds[source.episodeIndex + 1])) {
            reloadDanmaku();
        }
    }

    /**
     * topInset is the top edge of the window's visible frame. After measuring, API 16 and above
     * show the bars and register a listener that shows them again whenever system UI visibility
     * becomes 0.
     */
    final void initTopInset() {
        if (topInset <= 0) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            topInset = rect.top;
            if (ScreenUtil.isSdkAtLeast(16)) {
                operationBar.showBars(true, getWindow().getDecorView(), topInset);
            }
            if (Build.VERSION.SDK_INT >= 16) {
                getWindow().getDecorView()
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == 0) {
                            operationBar.showBars(true, getWindow().getDecorView(), topInset);
                        }
                    }
                });
            }
        }
    }

    /**
     * League mode is on when the intent mode is "league" or the stat source is "leaguepage";
     * either one is enough.
     */
    final boolean isLeagueMode() {
        String statFrom = statInfo != null ? statInfo.stat_from : "";
        return !StringUtils.isEmpty(readerMode)
                && "league".equals(readerMode)
        || "leaguepage".equals(statFrom);
    }

    final boolean isBetMode() {
        return !StringUtils.isEmpty(readerMode) && "".equals(readerMode);
    }

    @Override
    public void onCommentClick() {
        // The bottom bar's comment action opens the same share dialog as the menu's share button.
        showShareDialog();
    }

    @Override
    public void onPrevEpisodeClick() {
        goPrevEpisode();
    }

    @Override
    public void onNextEpisodeClick() {
        goNextEpisode();
    }

    @Override
    public void onPraiseClick() {
        // praiseChanged is set on every click and returned on exit. When the state is not 1, the
        // count goes up locally before the request, and the PraiseEvent handler later sets the
        // state.
        ReadDataSource source = dataSource;
        source.praiseChanged = true;
        if (source.praiseState != 1) { // 未赞过
            if (source.episodeInfo != null) {
                source.episodeInfo.mPraiseCount += 1;
            }
            PraiseTask.praiseComic(source.comicId, source.episodeId,
                    UserManager.getAccountId(), UserManager.getSessionToken(), UserManager.getSessionKey(), "ReaderDataSource");
        }
    }

    @Override
    public void onReadPageClick() {
        ReaderLogger.logClick(UserManager.isFavorite(comicId) ? "" : "");

        // The position tag is "read_page_btn", so the favorite event handler shows no success
        // toast for this path.
        dataSource.addFavorite("read_page_btn");
    }

    /**
     * The read modes call back through this object. It gives them the ids, data source, danmaku
     * controller and top inset, and sends touches, page requests and ready or stop signals back to
     * the activity.
     */
    ReadMode.Callback readerCallback = new ReadMode.Callback() {

        @Override
        public void onMarkPosTouch(MotionEvent ev) {
            handleReadTouch(ev);
        }

        /** 页码信息 */
        @Override
        public void onTitleChanged(String title) {
            pagerInfoView.setText(title);
        }

        @Override
        public int getTopInsetValue() {
            return getTopInset();
        }

        @Override
        public DanmakuController getDanmakuController() {
            return danmakuController;
        }

        // Both page requests go straight to episode navigation by intent id.
        @Override
        public void onPrevPageRequested() {
            goPrevEpisode();
        }

        @Override
        public void onNextPageRequested() {
            goNextEpisode();
        }

        @Override
        public boolean checkLogin() {
            return CoolReaderActivity.this.checkLogin();
        }

        /** getter */
        @Override
        public long getComicId() {
            return comicId;
        }

        @Override
        public long getEpisodeId() {
            if (dataSource != null) {
                return dataSource.episodeId;
            }
            return 0L;
        }

        @Override
        public ReadDataSource getDataSource() {
            return dataSource;
        }

        @Override
        public Activity getActivity() {
            return CoolReaderActivity.this;
        }

        // func callback
        @Override
        public void onShowBars() {
            operationBar.hideBars(getWindow().getDecorView());
        }

        @Override
        public void onHideBars() {
            operationBar.showBars(true, getWindow().getDecorView(), getTopInset());
        }

        @Override
        public void onGuideDismissed() {
            showErrorState(ERROR_UNKNOWN);
            errorView.setFocusable(true);
            errorView.setFocusableInTouchMode(true);
            errorView.requestFocus();
        }

        @Override
        public void onReaderReady() {
            // Roughly undoes resetReadState: it clears the error state, closes the buy dialog,
            // hides loading and error, refreshes the bars and mode, and applies the saved danmaku
            // setting again.
            errorState = 0;
            // buy
            if (buyEpisodeDialog != null) {
                autoBuyOn = buyEpisodeDialog.buyChecked;
                buyEpisodeDialog.dismiss();
                buyEpisodeDialog = null;
            }

            initTopInset();

            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

            operationBar.refreshBarState(true, isLeagueMode(), isBetMode());
            if (readMode != null) {
                readMode.refresh();
                readMode.onReady();
            }

            // 弹幕配置
            operationListener.onDanmakuToggled(ReaderOprationBar.isDanmakuShown());

            // 尝试展示引导图
            if (!PrefUtil.getBoolean("read_guide_v2_state", false) && !isBetMode() && !isLeagueMode()) {
                guideView.setVisibility(View.VISIBLE);
                ReaderGuideView guide = guideView;
                guide.menuTipView.setVisibility(View.VISIBLE);
                try {
                    guide.guideImage.setImageResource(R.drawable.read_guide_menu);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PrefUtil.putBoolean("read_guide_v2_state", true);
            }

            // Page info is shown only when the data source has page information.
            if (dataSource.hasPageInfo()) {
                pagerInfoView.setVisibility(View.VISIBLE);
            } else {
                pagerInfoView.setVisibility(View.GONE);
            }

            // The float button comes back for league mode, bet mode, or when danmaku is both
            // enabled and shown.
            if (isLeagueMode() || isBetMode() || (AppConfig.danmakuEnabled && ReaderOprationBar.isDanmakuShown())) {
                floatButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReaderStop() {
            // A stop from the mode puts the screen back into the loading state.
            resetReadState();
        }
    };

    /**
     * Tells taps from drags. A tap outside the guide is split into quarters of the view height:
     * the top quarter scrolls up by two thirds, the middle half toggles the menu, and the bottom
     * quarter scrolls down by two thirds.
     */
    private void handleReadTouch(MotionEvent event) {
        if (readMode == null) {
            return;
        }
        velocityTracker.addMovement(event);

        if (event == null || operationBar == null) {
            return;
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: // 按下
                touchMoved = false;
                touchDownX = event.getX();
                touchDownY = event.getY();

                break;
            case MotionEvent.ACTION_UP: //放开
                if (!touchMoved) {
                    if (guideView.getVisibility() != View.VISIBLE) {
                        // 按高度四等分 上1/4 中间 下1/4
                        int rootViewHeight = getViewHeight();
                        // For example, with height 1600 the unit is 400: a tap at y 300 scrolls by
                        // -1066, at y 1000 toggles the menu, and at y 1300 scrolls by 1066.
                        float heightUnit = rootViewHeight / 4;

                        float realY = touchDownY;
                        int currentY = getCurrentPos();
                        new StringBuilder("realY: ").append(realY).append(", mouthcY:").append(touchDownY);

                        boolean showMenu = false;
                        if (realY <= heightUnit) { // 向上翻2/3屏
                            readMode.scrollPage(-rootViewHeight * 2 / 3);
                            // currentY is read before scrolling. At position 0 an upward tap
                            // toggles the menu instead of only hiding the bars; the bottom zone
                            // does the same at getMaxPos().
                            if (currentY > 0) {
                                operationBar.hideBars(getWindow().getDecorView());
                            } else {
                                showMenu = true;
                            }
                        } else if (realY <= heightUnit * 3.0F) { // 中间区域 工具栏
                            if (!operationBar.isBarShown()) {
                                ReaderLogger.logClick("");
                            }
                            showMenu = true;
                        } else {
                            readMode.scrollPage(rootViewHeight * 2 / 3); // 向下翻2/3屏
                            if (currentY < getMaxPos()) {
                                operationBar.hideBars(getWindow().getDecorView());
                            } else {
                                showMenu = true;
                            }
                        }

                        if (showMenu) {
                            if (operationBar.isBarShown()) {
                                operationBar.hideBars(getWindow().getDecorView());
                            } else {
                                operationBar.showBars(true, getWindow().getDecorView(), getTopInset());
                            }
                        }
                    }
                } else {
                    // A drag while the guide is showing dismisses it and records it as seen.
                    if (guideView.getVisibility() == View.VISIBLE) {
                        guideView.setVisibility(View.GONE);
                        PrefUtil.putBoolean("read_guide_v2_state", true);
                    }
                }
                touchDownY = 0;

                // 抬手速度交由scroller衰减 控制弹幕速度
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int speed = (int) Math.abs(velocityTracker.getYVelocity());
                velocityTracker.clear();
                scrollHandler.removeMessages(MSG_SCROLL);
                if (scroller != null) {
                    scroller.abortAnimation();
                    scroller.fling(0, 0, 0, speed, 0, 0, 0, 20000);
                } else {
                    flingScroller.a.abortAnimation();
                    flingScroller.a(0, 0, speed, 0, 0, 0, 20000);
                }
                scrollHandler.sendEmptyMessage(MSG_SCROLL);
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                if (!touchMoved && guideView.getVisibility() != View.VISIBLE) {
                    float realX = event.getX();
                    float realY = event.getY();

                    // In mode 3, any movement over 1 px on either axis marks a drag and returns at
                    // once.
                    if (readMode.mode == 3
                            && (Math.abs(realX - touchDownX) > 1.0f || Math.abs(realY - touchDownY) > 1.0f)) {
                        touchMoved = true;
                        return;
                    }

                    // The other modes also mark a drag once either axis moves more than 1 px from
                    // the down point.
                    if (Math.abs(realY - touchDownY) > 1.0f
                            || (Math.abs(touchDownY - realY) > 1.0f && getCurrentPos() < (readMode != null ? readMode.getContentHeight() : 0) - getViewHeight())
                            || Math.abs(realX - touchDownX) > 1.0f
                            || Math.abs(realY - touchDownY) > 1.0f) {
                        touchMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the tracker; touchMoved keeps its value until the next down
                // event.
                velocityTracker.clear();
                break;
            default:
                break;
        }
    }

    /** 收藏回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(FavoritesEvent event) {
        // Other comics are filtered out by the first item for actions 1 and 2, and by any item for
        // the batch action 3. Success updates the bottom bar, and failures on actions 1 and 2 show
        // a toast.
        if (event == null || event.list == null || event.list.size() <= 0) {
            return;
        }

        Favorites favor;
        switch (event.action) {
            case 1: // 收藏
                favor = event.list.get(0);
                if (favor == null || favor.mID != comicId) {
                    return;
                }

                if (event.success) {
                    dataSourceListener.onFavoriteChanged(true);
                    // The success toast appears only for the read_page_dialog position, not for
                    // read_page_btn used by onReadPageClick.
                    if (StringUtils.isEqual(favor.mFavorOperatePos, "read_page_dialog")) {
                        ToastUtils.show(R.string.detailspage_isfavor);
                    }
                } else {
                    ToastUtils.show(R.string.detailspage_favor_fal);
                }
                break;
            case 2: // 取消
                favor = event.list.get(0);
                if (favor == null || favor.mID != comicId) {
                    return;
                }
                if (!event.success) {
                    ToastUtils.show(R.string.detailspage_favor_fal);
                    return;
                }
                dataSourceListener.onFavoriteChanged(false);
                break;
            case 3: // 批量删除
                if (event.success) {
                    favor = null;
                    for (Favorites item : event.list) {
                        if (item.mID == comicId) {
                            favor = item;
                            break;
                        }
                    }
                    if (favor != null) {
                        dataSourceListener.onFavoriteChanged(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /** 点赞 投票 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PraiseEvent event) {
        // Loading is cleared for every praise event, even unrelated ones. Vote events with a
        // target set the voted state only in league mode.
        floatButton.setLoading(false);
        if (event != null && "vote".equals(event.type) && event.targetId != 0L && isLeagueMode()) {
            switch (event.action) {
                case 1:
                    setVotedState(true);
                    break;
                case 2:
                    setVotedState(false);
                    break;
                default:
                    break;
            }
        }
        // 章节点赞状态
        ReadDataSource source = this.dataSource;
        // Comic events must match both the comic and the episode. Action 1 sets praise state 1,
        // and actions 0 and 2 set state 2.
        if (event != null && event.success && "comic".equals(event.type)
                && event.targetId == source.comicId && event.episodeId == source.episodeId) {
            switch (event.action) {
                case 0:
                case 2:
                    source.updatePraiseState(2);
                    break;
                case 1:
                    source.updatePraiseState(1);
                    break;
                default:
                    break;
            }
        }
    }

    /** 登录状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginStateEvent loginStateEvent) {
        // Only successful logins (code 0) act. Users who were logged out at entry get their vote
        // or bet state fetched now, and a page showing a VIP or episode purchase error reloads,
        // with load(true) for the episode case.
        if (loginStateEvent == null || loginStateEvent.code != 0) {
            return;
        }
        if (!userLoggedInAtStart) {
            if (isLeagueMode()) {
                PraiseTask.queryVoteState(comicId, UserManager.getAccountId(), praiseCallback, "CoolReaderActivity");
            } else if (isBetMode()) {
                BetTask.startWithListener(comicId, betCallback, "CoolReaderActivity");
            }
        }

        if (dataSource == null) {
            return;
        }

        if (errorState == ERROR_BUY_VIP) {
            resetReadState();
            dataSource.load(false);
        } else if (errorState == ERROR_BUY_EPISODE) {
            resetReadState();
            dataSource.load(true);
        }
    }

    private BetTask.BetResultListener betCallback = new BetTask.BetResultListener() {
        @Override
        public void onBetResult(int code, BetTask.BetResult info) {
            floatButton.setLoading(false);

            // Only code 499 with a result counts. bet_state 1 with a positive count shows the more
            // image and count, while 1 with zero falls through to the plain image. State 2
            // disables the button, and other states leave it unchanged.
            if (code == 499 && info != null && isBetMode()) {
                switch (info.bet_state) {
                    case 1:
                        if (info.bet_count > 0) {
                            floatButton.setImageResource(R.drawable.selector_reader_btn_float_bet_more);
                            floatButton.updateCount(info.bet_count);
                            break;
                        }
                        // 无竞猜数量时按未竞猜展示
                    case 0:
                        floatButton.setImageResource(R.drawable.selector_reader_btn_float_bet);
                        break;
                    case 2:
                        floatButton.setImageResource(R.drawable.selector_reader_btn_float_bet);
                        floatButton.setEnabled(false);
                        return;
                    default:
                        return;
                }
                floatButton.setEnabled(true);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BetEvent betEvent) {
        floatButton.setLoading(false);
        // ret 0 updates the bet count, ret 1 shows the no-money toast, and other values only clear
        // loading.
        if (betEvent != null && betEvent.result.ret == 0) {
            floatButton.updateCount(betEvent.result.bet_count);
        } else if (betEvent != null && betEvent.result.ret == 1){
            ToastUtils.show(R.string.league_bet_no_moneytip);
        }
    }

    private PraiseTask.VoteStateListener praiseCallback = new PraiseTask.VoteStateListener() {
        @Override
        public void onVoteState(int code, PraiseTask.VoteState info) {
            // On failure, meaning a code other than 499 or no info, the current votedFlag is
            // redrawn. Otherwise a voted value of 1 means voted and anything else not voted.
            floatButton.setLoading(false);
            if (isLeagueMode()) {
                if (code != 499 || info == null) {
                    setVotedState(votedFlag);
                } else {
                    if (info.voted != 1) {
                        setVotedState(false);
                    } else {
                        setVotedState(true);
                    }
                }
            }
        }
    };

    private ContentListTask.ContentListListener contentListCallback = new ContentListTask.ContentListListener() {
        @Override
        public void onListLoaded(int code, long clubId, boolean hasMore, List<ComicContent> list) {
            // Code 498 or a null list is ignored. Fewer than 3 items show nothing, since 3 were
            // requested.
            if (code == 498 || list == null) {
                return;
            }
            if (list.size() < 3) {
                return;
            }
            if (readMode != null && readMode.getBottomBar() != null) {
                readMode.getBottomBar().showRecommend(list);
            }
        }

        @Override
        public void onCachedListLoaded(List<ComicContent> list) {
        }
    };

    /**
     * Values for errorState and showErrorState, with 0 meaning no error. errorViewListener retries
     * only 1, and errorButtonListener opens the episode purchase on 2 and the VIP purchase on 3.
     */
    static final int ERROR_UNKNOWN = 1;

    static final int ERROR_BUY_EPISODE = 2;

    static final int ERROR_BUY_VIP = 3;
}
