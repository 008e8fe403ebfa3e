/*
 * Drives the settings screen: it shows the signed-in user's avatar and name, the cache size and
 * cache folder, and a set of entries that open other screens or run maintenance jobs. Disk and
 * storage work runs in ComiTaskBase subclasses submitted to ComiTaskExecutor. Each task computes
 * in doWork, calls sendEvent(499) and writes its results to the bound views in onEvent. The single
 * loadingDialog field is shared state: a click shows it, and a task's onEvent or an AppUpdateEvent
 * closes it. Because the fragment registers with EventCenter in onCreate, login, update and
 * bookmark events can restyle the screen at any time.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.activity.AboutActivity;
import com.fentera.comi.activity.LoginActivity;
import com.fentera.comi.activity.ReadLevelSetActivity;
import com.fentera.comi.activity.RegisterActivity;
import com.fentera.comi.activity.UserInfoActivity;
import com.fentera.comi.activity.VideoLevelSetActivity;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.util.CacheCleaner;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.util.UrlOpener;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.event.AppUpdateEvent;
import com.fentera.comi.data.model.AppUpdateResult;
import com.fentera.comi.task.business.UpdateInfoTask;
import com.fentera.comi.user.AccountHelper;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.user.task.FavorTask;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.widget.UserAvatarView;
import com.fentera.comi.widget.dialog.BaseDialog;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.comi.view.ComiLoadingDialog;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingFragment extends BaseFragment {
    /**
     * Passed under the "settingpage" extra to the login screen and the legacy-use page; the
     * feedback page passes null under the same key.
     */
    private static final String SETTING_PAGE = "设置页面";

    /**
     * Built lazily on the first logout tap; both confirm and cancel set it back to null, so a
     * later tap builds a fresh dialog.
     */
    private ConfirmDialog logoutDialog = null;
    /**
     * The one progress dialog for this screen; showLoadingDialog creates it only while this is
     * null, and every dismissal path sets it back to null.
     */
    private ComiLoadingDialog loadingDialog = null;

    @BindView(R.id.img_login)
    UserAvatarView mImgLogin;
    @BindView(R.id.txt_login)
    TextView mTxtLogin;
    @BindView(R.id.view_logout)
    View mViewLogout;
    @BindView(R.id.set_item_login)
    View mViewLogin;

    /**
     * Shown or hidden in onStart according to the account's login type, and hidden right after a
     * confirmed logout.
     */
    @BindView(R.id.set_item_safety)
    RelativeLayout mLayoutSafety;

    /**
     * Each settings row is paired with a divider view, and the code toggles both together so that
     * no lone divider stays on screen when a row is hidden.
     */
    @BindView(R.id.set_item_video_level)
    View mLayoutVideoLevel;
    @BindView(R.id.set_item_line_video_level)
    View mLineVideoLevel;

    @BindView(R.id.set_item_about)
    RelativeLayout mLayoutAbout;
    @BindView(R.id.set_item_line_about)
    View mLineAbout;

    @BindView(R.id.set_item_feedback)
    RelativeLayout mLayoutFeedback;
    @BindView(R.id.set_item_line_feedback)
    View mLineFeedback;

    @BindView(R.id.set_item_cache_dir)
    View mLayoutCacheDir;
    @BindView(R.id.set_item_line_cache_dir)
    View mLineCacheDir;
    @BindView(R.id.set_item_check_update)
    RelativeLayout mLayoutUpdate;
    @BindView(R.id.set_item_line_update)
    View mLineUpdate;

    /**
     * Filled with the formatted cache size by CacheInfoTask.onEvent.
     */
    @BindView(R.id.set_item_cache_size)
    TextView mTvCacheSize;
    /**
     * Filled with the cache folder path by CacheInfoTask.onEvent, and overwritten with the new
     * path as soon as a folder move starts.
     */
    @BindView(R.id.set_item_cache_size_content)
    TextView mTvCacheDir;
    /**
     * Made visible either when the stored update record is newer than the installed build or when
     * an AppUpdateEvent reports an update.
     */
    @BindView(R.id.set_item_update_tip)
    ImageView mIvUpdateNewTip;
    @BindView(R.id.settingContentView)
    LinearLayout mLayoutContent;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The views must be bound before the task below is submitted, because that task's onEvent
        // writes to mTvCacheSize, mIvUpdateNewTip and mTvCacheDir.
        ButterKnife.bind(this, view);

        CacheInfoTask cacheInfoTask = new CacheInfoTask();
        // Runs asynchronously, so the size and path labels stay as laid out until the task reports
        // back, while the visibility setup below runs at once.
        ComiTaskExecutor.getInstance().submit(cacheInfoTask);

        // The folder-choice row is hidden when CacheCleaner reports no offline folder, so the
        // storage dialog cannot be opened in that case.
        if (TextTool.isEmpty(CacheCleaner.getOfflineDir())) {
            mLayoutCacheDir.setVisibility(View.GONE);
            mLineCacheDir.setVisibility(View.GONE);
        }

        // The update row and its divider are hidden together whenever AppInfo.updateEnabled is
        // false.
        if (!AppInfo.updateEnabled) {
            mLineUpdate.setVisibility(View.GONE);
            mLayoutUpdate.setVisibility(View.GONE);
        }

        mLineVideoLevel.setVisibility(AppInfo.isVideoLevelEnabled() ? View.VISIBLE : View.GONE);
        mLayoutVideoLevel.setVisibility(AppInfo.isVideoLevelEnabled() ? View.VISIBLE : View.GONE);

        mLayoutFeedback.setVisibility(AppInfo.feedbackEnabled ? View.VISIBLE : View.GONE);
        mLineFeedback.setVisibility(AppInfo.feedbackEnabled ? View.VISIBLE : View.GONE);

        mLayoutAbout.setVisibility(AppInfo.aboutEnabled ? View.VISIBLE : View.GONE);
        mLineAbout.setVisibility(AppInfo.aboutEnabled ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    protected final void onRefresh(int flag) {
        super.onRefresh(flag);

        boolean refresh = true;
        if (ComiAccount.state == 3) {
            ComiAccountInfo userInfo = ComiAccount.getAccountInfo();
            if (null != userInfo) {
                updateLoginState(false);
                refresh = false;
            } else {
                // the stored login state has no account behind it any more
                ComiAccount.state = 0;
            }
        }

        if (refresh) {
            updateLoginState(true);
            if (!AccountHelper.checkLogin(null, null, 0)) {
                ComiAccountInfo account = ComiAccount.getAccountInfo();
                // The null check keeps this step from failing when no account is stored; DutyTask
                // then receives null.
                DutyTask.start(account != null ? account.ccpwd : null, null);
            }
        }
    }

    private void dismissLoadingDialog() {
        // Setting the field to null allows the next showLoadingDialog call to build a new dialog;
        // the onDismiss listener below also sets it to null.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showLoadingDialog(int messageId) {
        // If a dialog is already showing, nothing happens, so the first caller's message stays on
        // screen even when a second job asks for another message.
        if (loadingDialog == null) {
            loadingDialog = new ComiLoadingDialog(getHostContext());
            loadingDialog.setMessage(messageId);
            // Covers dismissals that do not go through dismissLoadingDialog, so the field never
            // points at a dialog that has already closed.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
            loadingDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AppUpdateEvent appevent) {
        new StringBuilder().append("handleEvent appevent:  ").append(appevent.hasUpdate);
        dismissLoadingDialog();

        if (appevent.checking) {
            return;
        }

        if (appevent.error) {
            ComiToast.showToast(R.string.check_update_error);
            return;
        }

        if (appevent.hasUpdate) {
            mIvUpdateNewTip.setVisibility(View.VISIBLE);
        } else {
            mIvUpdateNewTip.setVisibility(View.GONE);
            ComiToast.showToast(R.string.update_already_new);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginStateEvent event) {
        if (event != null) {
            switch (event.state) {
                case 0:
                    updateLoginState(false);
                    break;
                case 2:
                    updateLoginState(true);
                    break;
                case 3:
                case 4:
                    updateLoginState(true);
                    break;
                case 5:
                    updateLoginState(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BookmarkEvent event) {
        if (event != null && event.type == 7) {
            if (event.success) {
                ComiToast.showToast(R.string.clean_bookmark_finish);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy make the event handlers live for the
        // whole fragment lifetime, not only while the view is on screen.
        EventCenter.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no account info, the safety row keeps whatever visibility it had before, from the
        // layout or from an earlier call.
        ComiAccountInfo userInfo = ComiAccount.getAccountInfo();
        if (userInfo != null) {
            // the account safety entry is only offered for these login types
            if (userInfo.type != 2 && userInfo.type != 3 && userInfo.type != 1) {
                mLayoutSafety.setVisibility(View.GONE);
                return;
            }
            mLayoutSafety.setVisibility(View.VISIBLE);
        }
    }

    private void updateLoginState(boolean bForceDefault) {
        // With bForceDefault false, it draws the profile from ComiAccount.getAccountInfo(),
        // falling back to the default look when that is null. With true, it always draws the
        // default look. The author badge is shown for any non-zero authorId, and the avatar level
        // is 0 when levelInfo is null. The default label depends on ComiAccount.isLoggingIn(), and
        // the logout row is visible only when a profile is drawn.
        boolean bUseDefault = true;

        if (!bForceDefault) {
            bUseDefault = false;

            ComiAccountInfo userInfo = ComiAccount.getAccountInfo();
            if (null != userInfo) {
                mImgLogin.setIsAuthor(userInfo.authorId != 0);
                mTxtLogin.setText(userInfo.nickname);
                mImgLogin.setAvatarWithBorder(userInfo.avatar, userInfo.icon, userInfo.levelInfo == null ? 0 : userInfo.levelInfo.level);
                mViewLogout.setVisibility(View.VISIBLE);
            } else {
                bUseDefault = true;
            }
        }

        if (bUseDefault) {
            mImgLogin.setDefaultAvatar();
            mTxtLogin.setText(ComiAccount.isLoggingIn() ? R.string.account_loging : R.string.account_unlogin);
            mViewLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1008 && resultCode == 100) {

            if (ComiAccount.isLoggedIn() && !ComiAccount.isPhoneBound()) {
                final ConfirmDialog bindDialog = new ConfirmDialog(getContext());
                bindDialog.setTitle(R.string.tip);
                bindDialog.setMessage(R.string.bind_intro);
                bindDialog.setPositiveText(R.string.bind_i_want);
                // The prompt has only the positive button, so the empty onCancel below gives the
                // user no second choice within the dialog itself.
                bindDialog.hideNegativeButton();
                bindDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intents.Builder(getContext(), RegisterActivity.class).setMode(3).build());
                        bindDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                bindDialog.show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.set_item_logout, R.id.set_item_login, R.id.set_item_cache_dir, R.id.set_item_check_update,
            R.id.set_item_video_level, R.id.set_item_feedback, R.id.set_item_about, R.id.set_item_safety,
            R.id.set_item_clean_cache, R.id.set_item_clean_read, R.id.set_item_use_legacy, R.id.set_item_read_level,
            R.id.set_item_score})
    protected void onClick(View view) {

        switch (view.getId()) {
            case R.id.set_item_login:
                // A signed-out user is sent to log in for a result, which onActivityResult picks
                // up; any other state opens the user profile.
                if (ComiAccount.isLoggedOut()) {
                    startActivityForResult(new Intents.Builder(getHostContext(), LoginActivity.class)
                            .putExtra("settingpage", SETTING_PAGE)
                            .build(), 1008);
                    return;
                }

                startActivity(new Intents.Builder(getHostContext(), UserInfoActivity.class).build());
                break;

            case R.id.set_item_safety:
                // Opens RegisterActivity in mode 4 when the account already has a phoneBind value
                // and in mode 3 otherwise; with no account info, the tap does nothing.
                ComiAccountInfo account = ComiAccount.getAccountInfo();
                if (account != null) {
                    if (!TextTool.isEmpty(account.phoneBind)) {
                        startActivity(new Intents.Builder(getHostContext(), RegisterActivity.class).setMode(4).build());
                    } else {
                        startActivity(new Intents.Builder(getHostContext(), RegisterActivity.class).setMode(3).build());
                    }
                }
                break;

            case R.id.set_item_video_level:
                startActivity(new Intents.Builder(getHostContext(), VideoLevelSetActivity.class).build());
                break;

            case R.id.set_item_about:
                startActivity(new Intents.Builder(getHostContext(), AboutActivity.class).build());
                break;

            case R.id.set_item_check_update:
                // The progress dialog opened here is closed in handleEvent(AppUpdateEvent),
                // because no code on this path dismisses it.
                showLoadingDialog(R.string.check_update_ing);
                getHostContext();
                ComiTaskExecutor taskManager = ComiTaskExecutor.getInstance();
                UpdateInfoTask task = (UpdateInfoTask) taskManager.findByKey("com.fentera.comi.task.business.ComiTaskBase");
                // A check that is still running is reused and only has its force flag raised, so
                // repeated taps do not queue duplicate checks; a missing or finished task is
                // replaced by a new forced one.
                if (task == null || task.finished) {
                    task = new UpdateInfoTask(0L);
                    task.force = true;
                    taskManager.submit(task);
                } else {
                    task.force = true;
                }
                break;

            case R.id.set_item_clean_read:
                FavorTask.clearReadHistory();
                break;

            case R.id.set_item_clean_cache:
                // File deletion runs in ClearCacheTask, whose onEvent closes this dialog. The
                // WebView clearing below runs on the calling thread, because it uses a WebView
                // created locally just for these two calls.
                showLoadingDialog(R.string.setting_clean_cache_ing);
                ClearCacheTask clearCache = new ClearCacheTask();
                ComiTaskExecutor.getInstance().submit(clearCache);

                WebView webView = new WebView(getHostContext());
                webView.clearCache(true);
                webView.clearHistory();
                break;

            case R.id.set_item_cache_dir:
                // The dialog binds its views in its constructor, so its button fields can be set
                // right after it is built.
                OfflineSdcardDialog dialog = new OfflineSdcardDialog(getHostContext());
                dialog.mTvBtnLeft.setText(R.string.cancel);
                dialog.mTvBtnRight.setText(R.string.confirm);
                dialog.show();
                break;

            case R.id.set_item_feedback:
                startActivity(new Intents.Builder(getHostContext(), ComiWebBrowserActivity.class)
                        .setUrlAndTitle("http://m.app.example/act/question/android.html", getText(R.string.app_name))
                        .putExtra("settingpage", null)
                        .build());
                break;

            case R.id.set_item_score:
                UrlOpener.openAppMarket(getHostContext());
                break;

            case R.id.set_item_logout:
                // The same dialog object is reused while it exists, but the title, texts and
                // listener are set again on every tap. Confirm logs out, drops the dialog and
                // hides the safety row; cancel only drops the dialog.
                if (logoutDialog == null) {
                    logoutDialog = new ConfirmDialog(getHostContext());
                }
                logoutDialog.setTitle(R.string.account_logout);
                logoutDialog.setNegativeText(R.string.cancel);
                logoutDialog.setPositiveText(R.string.confirm);
                logoutDialog.setMessage(R.string.account_logout_notice);
                logoutDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        AccountHelper.logout();
                        logoutDialog.dismiss();
                        logoutDialog = null;
                        mLayoutSafety.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        logoutDialog.dismiss();
                        logoutDialog = null;
                    }
                };
                logoutDialog.show();
                break;

            case R.id.set_item_read_level:
                startActivity(new Intents.Builder(getHostContext(), ReadLevelSetActivity.class).build());
                break;

            case R.id.set_item_use_legacy:
                startActivity(new Intents.Builder(getHostContext(), ComiWebBrowserActivity.class)
                        .setUrlAndTitle(Configs.getLegacyUseUrl(), getText(R.string.app_name))
                        .putExtra("settingpage", SETTING_PAGE)
                        .build());
                break;
            default:
                break;
        }
    }

    /**
     * Computes cache size and the cache folder path, and checks the cached update info, all off
     * the main thread. onEvent writes the results to the views.
     */
    private final class CacheInfoTask extends ComiTaskBase {
        private long cacheSize = 0;
        private String cacheDirPath;
        private boolean hasNewVersion = false;

        @Override
        protected void doWork() {
            // Counts the whole cache directory on the worker thread, because walking the folder
            // can be slow.
            cacheSize = FileTool.getDirSize(FileTool.getCacheDir());

            AppUpdateResult result = null;
            // Reads stored update JSON record 1; when nothing is stored, result stays null and no
            // new-version mark is set.
            String data = ComiDB.getJsonString(1);
            if (!TextTool.isEmpty(data)) {
                result = ComiParser.fromJson(data, AppUpdateResult.class);
            }

            // Compares the stored version_code against the installed one. For example, 120 against
            // 118 sets the flag, while 118 against 118 leaves it false.
            if (result != null && result.version_code > AppInfo.getVersionCode()) {
                hasNewVersion = true;
            }
            cacheDirPath = Configs.getCurrentCacheDir();
            // Triggers onEvent, which publishes the values gathered above.
            sendEvent(499);
        }

        @Override
        protected void onEvent(ComiTaskEvent result) {
            mTvCacheSize.setText(ConvertTool.formatSize(cacheSize));
            // This only ever shows the mark; hiding it is left to handleEvent(AppUpdateEvent).
            if (hasNewVersion) {
                mIvUpdateNewTip.setVisibility(View.VISIBLE);
            }
            mTvCacheDir.setText(cacheDirPath);
        }
    }

    /**
     * Deletes the cache folder's files, clears Fresco's caches when Fresco is in use, starts a
     * fresh CacheInfoTask so the size label updates, and closes the progress dialog in onEvent.
     */
    private final class ClearCacheTask extends ComiTaskBase {

        /**
         * Walks the tree depth-first and deletes every file it finds. When a delete fails, the
         * file is marked for deleteOnExit instead. Subdirectories are entered but not removed
         * themselves, so the folder structure stays in place. A null argument, or a null result
         * from listFiles, ends that branch without any action.
         */
        private void deleteRecursive(File fileOrDirectory) {
            if (fileOrDirectory != null) {

                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (File child : files) {
                        if (child != null) {
                            if (child.isFile()) {
                                if (!child.delete()) {
                                    child.deleteOnExit();
                                }
                            } else {
                                deleteRecursive(child);
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void doWork() {
            File file = new File(FileTool.getCacheDir());
            if (file.isDirectory()) {
                deleteRecursive(file);
            }
            // Clears both Fresco's decoded bitmap memory cache and its main disk cache, so images
            // are not served from a cache whose files were just removed.
            if (AppInfo.useFresco) {
                com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                imagePipeline.mBitmapMemoryCache.clearAll();
                imagePipeline.mMainBufferedDiskCache.clearAll();
            }

            // Submitted only after the deletion, so the new size reading reflects the emptied
            // folder.
            CacheInfoTask cacheInfoTask = new CacheInfoTask();
            ComiTaskExecutor.getInstance().submit(cacheInfoTask);

            sendEvent(499);
        }

        @Override
        protected void onEvent(ComiTaskEvent result) {
            dismissLoadingDialog();
        }
    }

    /**
     * Lets the user choose between the primary and the secondary storage card for the cache, shows
     * free and total space for each, and moves the existing cache when the choice changes.
     */
    public class OfflineSdcardDialog extends BaseDialog {
        @BindView(R.id.tv_sdcard_primary_title)
        TextView mTvPrimarySdcard;
        @BindView(R.id.tv_sdcard_slave_title)
        TextView mTvSlaveTitle;
        @BindView(R.id.tv_sdcard_primary_dir)
        TextView mTvPrimaryDir;
        @BindView(R.id.tv_sdcard_slave_dir)
        TextView mTvSlaveDir;
        @BindView(R.id.tv_confirm_btn_left)
        TextView mTvBtnLeft;
        @BindView(R.id.tv_confirm_btn_right)
        TextView mTvBtnRight;
        @BindView(R.id.rb_primary_sdcard)
        RadioButton mRbPrimary;
        @BindView(R.id.rb_slave_sdcard)
        RadioButton mRbSlave;

        public OfflineSdcardDialog(Context context) {
            super(context, R.style.ComiDialog_NoBorderDialog);
            setContentView(R.layout.dialog_sdcard_select);
            ButterKnife.bind(this);

            String primaryPath = CacheCleaner.getPrimarySdcardPath();
            String slavePath = CacheCleaner.getSlaveSdcardPath();

            // The title is built from the formatted free space and total space of that card; the
            // same steps are repeated below for the secondary card.
            String sdcardTitle = SettingFragment.this.getString(R.string.sdcard_primary_title,
                    ConvertTool.formatSize(CacheCleaner.getAvailableSpace(primaryPath)),
                    ConvertTool.formatSize(CacheCleaner.getTotalSpace(primaryPath)));

            SpannableString primarySpan = new SpannableString(sdcardTitle);
            // Both spans run from character 4 to the end, so the first four characters keep the
            // default style and the rest become 14dp blue. For example, in a 20-character title,
            // characters 4 to 19 are restyled.
            primarySpan.setSpan(new AbsoluteSizeSpan(14, true), 4, primarySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            primarySpan.setSpan(new ForegroundColorSpan(SettingFragment.this.getResources().getColor(R.color.common_color_blue)), 4, primarySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrimarySdcard.setText(primarySpan);

            sdcardTitle = SettingFragment.this.getString(R.string.sdcard_slave_title,
                    ConvertTool.formatSize(CacheCleaner.getAvailableSpace(slavePath)),
                    ConvertTool.formatSize(CacheCleaner.getTotalSpace(slavePath)));

            SpannableString slaveSpan = new SpannableString(sdcardTitle);
            slaveSpan.setSpan(new AbsoluteSizeSpan(14, true), 4, slaveSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            slaveSpan.setSpan(new ForegroundColorSpan(SettingFragment.this.getResources().getColor(R.color.common_color_blue)), 4, slaveSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvSlaveTitle.setText(slaveSpan);

            mTvPrimaryDir.setText(primaryPath);
            mTvSlaveDir.setText(slavePath);

            String currentCachePath = Configs.getCurrentCacheDir();
            // Pre-selects the card whose path is a prefix of the current cache folder; the primary
            // card is tested first, and if neither matches, no radio starts checked.
            if (currentCachePath.startsWith(primaryPath)) {
                mRbPrimary.setChecked(true);
            } else if (currentCachePath.startsWith(slavePath)) {
                mRbSlave.setChecked(true);
            }
        }

        @OnClick({R.id.tv_confirm_btn_right, R.id.tv_confirm_btn_left, R.id.layout_sdcard_slave, R.id.layout_sdcard_primary})
        public void onClick(View view) {
            // The two row taps check one radio and uncheck the other by hand, keeping exactly one
            // selected; the left button closes the dialog without any change.
            switch (view.getId()) {
                case R.id.layout_sdcard_primary:
                    mRbPrimary.setChecked(true);
                    mRbSlave.setChecked(false);
                    return;

                case R.id.layout_sdcard_slave:
                    mRbPrimary.setChecked(false);
                    mRbSlave.setChecked(true);
                    return;

                case R.id.tv_confirm_btn_left:
                    dismiss();
                    return;

                case R.id.tv_confirm_btn_right:
                    // The old path is read before the new choice is written, so that the
                    // comparison below can tell whether the cache folder actually changed.
                    String oldCache = Configs.getCurrentCacheDir();
                    String selectedPath;

                    // If neither radio is checked, no preference is written.
                    if (mRbPrimary.isChecked()) {
                        selectedPath = CacheCleaner.getPrimarySdcardPath();
                        PreferenceTool.putString("sdcard_selected", selectedPath);
                    } else if (mRbSlave.isChecked()) {
                        selectedPath = CacheCleaner.getSlaveSdcardPath();
                        PreferenceTool.putString("sdcard_selected", selectedPath);
                    }
                    dismiss();

                    String newCache = Configs.getCurrentCacheDir();
                    // The comparison ignores case, so paths that differ only in letter case do not
                    // trigger a move.
                    if (!oldCache.equalsIgnoreCase(newCache)) {
                        // The downloader is reset before the move starts, and MoveCacheDirTask
                        // reloads its download info once the move is done.
                        OfflineDownloader.getInstance().reset();
                        showLoadingDialog(R.string.sdcard_offline_moving);

                        MoveCacheDirTask moveCacheDirTask = new MoveCacheDirTask(oldCache, newCache);
                        ComiTaskExecutor.getInstance().submit(moveCacheDirTask);
                        mTvCacheDir.setText(newCache);
                    }
                    return;

                default:
                    break;
            }
        }
    }

    /**
     * Moves the cache contents from fromPath to toPath off the main thread, then closes the
     * progress dialog and reloads the offline downloader's info.
     */
    private final class MoveCacheDirTask extends ComiTaskBase {

        private String fromPath;
        private String toPath;

        public MoveCacheDirTask(String fromPath, String toPath) {
            this.fromPath = fromPath;
            this.toPath = toPath;
        }

        @Override
        protected void doWork() {
            // Copying comes before deleting, so the old folder is removed only after its contents
            // have been written to the new location.
            FileTool.copyDir(fromPath, toPath);
            FileTool.deleteDir(new File(fromPath));
            sendEvent(499);
        }

        @Override
        protected void onEvent(ComiTaskEvent result) {
            dismissLoadingDialog();
            OfflineDownloader.getInstance().loadDownloadInfo();
        }
    }

    /**
     * Binds OfflineSdcardDialog's views to its fields and routes its four clickable views to its
     * onClick method. Each findRequired lookup throws when the id is missing or the view has the
     * wrong type. The clicks go through DebouncingOnClickListener, which drops rapid repeat taps
     * before forwarding them to target.onClick.
     */
    public static class OfflineSdcardDialog_ViewBinding implements Unbinder {
      private SettingFragment.OfflineSdcardDialog target;

      /**
       * These four fields keep references to the views that received click listeners.
       */
      private View viewBtnLeft;

      private View viewBtnRight;

      private View viewSlaveLayout;

      private View viewPrimaryLayout;

      public OfflineSdcardDialog_ViewBinding(SettingFragment.OfflineSdcardDialog target,
          View source) {
        this.target = target;

        View view;
        target.mTvPrimaryDir = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_primary_dir, "field 'mTvPrimaryDir'", TextView.class);
        target.mTvPrimarySdcard = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_primary_title, "field 'mTvPrimarySdcard'", TextView.class);
        target.mTvSlaveTitle = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_slave_title, "field 'mTvSlaveTitle'", TextView.class);
        target.mTvSlaveDir = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_slave_dir, "field 'mTvSlaveDir'", TextView.class);
        // The two buttons are both fields and click targets, so they are looked up once and then
        // cast, instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.tv_confirm_btn_left, "field 'mTvBtnLeft' and method 'onClick'");
        target.mTvBtnLeft = Utils.castView(view, R.id.tv_confirm_btn_left, "field 'mTvBtnLeft'", TextView.class);
        viewBtnLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm_btn_right, "field 'mTvBtnRight' and method 'onClick'");
        target.mTvBtnRight = Utils.castView(view, R.id.tv_confirm_btn_right, "field 'mTvBtnRight'", TextView.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        target.mRbSlave = Utils.findRequiredViewAsType(source, R.id.rb_slave_sdcard, "field 'mRbSlave'", RadioButton.class);
        target.mRbPrimary = Utils.findRequiredViewAsType(source, R.id.rb_primary_sdcard, "field 'mRbPrimary'", RadioButton.class);
        // The two card rows are click targets only, with no field on the dialog, so they are only
        // kept in the local references.
        view = Utils.findRequiredView(source, R.id.layout_sdcard_slave, "method 'onClick'");
        viewSlaveLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
        view = Utils.findRequiredView(source, R.id.layout_sdcard_primary, "method 'onClick'");
        viewPrimaryLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
      }
    }
}
