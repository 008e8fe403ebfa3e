/*
 * Runs the web-based comic reader: a web view inside an outer scroll view, whose scrolling drives
 * the page. The constructor inflates the web layout into the activity's reader stub and registers
 * this object as the listener of the web view, of its scrolling and of the outer scroll view.
 * JsLoadTask fetches the episode's script, from the cache or by download, into jsScript and then
 * loads url; when the page reports loaded, onPageLoaded runs that script in it.
 * onVerticalRangeChanged feeds the page height to the scroll view, and onScrollChanged copies the
 * outer offset onto the web view and the danmaku layer. Touch handling, progress saving and
 * bookmarks follow CoolReadPrimary but read the web view's content offset.
 */
package com.fentera.comi.activity;

import android.view.MotionEvent;
import android.view.View;

import com.fentera.comi.R;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.view.ComiWebView.ComiWebViewListener;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.WebView;
import com.fentera.comi.view.reader.CoolReadScrollView;
import com.fentera.comi.view.reader.WebReaderView;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.view.ComiWebView;
import com.fentera.comi.view.ComiWebView.ShowType;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CoolReadWeb implements ComiWebView.ComiWebViewListener,
        WebView.ScrollListener, CoolReadScrollView.ScrollListener {

    WebReaderView readerView;
    CoolReaderActivity activity;

    /**
     * Address of the reader page; JsLoadTask loads it only after the script is ready.
     */
    String url;
    /**
     * Script text prefixed with "javascript:" by JsLoadTask; while it is empty or null,
     * onPageLoaded injects nothing.
     */
    String jsScript;
    /** Address of the episode's injection script, as the activity hands it to JsLoadTask. */
    String script;

    private boolean moved = false; // 本次触摸是否已移动
    private float downX = 0;
    private float downY = 0;

    public CoolReadWeb(CoolReaderActivity activity) {
        this.activity = activity;
        // The stub must get its layout and be inflated before findViewById can find the web reader
        // view.
        activity.mReaderStub.setLayoutResource(R.layout.layout_reader_web);
        activity.mReaderStub.inflate();
        this.readerView = (WebReaderView) activity.findViewById(R.id.comi_webreadview);
        readerView.webView.setListener(this);
        readerView.webView.setScrollListener(this);
        readerView.scrollView.setScrollListener(this);
    }

    @Override
    public void onTitleChanged(String pageTitle) {

    }

    @Override
    public void onPageLoaded() {
        // Runs only once JsLoadTask has filled jsScript; loading a javascript: address executes
        // the script in the current page.
        if (!TextTool.isEmpty(jsScript)) {
            readerView.webView.loadUrl(jsScript);
        }
    }

    @Override
    public ErrorView getErrorView() {
        // Handing out the error view also switches the activity to its error state; getLoadingView
        // does the same for loading.
        activity.showError();
        return activity.mErrorView;
    }

    @Override
    public LoadingView getLoadingView() {
        activity.showLoading();
        return activity.mLoadingView;
    }

    @Override
    public void onWebPageShown() {
        activity.showReader();
    }

    @Override
    public void onReachBottom() {
        // Reaching either end of the page shows the option bar with the same arguments a tap uses.
        activity.mOptBar.show(true, activity.getWindow().getDecorView(), activity.statusBarHeight);
    }

    @Override
    public void onReachTop() {
        activity.mOptBar.show(true, activity.getWindow().getDecorView(), activity.statusBarHeight);
    }

    @Override
    public void onVerticalRangeChanged(final int range) {
        // The page height becomes both the content height and the scroll range, so the outer
        // scroll view can cover the whole page.
        readerView.contentView.setContentHeight(range);
        readerView.scrollView.setComiHeight(range);
    }


    @Override
    public void onScrolling() {
        // Scrolling inside the web view hides the option bar.
        activity.mOptBar.hide(activity.getWindow().getDecorView());
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 滚动超出网页内容时，网页停在底部，超出的距离记为底部偏移
        int maxScrollY = readerView.contentView.getContentHeight() - readerView.webView.getHeight();
        // maxScrollY is the furthest the page itself can scroll, e.g. content 5000 and web view
        // 1000 give 4000, so t 4300 pins the page at 4000 with bottomOffset 300 and turns the
        // outer scroll bar on.
        if (t > maxScrollY) {
            readerView.bottomOffset = t - maxScrollY;
            // requestLayout lets the web view's layout pick up the new bottomOffset; on the way
            // back it is requested only when an offset had been set.
            readerView.webView.requestLayout();
            readerView.webView.setContentScrollY(maxScrollY);
            readerView.scrollView.setVerticalScrollBarEnabled(true);
        } else {
            if (readerView.bottomOffset != 0) {
                readerView.bottomOffset = 0;
                readerView.webView.requestLayout();
            }
            readerView.webView.setContentScrollY(t);
            // The outer scroll bar is shown only in the area past the page.
            readerView.scrollView.setVerticalScrollBarEnabled(false);
        }
        // Unlike the native reader, the danmaku position here is the raw bottom edge of the
        // visible area with no frame ratio, e.g. height 1000 and t 2000 give 2000.
        activity.danmakuLauncher.setPosition(readerView.getHeight() + t);
        // Past the comic's end the danmaku layer is padded by the overshoot; otherwise the padding
        // is 0.
        if (t >= readerView.getComicHeight() - readerView.getHeight()) {
            activity.mDanmakuView.setDrawPaddingBottom(t - (readerView.getComicHeight() - readerView.getHeight()));
        } else {
            activity.mDanmakuView.setDrawPaddingBottom(0f);
        }
    }

    @Override
    public int adjustScrollY(int y) {
        return y;
    }

    @Override
    public void onScrollIdle() {

    }

    /**
     * Same tap and drag rules as CoolReadPrimary.handleTouch, with offsets and heights read from
     * the web view; tap scrolling here is animated and is skipped when the page is already at that
     * edge.
     */
    @Override
    public void onTouch(MotionEvent event) {
        activity.velocityTracker.addMovement(event);
        if (event != null && activity.mOptBar != null) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!moved) {
                        float x = event.getX();
                        float y = event.getY();
                        if (Math.abs(Math.abs(x) - Math.abs(downX)) > 10.0f || Math.abs(Math.abs(y) - Math.abs(downY)) > 10.0f) {
                            if (activity.mGuide.getVisibility() != View.VISIBLE) {
                                moved = true;
                                activity.mOptBar.hide(activity.getWindow().getDecorView());
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    activity.velocityTracker.clear();
                    break;

                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        // 未移动，就是单击
                        if (activity.mGuide.getVisibility() == View.VISIBLE) {
                            activity.mGuide.setVisibility(View.GONE);
                            PreferenceTool.putBoolean("read_guide_state", true);
                        } else {
                            boolean completed = false;
                            int rangeHeight = readerView.webView.getHeight();
                            // Integer division comes before widening: a 1000 px web view gives
                            // zones 0–333, 333–666 and above 666.
                            float oneThird = rangeHeight / 3;
                            float realY = downY;
                            int lastScrollY = readerView.webView.getContentScrollY();
                            new StringBuilder().append("realY: ").append(realY).append(", mouthcY:").append(downY);
                            if (realY <= oneThird) {
                                // At the top edge no scroll is started and the tap toggles the bar
                                // instead.
                                if (lastScrollY > 0) {
                                    readerView.animateScrollTo(-rangeHeight * 2 / 3);
                                }
                                if (lastScrollY <= 0) {
                                    completed = true;
                                } else {
                                    activity.mOptBar.hide(activity.getWindow().getDecorView());
                                }
                            } else if (realY <= oneThird * 2) {
                                completed = true;
                            } else {
                                // The scroll runs only while the last screen is not yet showing,
                                // e.g. offset 3500, height 1000 and content 5000 animate 666 down
                                // and hide the bar; at offset 4000 the bar toggles instead.
                                if (lastScrollY + rangeHeight < readerView.webView.getContentHeight()) {
                                    readerView.animateScrollTo(rangeHeight * 2 / 3);
                                }
                                if (lastScrollY + rangeHeight >= readerView.webView.getContentHeight()) {
                                    completed = true;
                                } else {
                                    activity.mOptBar.hide(activity.getWindow().getDecorView());
                                }
                            }
                            if (completed) {
                                if (activity.mOptBar.isBarShowing()) {
                                    activity.mOptBar.hide(activity.getWindow().getDecorView());
                                } else {
                                    activity.mOptBar.show(true, activity.getWindow().getDecorView(), activity.statusBarHeight);
                                }
                            }
                        }
                    } else {
                        // 已移动
                        if (activity.mGuide.getVisibility() == View.VISIBLE) {
                            activity.mGuide.setVisibility(View.GONE);
                            PreferenceTool.putBoolean("read_guide_state", true);
                        } else if (readerView.webView.getContentScrollY() != 0 && readerView.webView.getContentScrollY() < readerView.webView.getContentHeight() - readerView.webView.getHeight()) {
                            activity.mOptBar.hide(activity.getWindow().getDecorView());
                        }
                    }
                    downX = 0;
                    downY = 0;
                    activity.flingScroll();
                    break;
            }

        }
    }

    /**
     * Records the web view's content offset as a 505 bookcase task for this comic and episode.
     */
    final void saveProgress() {
        if (readerView.webView != null) {
            BookCaseTask task = new BookCaseTask(505);
            task.comicId = activity.comicId;
            task.epId = activity.epId;
            task.markPos = readerView.webView.getContentScrollY();
            ComiTaskExecutor.getInstance().submit(task);
        }
    }

    final void postBookmark() {
        // Bookmarks are posted only while the web page itself is showing, as a type 2 event with a
        // type 1 mark at the content offset.
        if (readerView.webView != null && readerView.webView.showingWebPage) {
            BookmarkEvent event = new BookmarkEvent();
            event.bookmark = new Bookmark();
            event.bookmark.mComicID = activity.comicId;
            event.bookmark.mEPID = activity.epId;
            event.bookmark.mMarkType = 1;
            event.bookmark.mMarkPos = readerView.webView.getContentScrollY();
            event.bookmark.mMarkTime = TimeTool.formatTime(System.currentTimeMillis());
            event.type = 2;
            EventCenter.post(event);
        }
    }

    /**
     * Background task that prepares the reader script before the page is opened; its url is the
     * address the script is downloaded from, while the page address is CoolReadWeb.url.
     */
    static class JsLoadTask extends ComiTaskBase
    {
        private String url;
        private String scriptPath;
        final CoolReadWeb web;

        public JsLoadTask(CoolReadWeb web, String url)
        {
            super();
            this.web = web;
            this.url = url;
        }

        /**
         * Reads the whole file in 2048-char chunks and prefixes it with "javascript:" so it can be
         * passed to loadUrl; on IOException the trace is printed and jsScript is left as it was.
         */
        private void readScript()
        {
            try
            {
                BufferedReader reader = new BufferedReader(new FileReader(scriptPath));
                StringBuilder sb = new StringBuilder();
                char[] chars = new char[2048];

                int readCount;
                while ((readCount = reader.read(chars)) > 0)
                    sb.append(chars, 0, readCount);
                reader.close();
                web.jsScript = "javascript:" + sb.toString();

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // 事件 499：脚本读取成功，498：读取失败
        @Override
        protected void doWork()
        {
            // The cache file is cacheDir/readjs/<md5 hex of url>, so each script address has its
            // own file and a repeated address reuses it.
            scriptPath = FileTool.joinPath(FileTool.getCacheDirPath(), "readjs");
            scriptPath = FileTool.joinPath(scriptPath, TextTool.md5Hex(url));

            // A cached non-empty file that yields a script ends the task with 499; an empty file
            // or a failed read falls through to a fresh download over the same path.
            if (FileTool.isFileExists(scriptPath) && (FileTool.getFileLength(scriptPath) > 0L))
            {
                readScript();
                if (!TextTool.isEmpty(web.jsScript))
                {
                    sendEvent(499);
                    return;
                }
            }

            // A failed download and a downloaded file that yields no script both report 498.
            if (download(url, scriptPath, null))
            {
                readScript();
                if (!TextTool.isEmpty(web.jsScript))
                {
                    sendEvent(499);
                }
                else
                {
                    sendEvent(498);
                }
            }
            else
            {
                sendEvent(498);
            }

        }

        @Override
        protected void onEvent(ComiTaskEvent event)
        {
            switch (event.type)
            {
                case 499:
                    // Success loads the reader page; the script itself runs later, from
                    // onPageLoaded.
                    web.readerView.webView.loadUrl(web.url);
                    break;
                default:
                {
                    ComiWebView webView = web.readerView.webView;
                    webView.hasError = true;
                    webView.setShowType(ComiWebView.ShowType.Error);
                    break;
                }
            }
        }
    }
}
