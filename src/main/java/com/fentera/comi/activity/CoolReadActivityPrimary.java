/*
 * Connects the native comic reader view to the CoolReaderActivity that owns it. It answers the
 * view's callbacks by opening, hiding or toggling the activity's menu panel, and it opens the
 * comment screen. Every touch on the reader comes through handleTouch: a tap on a third of the
 * screen pages up, toggles the menu or pages down, and a drag hides the menu. ScrollListenerImpl
 * sends touches here and shows the menu when the reader reaches either end. saveProgress and
 * postBookmarkEvent record the current scroll offset, and cancelTimers stops the deferred save
 * that SaveProgressTimerTask performs.
 */
package com.fentera.comi.activity;

import android.view.MotionEvent;
import android.view.View;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents.Builder;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.EpisodeInfo;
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
import com.fentera.comi.view.reader.CoolReadScrollView.ScrollListener;

public class CoolReadActivityPrimary implements CoolReaderView.CoolReadViewListener {
    /**
     * Every callback reads this activity's menu panel, window or ids, so it must be assigned
     * before the reader view delivers any event.
     */
    CoolReaderActivity activity;

    /**
     * CoolReadActivityPrimary$$ViewInjector assigns this field and resets it to null, and
     * saveProgress and postBookmarkEvent do nothing while it is null.
     */
    CoolReaderView readerView;

    @Override
    public final void onBottomReached() {
        // Any pending save is cancelled first. The menu opens only if the bottom panel is not
        // already showing, and the reader then receives the panel's new top and bottom offsets.
        cancelTimers();
        if (!activity.menuPanel.isBottomPanelShown()) {
            activity.menuPanel.showMenu(false, activity.getWindow().getDecorView(), activity.menuListener);
            readerView.setEdgeOffsets(activity.menuPanel.getTopOffset(), activity.menuPanel.getBottomOffset());
        }
    }

    @Override
    public final void onTopReached() {
        // Same as onBottomReached, but the check is whether the top panel is showing.
        cancelTimers();
        if (!activity.menuPanel.isTopPanelShown()) {
            activity.menuPanel.showMenu(false, activity.getWindow().getDecorView(), activity.menuListener);
            readerView.setEdgeOffsets(activity.menuPanel.getTopOffset(), activity.menuPanel.getBottomOffset());
        }
    }

    @Override
    public final void onBackPressed() {
        activity.closeReader();
    }

    @Override
    public final void onMenuRequested() {
        activity.menuPanel.openMenu();
    }

    @Override
    public final void onPageChanged() {
        activity.initErrorView();
    }

    @Override
    public final void onCommentRequested() {
        // This can be null if the menu panel has no info for the episode. The poster then falls
        // back to an empty string, and the title does the same when the episode title view has no
        // text.
        EpisodeInfo episodeInfo = activity.menuPanel.getEpisodeInfo(activity.episodeId);
        activity.startActivity(
                new Builder(activity, CommentActivity.class)
                        .putEpisode(activity.comicId, activity.episodeId,
                                Configs.makeCommentTitle(activity.menuPanel.comicTitle, activity.menuPanel.episodeTitleView.getText() != null ? activity.menuPanel.episodeTitleView.getText().toString() : "")
                        )
                        .putPoster(episodeInfo != null ? episodeInfo.ep_poster : "")
                        .intent);
    }

    int lastPosition;
    int lastScrollPos;

    /**
     * A deferred progress save and the timer that runs it. cancelTimers cancels both and sets both
     * to null.
     */
    TimerTask saveTask = null;
    Timer saveTimer = null;
    boolean bookmarkPending = false;

    /**
     * Set once a move passes the 10-pixel threshold. ACTION_DOWN clears it, and on ACTION_UP it
     * decides between tap handling and drag handling.
     */
    private boolean scrolled = false;
    private float downX = 0;
    private float downY = 0;

    /**
     * Queues a BookCaseTask of type 505 on the shared executor with the comic, the episode and the
     * current scroll offset. When SaveProgressTimerTask calls it, it runs on the Timer's thread.
     */
    final void saveProgress() {
        if (readerView != null) {
            BookCaseTask task = new BookCaseTask(505);
            task.comicId = activity.comicId;
            task.episodeId = activity.episodeId;
            task.scrollPos = readerView.getCurrentScrollY();
            ComiTaskExecutor.getInstance().execute(task);
        }
    }

    final void cancelTimers() {
        if (saveTask != null)
            saveTask.cancel();
        if (saveTimer != null) {
            // purge removes cancelled tasks before cancel stops the timer. A cancelled
            // java.util.Timer cannot be scheduled again, so both fields are cleared afterwards.
            saveTimer.purge();
            saveTimer.cancel();
        }
        saveTimer = null;
        saveTask = null;
    }

    /**
     * postBookmarkEvent posts nothing while this is false.
     */
    boolean bookmarkable = false;

    final void postBookmarkEvent() {
        new StringBuilder("postBookmarkEvent : ").append(bookmarkable);
        // Builds a type-1 bookmark at the current scroll offset, stamped with the current time,
        // and posts it through EventCenter as event type 2.
        if (readerView != null && bookmarkable) {
            BookmarkEvent event = new BookmarkEvent();
            event.bookmark = new Bookmark();
            event.bookmark.mComicID = activity.comicId;
            event.bookmark.mEPID = activity.episodeId;
            event.bookmark.mMarkType = 1;
            event.bookmark.mMarkPos = readerView.getCurrentScrollY();
            event.bookmark.mMarkTime = TimeTool.getTimeStamp(System.currentTimeMillis());
            event.eventType = 2;
            EventCenter.postEvent(event);
        }
    }

    /**
     * Nothing happens if the event or the menu panel is null. downX, downY and scrolled carry
     * state from ACTION_DOWN through ACTION_MOVE to ACTION_UP, so the three actions must arrive in
     * that order.
     */
    final void handleTouch(MotionEvent event) {
        if (event != null && activity.menuPanel != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    scrolled = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if (!scrolled) {
                        float x = event.getX();
                        float y = event.getY();
                        // Movement on either axis counts. For example, a down at y=100 and a move
                        // to y=112 differ by 12, which is more than 10, so the gesture becomes a
                        // drag.
                        if (Math.abs(Math.abs(x) - Math.abs(downX)) > 10.0F
                                || Math.abs(Math.abs(y) - Math.abs(downY)) > 10.0F) {
                            // While the guide is visible the drag is not recorded, so the tap
                            // branch of ACTION_UP dismisses the guide.
                            if (activity.guideView.getVisibility() == View.VISIBLE) {
                                // do nothing
                            } else {
                                scrolled = true;
                                activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!scrolled) {
                        if (activity.guideView.getVisibility() == View.VISIBLE) {
                            activity.guideView.setVisibility(View.GONE);
                            // Stores true under read_guide_state once the guide has been closed.
                            PreferenceTool.putBoolean("read_guide_state", true);
                        } else {
                            boolean flag = false;
                            int screenHeight = readerView.getHeight();
                            // Division happens in integers before the result becomes a float. For
                            // a height of 1000 the thirds are 333 and 666, and paging moves by
                            // -2000/3 = -666 or +666 pixels.
                            float eachSecHeight = screenHeight / 3;

                            // Uses the position where the finger went down, not where it lifted.
                            float realY = downY;
                            int scrollY = readerView.getCurrentScrollY();

                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("realY: ").append(realY).append(", mouthcY:").append(downY);
                            // top third pages up, middle third toggles the menu, bottom third pages down
                            if (realY <= eachSecHeight) {
                                readerView.scrollByDistance(-screenHeight * 2 / 3);
                                // scrollY was read before scrolling, so a tap at scrollY <= 0
                                // toggles the menu instead of hiding it.
                                if (scrollY <= 0) {
                                    flag = true;
                                } else {
                                    activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
                                }
                            } else if (realY <= eachSecHeight * 2) {
                                flag = true;
                            } else {
                                readerView.scrollByDistance(screenHeight * 2 / 3);
                                // This uses the scroll offset from before the page step. With
                                // height 1000, scrollY 4200 and comic height 5000, 5200 >= 5000,
                                // so the menu toggles.
                                if ((screenHeight + scrollY) >= readerView.getComicHeight()) {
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
                            int scrollY = readerView.getCurrentScrollY();
                            // After a drag the menu is hidden only when the offset lies strictly
                            // between the top and the last scrollable offset. With content 5000
                            // and height 1000, that means scrollY from 1 to 3999.
                            if (scrollY != 0 && scrollY < readerView.getContentHeight() - readerView.getHeight()) {
                                activity.menuPanel.hideMenu(activity.getWindow().getDecorView());
                            }
                        }
                    }
                    // Cleared so the next gesture starts from fresh coordinates.
                    downX = 0;
                    downY = 0;
                    break;
            }
        }
    }

    /**
     * Returns scroll values from clampScroll unchanged and does nothing on onScrollStopped.
     */
    static class ScrollListenerImpl implements ScrollListener {
        final CoolReadActivityPrimary owner;

        private ScrollListenerImpl(CoolReadActivityPrimary primary) {
            this.owner = primary;
        }

        /**
         * Ignores the byte argument and calls the private constructor.
         */
        ScrollListenerImpl(CoolReadActivityPrimary primary, byte b) {
            this(primary);
        }

        @Override
        public final int clampScroll(int scrollY) {
            return scrollY;
        }

        @Override
        public final void onScrollStopped() {
        }

        @Override
        public final void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The menu shows when a scroll change lands on 0 or at or past content height minus
            // view height. The t != oldt checks stop a repeated callback at the same offset from
            // reopening it.
            if (t == 0 && t != oldt) {
                owner.activity.menuPanel.showMenu(true, owner.activity.getWindow().getDecorView(), owner.activity.menuListener);
            } else if (t >= (owner.readerView.getContentHeight() - owner.readerView.getHeight()) && t != oldt) {
                owner.activity.menuPanel.showMenu(true, owner.activity.getWindow().getDecorView(), owner.activity.menuListener);
            }
        }

        @Override
        public final void onTouchEvent(MotionEvent event) {
            owner.handleTouch(event);
        }
    }

    /**
     * Fires on the Timer's own thread, not on the UI thread.
     */
    static class SaveProgressTimerTask extends TimerTask {
        final CoolReadActivityPrimary owner;

        SaveProgressTimerTask(CoolReadActivityPrimary primary) {
            owner = primary;
        }

        @Override
        public void run() {
            owner.saveProgress();
        }
    }
}
