/*
 * Drives the native (non-web) comic reader inside a CoolReaderActivity, reaching into the
 * activity's option bar, guide overlay, velocity tracker and danmaku views. Touches from the
 * reader's scroll view arrive through ScrollListenerImpl.onTouch and go to handleTouch, which
 * tells taps from drags and turns a tap into a page-sized scroll or a toggle of the option bar.
 * Scroll changes go to ScrollListenerImpl.onScrollChanged, which shows the bar at either end and
 * keeps the danmaku layer aligned with the visible area. saveProgress and postBookmark both record
 * the current scroll offset, one as a 505 bookcase task and the other as a bookmark event.
 * SaveProgressTask lets a Timer call saveProgress, and cancelTimer tears that timer down.
 */
package com.fentera.comi.activity;

import android.view.MotionEvent;
import android.view.View;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.view.reader.CoolReaderView;
import com.fentera.comi.view.reader.CoolReaderView.CoolReadViewListener;

import java.util.Timer;
import java.util.TimerTask;
import com.fentera.comi.view.reader.CoolReadScrollView;

/**
 * 非Web版阅读
 */
public class CoolReadPrimary implements CoolReaderView.CoolReadViewListener {

    /**
     * Owning activity; every handler below dereferences it without a check, so it must be set
     * before any callback arrives.
     */
    CoolReaderActivity activity;
    CoolReaderView readerView;

    int currentPage;
    int lastPage;

    /**
     * Scheduled progress save and its timer; cancelTimer cancels both and nulls them together.
     */
    TimerTask saveTask = null;
    Timer saveTimer = null;

    boolean pendingSave = false;
    private boolean moved = false; // 本次触摸是否已移动

    /**
     * Position of the last ACTION_DOWN; handleTouch measures drag distance from it, uses downY to
     * pick the tap zone, and resets both to 0 on ACTION_UP.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * Gate for postBookmark; while false no bookmark event is posted.
     */
    boolean bookmarkAllowed = false;

    /** Image levels in use and whether the episode has effects, set by the activity when frames load. */
    int wifiImageLevel;
    int mobileImageLevel;
    boolean hasEffect;
    boolean readerShown;

    final void showReader() {
        readerShown = true;
        readerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrevChapter() {
        activity.showReader();
    }

    @Override
    public void onNextChapter() {
        activity.showError();
    }

    @Override
    public void onPullUp() {
        // A pull first stops the pending progress save, then shows the option bar if it is hidden,
        // passing false where taps pass true.
        cancelTimer();
        if (!activity.mOptBar.isBarShowing()) {
            activity.mOptBar.show(false, activity.getWindow().getDecorView(), activity.statusBarHeight);
        }
    }

    @Override
    public void onPullDown() {
        cancelTimer();
        if (!activity.mOptBar.isBarShowing()) {
            activity.mOptBar.show(false, activity.getWindow().getDecorView(), activity.statusBarHeight);
        }
    }

    /**
     * A gesture counts as a drag once the pointer has moved more than 10 px on either axis from
     * the down point while the guide overlay is hidden; a drag hides the option bar at once. On
     * ACTION_UP a non-drag is a tap: it dismisses the guide if shown, otherwise it acts by which
     * third of the reader height was touched. Every ACTION_UP, tap or drag, ends with
     * activity.flingScroll.
     */
    final void handleTouch(MotionEvent event) {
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
                        // While the guide is visible, moved stays false, so releasing the finger
                        // is handled as a tap and dismisses the guide.
                        if (Math.abs(Math.abs(x) - Math.abs(downX)) > 10.0f || Math.abs(Math.abs(y) - Math.abs(downY)) > 10.0f) {
                            if (activity.mGuide.getVisibility() != View.VISIBLE) {
                                moved = true;
                                activity.mOptBar.hide(activity.getWindow().getDecorView());
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture only clears the velocity samples; moved and the down
                    // position stay until the next ACTION_DOWN.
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
                            int rangeHeight = readerView.getHeight();
                            // The third is computed in integer math before widening, e.g. a 1000
                            // px reader gives 333.0, so the top zone is y 0–333, the middle
                            // 333–666 and the rest is the bottom zone.
                            float oneThird = rangeHeight / 3;
                            float realY = downY;
                            int lastScrollY = readerView.getCurrentScrollY();
                            new StringBuilder().append("realY: ").append(realY).append(", mouthcY:").append(downY);
                            if (realY <= oneThird) {
                                // The top zone scrolls back by two thirds of the height, e.g. -666
                                // for 1000 px; when the view was already at the top (lastScrollY
                                // <= 0) the tap toggles the bar instead.
                                readerView.scrollToOffset(-rangeHeight * 2 / 3);
                                if (lastScrollY <= 0) {
                                    completed = true;
                                } else {
                                    activity.mOptBar.hide(activity.getWindow().getDecorView());
                                }
                            } else if (realY <= oneThird * 2) {
                                // The middle zone never scrolls; it only toggles the option bar.
                                completed = true;
                            } else {
                                readerView.scrollToOffset(rangeHeight * 2 / 3);
                                // lastScrollY is the offset before scrolling, so a 1000 px reader
                                // at offset 4000 on a 5000 px comic has already reached the bottom
                                // and the tap toggles the bar.
                                if (lastScrollY + rangeHeight >= readerView.getComicHeight()) {
                                    completed = true;
                                } else {
                                    activity.mOptBar.hide(activity.getWindow().getDecorView());
                                }
                            }
                            // completed means the tap did not page away from an edge, so the bar
                            // flips between shown and hidden.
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
                        } else if (readerView.getCurrentScrollY() != 0 && readerView.getCurrentScrollY() < readerView.getContentHeight() - readerView.getHeight()) {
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
     * Queues a bookcase task with code 505 carrying the comic, the episode and the current scroll
     * offset; does nothing until the reader view is bound.
     */
    final void saveProgress() {
        if (readerView != null) {
            BookCaseTask task = new BookCaseTask(505);
            task.comicId = activity.comicId;
            task.epId = activity.epId;
            task.markPos = readerView.getCurrentScrollY();
            ComiTaskExecutor.getInstance().submit(task);
        }
    }

    /**
     * The null checks let this run when no timer was started; afterwards both fields are null, and
     * because a cancelled Timer cannot schedule again, the next save needs a new Timer.
     */
    final void cancelTimer() {
        if (saveTask != null) {
            saveTask.cancel();
        }
        if (saveTimer != null) {
            saveTimer.purge();
            saveTimer.cancel();
        }
        saveTimer = null;
        saveTask = null;
    }

    /**
     * Posts a type 2 bookmark event whose mark is type 1 at the current scroll offset, stamped
     * with the formatted current time; skipped while bookmarkAllowed is false or the view is not
     * bound.
     */
    final void postBookmark() {
        new StringBuilder().append("postBookmarkEvent : ").append(bookmarkAllowed);
        if (readerView != null && bookmarkAllowed) {
            BookmarkEvent event = new BookmarkEvent();
            event.bookmark = new Bookmark();
            event.bookmark.mComicID = activity.comicId;
            event.bookmark.mEPID = activity.epId;
            event.bookmark.mMarkType = 1;
            event.bookmark.mMarkPos = readerView.getCurrentScrollY();
            event.bookmark.mMarkTime = TimeTool.formatTime(System.currentTimeMillis());
            event.type = 2;
            EventCenter.post(event);
        }
    }

    /**
     * Listener for the reader's scroll view; it holds the primary and forwards touches to its
     * handleTouch.
     */
    static class ScrollListenerImpl implements CoolReadScrollView.ScrollListener
    {
        final CoolReadPrimary primary;

        private ScrollListenerImpl(CoolReadPrimary paramCoolReadPrimary)
        {
            primary = paramCoolReadPrimary;
        }

        /**
         * The byte argument is ignored; this overload only delegates to the private constructor.
         */
        ScrollListenerImpl(CoolReadPrimary paramCoolReadPrimary, byte marker)
        {
            this(paramCoolReadPrimary);
        }

        @Override
        public int adjustScrollY(int paramInt)
        {
            return paramInt;
        }

        @Override
        public void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
        {
            // Arguments follow the l, t, oldl, oldt order, so only a change of the vertical offset
            // is handled.
            if (paramInt2 != paramInt4)
            {
                // At offset 0, or once the offset reaches content height minus view height, the
                // option bar is shown.
                if (paramInt2 == 0)
                    primary.activity.mOptBar.show(true, primary.activity.getWindow().getDecorView(), primary.activity.statusBarHeight);
                else if (paramInt2 >= primary.readerView.getContentHeight() - primary.readerView.getHeight())
                    primary.activity.mOptBar.show(true, primary.activity.getWindow().getDecorView(), primary.activity.statusBarHeight);
                // Past the end of the comic pages the danmaku layer is pushed up by the overshoot,
                // e.g. comic height 5000, view 1000 and offset 4300 give padding 300; before that
                // the padding is 0.
                if (paramInt2 >= primary.readerView.getComicHeight() - primary.readerView.getHeight())
                    primary.activity.mDanmakuView.setDrawPaddingBottom(paramInt2 - (primary.readerView.getComicHeight() - primary.readerView.getHeight()));
                else
                    primary.activity.mDanmakuView.setDrawPaddingBottom(0.0F);
                // The danmaku position is the bottom edge of the visible area divided by the frame
                // ratio, e.g. view 1000 and offset 2000 at ratio 2 give 1500.
                primary.activity.danmakuLauncher.setPosition((int)((primary.readerView.getHeight() + paramInt2) / primary.readerView.getFrameRatio()));
            }
        }

        @Override
        public void onScrollIdle()
        {

        }

        @Override
        public void onTouch(MotionEvent paramMotionEvent)
        {
            primary.handleTouch(paramMotionEvent);
        }
    }

    /**
     * TimerTask that calls saveProgress on the timer's thread each time it fires.
     */
    static class SaveProgressTask extends TimerTask
    {
        final CoolReadPrimary primary;

        SaveProgressTask(CoolReadPrimary primary)
        {
            super();
            this.primary = primary;
        }

        @Override
        public void run()
        {
            primary.saveProgress();
        }
    }
}
