/*
 * Settings screen that shows the cache size, an update marker and the login state, and runs the
 * action tied to each clicked view. onCreate binds views through ButterKnife and submits
 * SetDataInitTask, which measures the cache directory and compares stored update JSON with the
 * installed version, then fills in the UI from its onEvent. onResume and the AccountEvent handler
 * call updateLoginState to switch between the signed-in and signed-out layouts. handleClick is the
 * single click entry point. Clearing the cache and checking for updates both open a loading
 * dialog; loadingDialog is the shared state that keeps at most one open.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.event.AppUpdateEvent;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.task.business.UpdateInfoTask;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.view.ComiLoadingDialog;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.fentera.comi.view.TitleBar;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.toolbox.FileTool;
import java.io.File;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.AppUpdateResult;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import android.content.DialogInterface;

public class SettingActivity extends BaseActivity {
	/**
	 * The view fields from here to loginView are set by the injector's inject and are null again
	 * after its reset.
	 */
	TitleBar titleBar;

	TextView cacheSizeText;

	ImageView updateNewTip;

	ImageView loginNarrowImage;

	View logoutView;

	TextView loginText;

	ImageView loginImage;

	View loginView;

	/**
	 * Non-null only while a loading dialog exists: dismissLoading and LoadingDismissListener both
	 * set it back to null.
	 */
	ComiLoadingDialog loadingDialog;

	/**
	 * Created on the first logout click and kept for later ones, until LogoutConfirmListener
	 * clears it after either button.
	 */
	HorizontalConfirmDialog confirmDialog;

	/**
	 * Does nothing while a dialog is already open, so the new resId is ignored: clicking update
	 * check while the cache clear is still loading keeps the cache text.
	 */
	private void showLoading(int resId) {
		if (loadingDialog == null) {
			loadingDialog = new ComiLoadingDialog(this);
			loadingDialog.setLoadingText(resId);
			loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
			loadingDialog.show();
		}
	}

	/**
	 * Nulling here and again in LoadingDismissListener is harmless; both leave the field null so
	 * the next showLoading builds a fresh dialog.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903080);
		// Must run before titleBar is used, since the fields are null until inject fills them.
		ButterKnife.inject(this);
		titleBar.hideSettingBtn().setShareVisible(false).setTitle(2131362045);
		titleBar.listener = new SettingActivity.TitleBarListenerImpl(this);
		// Submitted on every create so the cache size and update marker appear without a click.
		SettingActivity.SetDataInitTask dataInitTask = new SettingActivity.SetDataInitTask(this);
		ComiTaskExecutor.getInstance().submit(dataInitTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isNarrow = false;
		// State 3 with a ccid shows the signed-in layout. State 3 without account info or ccid is
		// reset to 0 and treated as signed out. Every other state is also signed out and triggers
		// autoLogin. Example: state 3, getAccountInfo() null, gives setState(0), then
		// updateLoginState(true) and autoLogin().
		if (ComiAccount.getState() == 3) {
			if (ComiAccount.getAccountInfo() != null && ComiAccount.getAccountInfo().ccid != null) {
				updateLoginState(false);
			} else {
				ComiAccount.setState(0);
				isNarrow = true;
			}
		} else {
			isNarrow = true;
		}
		if (isNarrow) {
			updateLoginState(true);
			ComiAccount.autoLogin();
		}
	}

	/**
	 * A null event is ignored. Code 2 asks for the signed-in layout, which still falls back to
	 * signed out without a ccid. Codes 4, 5 and 6 show signed out, and other codes change nothing.
	 */
	public void onEventMainThread(AccountEvent event) {
		if (event != null) {
			switch (event.resultCode) {
				case 2:
					updateLoginState(false);
					break;
				case 4:
				case 5:
				case 6:
					updateLoginState(true);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onEventMainThread(AppUpdateEvent event) {
		new StringBuilder("onEventMainThread appevent:  ").append(event.hasUpdate);
		// Closes the loading dialog opened by the update check, whatever the result.
		dismissLoading();
		// forceUpdate is checked first, so it shows only the toast even when hasUpdate is also
		// true.
		if (event.forceUpdate) {
			ComiToast.show(2131361846);
		} else if (event.hasUpdate) {
			updateNewTip.setVisibility(View.VISIBLE);
			if(event.updater.showUpdatePage) {
				Intents.Builder intentBuilder  = new Intents.Builder(this, UpdateActivity.class);
				intentBuilder.intent.putExtra("ikey_update_event", event);
				startActivity(intentBuilder.intent);
			} else {
				// When showUpdatePage is false, BaseActivity's handler deals with the update
				// instead of UpdateActivity.
				super.onEventMainThread(event);
			}
		} else {
			updateNewTip.setVisibility(View.GONE);
			ComiToast.show(2131362096);
		}
	}

	/**
	 * A false argument still falls through to the signed-out branch when there is no account or
	 * ccid, so the layout never shows a signed-in user without a ccid.
	 */
	private void updateLoginState(boolean isNarrow) {
		if (!isNarrow) {
			if (ComiAccount.getAccountInfo() != null && ComiAccount.getAccountInfo().ccid != null) {
				ComiImageLoader.getInstance().displayRounded(ComiAccount.getAccountInfo().icon, loginImage);
				loginText.setText(ComiAccount.getAccountInfo().nickname);
				logoutView.setVisibility(View.VISIBLE);
				loginNarrowImage.setVisibility(View.GONE);
				loginView.setBackgroundResource(2131099676);
			} else {
				isNarrow = true;
			}
		}
		if(isNarrow) {
			loginImage.setImageResource(2130837561);
			// States 2 and 5 pick a different signed-out text from all other states.
			if(ComiAccount.getState() == 2
					|| ComiAccount.getState() == 5) {
				loginText.setText(2131361823);
			} else {
				loginText.setText(2131361826);
			}
			logoutView.setVisibility(View.GONE);
			loginNarrowImage.setVisibility(View.VISIBLE);
			loginView.setBackgroundResource(2130837823);
		}
	}

	/**
	 * The case ids match those the injector bound; for example, the first case is the id stored in
	 * loginView.
	 */
	protected final void handleClick(View target) {
		switch (target.getId()) {
			case 2131230952:
				// open the login page only when no user is signed in and the state allows it
				if ((ComiAccount.getAccountInfo() != null && ComiAccount.getAccountInfo().ccid != null)
						|| ComiAccount.getState() != 0
						&& ComiAccount.getState() != 4
						&& ComiAccount.getState() != 1) {
					// Example: state 2 with no account info breaks out here, and no login page
					// opens.
					break;
				}
				startActivity(new Intents.Builder(this, LoginActivity.class).setFlag(false).intent);
				break;
			case 2131230959:
				// The dialog is shown before the task is submitted, so CleanCacheTask's onEvent
				// has something to dismiss.
				showLoading(2131362046);
				SettingActivity.CleanCacheTask cacheTask = new SettingActivity.CleanCacheTask(this);
				ComiTaskExecutor.getInstance().submit(cacheTask);
				// WebView's cache is per application, so clearing it through this throwaway
				// instance also clears it for the app's other WebViews.
				WebView webView = new WebView(this);
				webView.clearCache(true);
				webView.clearHistory();
				break;
			case 2131230962:
				BookCaseTask bookCaseTask = new BookCaseTask(507);
				ComiTaskExecutor.getInstance().submit(bookCaseTask);
				// The toast is shown as soon as the task is submitted, not when it finishes.
				ComiToast.show(2131361848);
				break;
			case 2131230964:
				ComiTaskExecutor executor = ComiTaskExecutor.getInstance();
				UpdateInfoTask updateTask = (UpdateInfoTask) executor.findByKey("com.fentera.comi.task.business.ComiTaskBase");
				// reuse a running update check instead of starting a second one
				if (updateTask != null && !updateTask.finished) {
					updateTask.force = true;
				} else {
					UpdateInfoTask newUpdateTask = new UpdateInfoTask(0L);
					newUpdateTask.force = true;
					executor.submit(newUpdateTask);
				}
				// Closed later by dismissLoading in the AppUpdateEvent handler.
				showLoading(2131361847);
				break;
			case 2131230972:
				startActivity(new Intents.Builder(this, UseLegacyActivity.class).intent);
				break;
			case 2131230970:
				startActivity(new Intents.Builder(this, FeedBackActivity.class).intent);
				break;
			case 2131230957:
				startActivity(new Intents.Builder(this, ReadLevelSetActivity.class).intent);
				break;
			case 2131230968:
				if (!Configs.openMarket(this)) {
					ComiToast.show(2131362002);
				}
				break;
			case 2131230974:
				startActivity(new Intents.Builder(this, AboutActivity.class).intent);
				break;
			case 2131230976:
				// The dialog is reused across clicks, so its texts and listener are set again each
				// time.
				if (confirmDialog == null) {
					confirmDialog = new HorizontalConfirmDialog(this);
				}
				confirmDialog.setTitle(2131361824);
				confirmDialog.setLeftButtonText(2131361843);
				confirmDialog.setRightButtonText(2131361877);
				confirmDialog.setContentText(2131361825);
				confirmDialog.listener = new LogoutConfirmListener(this);
				confirmDialog.show();
				break;
			default:
				break;
		}
	}

    /**
     * Empties the cache directory, then submits SetDataInitTask so the shown size is measured
     * again.
     */
    static class CleanCacheTask extends ComiTaskBase {
        final SettingActivity activity;

        CleanCacheTask(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        /**
         * Deletes files only: subdirectories are emptied but left in place, and failed deletes are
         * skipped. listFiles returns null for a non-directory, which ends that branch.
         */
        private void deleteRecursive(File fileOrDirectory){
            if(fileOrDirectory != null) {
                File[] list = fileOrDirectory.listFiles();
                if(list != null)
                    for (File child : list) {
                        if (child != null) {
                            if (child.isFile()) {
                                child.delete();
                            } else {
                                deleteRecursive(child);
                            }
                        }
                    }
            }
        }

        @Override
        protected final void doWork() {
            File file = new File(FileTool.getCacheDirPath());
            if(file.isDirectory()) {
                deleteRecursive(file);
            }
            // Submitted after deletion so the new measurement reflects the emptied directory.
            SettingActivity.SetDataInitTask dataInitTask = new SettingActivity.SetDataInitTask(activity);
            ComiTaskExecutor.getInstance().submit(dataInitTask);
            sendEvent(499);
        }

        @Override
        protected final void onEvent(ComiTaskEvent event) {
            // Dismisses the loading dialog on any event, without checking its code.
            activity.dismissLoading();
        }
    }

    static class SetDataInitTask extends ComiTaskBase {
        final SettingActivity activity;
        /**
         * cacheSize and hasUpdate are written in doWork and read in onEvent after sendEvent.
         */
        private long cacheSize = 0L;
        private boolean hasUpdate = false;

        SetDataInitTask(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        protected final void doWork() {
            cacheSize = FileTool.getPathSize(FileTool.getCacheDirPath());
            String updateJson = ComiDB.getJsonString(1);
            AppUpdateResult appUpdateResult = null;
            // Missing or empty JSON leaves appUpdateResult null, so hasUpdate stays false.
            if(!TextTool.isEmpty(updateJson)) {
                appUpdateResult = ComiParser.fromJson(updateJson, AppUpdateResult.class);
            }
            // Example: stored version_code 12 with installed version 10 sets hasUpdate; 10 against
            // 10 does not.
            if(appUpdateResult != null && appUpdateResult.version_code > AppInfo.getVersionCode()) {
                hasUpdate = true;
            }
            sendEvent(499);
        }

        @Override
        protected final void onEvent(ComiTaskEvent event) {
            activity.cacheSizeText.setText(ConvertTool.formatFileSize(cacheSize));
            if(hasUpdate) {
                // 0 is View.VISIBLE. The marker is only ever shown here, never hidden.
                activity.updateNewTip.setVisibility(0);
            }
        }
    }

    static class TitleBarListenerImpl extends TitleBar.SimpleTitleBarListener {
        final SettingActivity activity;

        TitleBarListenerImpl(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        @Override
        public final void onLeftClick() {
            activity.finish();
        }
    }

    static class LogoutConfirmListener implements HorizontalConfirmDialog.HorizontalConfirmDialogListener {
        final SettingActivity activity;

        LogoutConfirmListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        /**
         * The right button logs out, and both buttons dismiss the dialog and clear the activity's
         * reference so the next logout click builds a new one.
         */
        @Override
        public final void onRightClick() {
            ComiAccount.logout();
            this.activity.confirmDialog.dismiss();
            this.activity.confirmDialog = null;
        }

        @Override
        public final void onLeftClick() {
            this.activity.confirmDialog.dismiss();
            this.activity.confirmDialog = null;
        }
    }

    static class LoadingDismissListener implements DialogInterface.OnDismissListener {
        final SettingActivity activity;

        LoadingDismissListener(SettingActivity settingActivity) {
            this.activity = settingActivity;
        }

        /**
         * Runs however the dialog closes, including back-key cancel, so loadingDialog never points
         * at a closed dialog and showLoading can open a new one.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            this.activity.loadingDialog = null;
        }
    }
}
