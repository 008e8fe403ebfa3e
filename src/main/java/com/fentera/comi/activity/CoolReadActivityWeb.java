/*
 * Runs the web-page version of the comic reader for a CoolReaderActivity. The constructor inflates
 * the web layout into the activity's content stub, injects the web view and registers itself as
 * that view's listener, touch listener and scroll listener. JsLoadTask loads a reader script from
 * a cached file or downloads it, then stores it in jsScript. On success it loads pageUrl, and on
 * failure the view switches to its error display. handleTouch reads taps by screen third and
 * treats drags like the native reader does, but it only pages when there is room to scroll.
 * saveProgress and postBookmarkEvent record the content scroll offset.
 */
package com.fentera.comi.activity;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.view.ComiWebView;
import com.fentera.comi.view.ComiWebView.ComiWebViewListener;
import com.fentera.comi.view.ComiWebView.ComiWebViewTouchListener;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.WebView.ScrollListener;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.view.ComiWebView.ShowType;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CoolReadActivityWeb implements ComiWebView.ComiWebViewTouchListener, ComiWebView.ComiWebViewListener, WebView.ScrollListener {
    CoolReaderActivity activity;

    ComiWebView webView;

    /**
     * JsLoadTask loads this page only after the script has been read successfully.
     */
    String pageUrl;
    /**
     * Holds the file contents prefixed with "javascript:". loadJsScript skips loading while this
     * is empty.
     */
    String jsScript;

    public CoolReadActivityWeb(CoolReaderActivity readerActivity) {
        activity = readerActivity;

        // The layout must be set before inflate. inflate must run before ButterKnife.inject so
        // that comi_comic_web_panel exists. The listeners must be registered after injection
        // because webView is null until then.
        activity.contentStub.setLayoutResource(R.layout.comi_cool_webview);
        activity.contentStub.inflate();

        ButterKnife.inject(this, activity);
        webView.setListener(this);
        webView.setComiWebTouchListener(this);
        webView.setScrollListener(this);
    }

    @Override
    public final void onBottomReached() {
        // Shows the menu every time an end is reached, without checking whether it is already
        // open.
        activity.menuPanel.showMenu(true, activity.getWindow().getDecorView(), activity.menuListener);
    }

    @Override
    public final void onTopReached() {
        activity.menuPanel.showMenu(true, activity.getWindow().getDecorView(), activity.menuListener);
    }

    @Override
    public final void onBackPressed() {
        activity.closeReader();
    }

    @Override
    public final void loadJsScript() {
        // Loads the stored javascript: URL, which runs the script in the current page.
        if (!TextTool.isEmpty(this.jsScript)) {
            webView.loadPage(jsScript);
        }
    }

    @Override
    public final LoadingView getLoadingView() {
        // Calls initLoadingView before handing out the activity's loadingView field.
        activity.initLoadingView();
        return activity.loadingView;
    }

    @Override
    public final ErrorView getErrorView() {
        activity.initErrorView();
        return activity.errorView;
    }

    @Override
    public final void onUrlChanged(String url) {
    }

    @Override
    public final void hidePanel() {
        activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
    }

    final void saveProgress() {
        // Same as the native reader's save, but it records the web content's scroll offset.
        if (webView != null) {
            BookCaseTask task = new BookCaseTask(505);
            task.comicId = activity.comicId;
            task.episodeId = activity.episodeId;
            task.scrollPos = webView.getContentScrollY();
            ComiTaskExecutor.getInstance().execute(task);
        }
    }

    final void postBookmarkEvent() {
        // No bookmark is posted until the web content has loaded.
        if (webView != null && webView.contentLoaded) {
            BookmarkEvent event = new BookmarkEvent();
            event.bookmark = new Bookmark();
            event.bookmark.mComicID = activity.comicId;
            event.bookmark.mEPID = activity.episodeId;
            event.bookmark.mMarkType = 1;
            event.bookmark.mMarkPos = webView.getContentScrollY();
            event.bookmark.mMarkTime = TimeTool.getTimeStamp(System.currentTimeMillis());
            event.eventType = 2;
            EventCenter.postEvent(event);
        }
    }

    /**
     * Same meaning as in the native reader: reset on ACTION_DOWN, set by a move beyond 10 pixels,
     * and read on ACTION_UP.
     */
    private boolean touchMoved = false;
    private float downX = 0;
    private float downY = 0;

    @Override
    public final void handleTouch(MotionEvent event) {
        if (event != null && activity.menuPanel != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    touchMoved = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (!touchMoved) {
                        float x = event.getX();
                        float y = event.getY();
                        if (Math.abs(Math.abs(x) - Math.abs(downX)) > 10.0F
                                || Math.abs(Math.abs(y) - Math.abs(downY)) > 10.0F) {
                            if (activity.guideView.getVisibility() == View.VISIBLE) {
                                // do nothing
                            } else {
                                touchMoved = true;
                                activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!touchMoved) {
                        if (activity.guideView.getVisibility() == View.VISIBLE) {
                            activity.guideView.setVisibility(View.GONE);
                            PreferenceTool.putBoolean("read_guide_state", true);
                        } else {
                            boolean flag = false;
                            int screenHeight = webView.getHeight();
                            // For a height of 1000, taps at y <= 333 page up, taps at y <= 666
                            // toggle the menu, and lower taps page down by 666.
                            float eachSecHeight = screenHeight / 3;

                            float realY = downY;
                            int scrollY = webView.getContentScrollY();

                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("realY: ").append(realY).append(", mouthcY:").append(downY);
                            // top third pages up, middle third toggles the menu, bottom third pages down
                            if (realY <= eachSecHeight) {
                                // Scrolls up only when the view is not already at the top. At the
                                // top the menu toggles instead.
                                if (scrollY > 0) {
                                    webView.scrollByDistance(-screenHeight * 2 / 3);
                                }

                                if (scrollY <= 0) {
                                    flag = true;
                                } else {
                                    activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
                                }
                            } else if (realY <= eachSecHeight * 2) {
                                flag = true;
                            } else {
                                // Scrolls down only when the content extends below the view. With
                                // height 1000, scrollY 4000 and content 5000, 5000 is not less
                                // than 5000, so there is no scroll and the menu toggles.
                                if ((screenHeight + scrollY) < webView.getContentHeight()) {
                                    webView.scrollByDistance(screenHeight * 2 / 3);
                                }
                                if ((screenHeight + scrollY) >= webView.getContentHeight()) {
                                    flag = true;
                                } else {
                                    activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
                                }
                            }
                            if (flag) {
                                if (activity.menuPanel.isMenuShowing()) {
                                    activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
                                } else {
                                    activity.menuPanel.showMenu(true, activity.getWindow().getDecorView(), activity.menuListener);
                                }
                            }
                        }
                    } else {
                        if (activity.guideView.getVisibility() == View.VISIBLE) {
                            activity.guideView.setVisibility(View.GONE);
                            PreferenceTool.putBoolean("read_guide_state", true);
                        } else {
                            // After a drag the menu is hidden whatever the scroll position.
                            activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
                        }
                    }
                    downX = 0;
                    downY = 0;
                    break;
            }
        }
    }

    /**
     * Resolves a script name to a file under the root directory's readjs folder. It reports 499
     * when a non-empty script was read and 498 when it failed, and onTaskEvent acts on that code.
     */
    static class JsLoadTask extends ComiTaskBase {
        final CoolReadActivityWeb owner;
        private String scriptName;
        private String scriptPath;

        public JsLoadTask(CoolReadActivityWeb readActivityWeb, String s) {
            owner = readActivityWeb;
            scriptName = s;
        }

        @Override
        protected final void execute() {
            scriptPath = FileTool.joinPath(FileTool.getRootDir(), "readjs");
            // TextTool.toFileName turns the script name into a file name inside readjs.
            scriptPath = FileTool.joinPath(scriptPath, TextTool.toFileName(this.scriptName));

            // use the cached script when present, otherwise download it first
            if (FileTool.exists(scriptPath) && FileTool.getFileSize(scriptPath) > 0L) {
                // A cached file that reads as empty falls through to a download into the same
                // path.
                readScriptFile();
                if (!TextTool.isEmpty(owner.jsScript)) {
                    notifyResult(499);
                    return;
                }
            }

            // A failed download, or a downloaded file that reads as empty, both report 498.
            if (downloadFile(scriptName, scriptPath, null)) {
                readScriptFile();
                if (!TextTool.isEmpty(owner.jsScript)) {
                    notifyResult(499);
                } else {
                    notifyResult(498);
                }
            } else {
                notifyResult(498);
            }
        }

        private void readScriptFile() {
            try {
                // Reads the whole file in 2048-character chunks. On IOException the stack trace is
                // printed and jsScript keeps its previous value.
                BufferedReader bufferedReader = new BufferedReader(new FileReader(this.scriptPath));
                StringBuilder stringBuilder = new StringBuilder();

                char[] chars = new char[2048];
                int readLen;
                while ((readLen = bufferedReader.read(chars)) > 0) {
                    stringBuilder.append(chars, 0, readLen);
                }
                bufferedReader.close();

                // The prefix lets loadPage run the text as script.
                owner.jsScript = "javascript:" + stringBuilder.toString();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        @Override
        protected final void onTaskEvent(ComiTaskEvent event) {
            // Any event type other than 499 marks the web view as failed and switches it to the
            // error display.
            if (event.eventType == 499) {
                owner.webView.loadPage(owner.pageUrl);
            } else {
                ComiWebView webView = owner.webView;
                webView.loadFailed = true;
                webView.setShowType(ComiWebView.ShowType.Error);
            }
        }
    }
}
