/*
 * Hosts the comic reader: it inflates scroll, render and bottom views, connects a
 * CoolReadController to the render view group, and relays pull, touch and scroll callbacks to
 * optional listeners. setComicInfo clears old content, builds per-frame effect views, lays them
 * out and posts a scroll to the saved offset. Scroll events are ignored until onContentReady sets
 * the ready flag. adjustScrollY holds or shortens scrolls at effects that must be waited for, and
 * frame loads come from scroll idle, content ready and a coalesced handler message.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fentera.comi.R;
import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.toolbox.StaticHandler;

import java.util.List;

public class CoolReaderView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<CoolReadScrollView>, CoolReadScrollView.ScrollListener {

    /**
     * The pull methods are forwarded from the pull-to-refresh callbacks, while onNextChapter and
     * onPrevChapter are raised from the controller's onFrameReady and onAllResourcesReady.
     */
    public interface CoolReadViewListener {
        void onPullDown();

        void onPullUp();

        void onPrevChapter();

        void onNextChapter();
    }

    public CoolReadScrollView scrollView;
    public CoolReadRenderView renderView;
    View contentLayout;
    View refreshView;
    public ReaderBottomView bottomView;
    public CoolReadController controller;
    CoolReaderView.CoolReadViewListener listener;
    private CoolReadScrollView.ScrollListener scrollListener;

    private long comicId;
    private long episodeId;
    /**
     * This flag is false from construction, and again after clearContent, until onContentReady
     * runs; while it is false, onScrollChanged drops every event.
     */
    private boolean ready = false;

    StaticHandler handler;
    private StaticHandler.StaticHandlerListener handlerListener;

    public CoolReaderView(Context context) {
        super(context);
        handlerListener = new CoolReaderView.HandlerListener(this);
        handler = new StaticHandler(handlerListener);
        initViews();
    }

    public CoolReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlerListener = new CoolReaderView.HandlerListener(this);
        handler = new StaticHandler(handlerListener);
        initViews();
    }

    /**
     * Inflation must come before ButterKnife.inject, because the injector looks up children inside
     * this layout. The controller is created afterwards because it is handed to the injected
     * render view's group.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.merge_view_reader_comi_cool, this);
        ButterKnife.inject(this);

        scrollView.setScrollListener(this);

        controller = new CoolReadController();
        controller.setListener(new CoolReaderView.CoolReadControllerListenerImpl(this));
        controller.setReaderView(this);
        renderView.viewGroup.setReadController(controller);
    }

    /**
     * Before the first measure pass (width 0) this only requests layout, and onSizeChanged calls
     * back here later. Otherwise the group is measured at exactly this width with unbounded
     * height, and the height it reports becomes the scrollable height of both the scroll and
     * render views.
     */
    final void updateLayout() {
        if (getMeasuredWidth() == 0) {
            requestLayout();
        } else {
            int h1 = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int h2 = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
            renderView.viewGroup.measure2(h1, h2);
            int height = renderView.viewGroup.getHeight();

            scrollView.setComiHeight(height);
            renderView.setViewSize(getWidth(), getHeight());
            renderView.setComiHeight(height);
            renderView.requestLayout();
        }
    }

    @Override
    public final void onTouch(MotionEvent motionEvent) {
        if (scrollListener != null) {
            scrollListener.onTouch(motionEvent);
        }
    }

    public void setListener(CoolReaderView.CoolReadViewListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPullDown() {
        if (listener != null) {
            listener.onPullDown();
        }
    }

    @Override
    public final void onPullUp() {
        if (listener != null) {
            listener.onPullUp();
        }
    }

    @Override
    public final void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        // An event is kept only when Y really changed and differs from the controller's offset, so
        // a move onto the offset already held is not processed twice. Example: oldY 100 and
        // currentY 140 store offset 140 with forwardDirection true, which is false only for upward
        // moves.
        if (ready && currentY != oldY && controller.scrollOffset != currentY) {
            // 只有 ready 为 true 后才处理
            controller.scrollOffset = currentY;
            controller.forwardDirection = currentY >= oldY;
            renderView.viewGroup.updateVisibleEffects();
            renderView.invalidate();
            if (scrollListener != null) {
                scrollListener.onScrollChanged(currentX, currentY, oldX, oldY);
            }
        }
    }

    public void setScrollListener(CoolReadScrollView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * When scrolling stops, frames are loaded with argument 3, rather than the 2 used by content
     * ready and refresh.
     */
    @Override
    public final void onScrollIdle() {
        if (controller != null) {
            controller.loadFrames(3);
        }
    }

    /**
     * Returns the request unchanged unless a loaded frame has an effect whose state is not 2 and
     * whose needsWait() is true. If that effect has already started, the current offset is
     * returned and the scroll holds. Otherwise the first pixel where the effect triggers is
     * returned.
     */
    @Override
    public final int adjustScrollY(int incomingScrollY) {
        if (controller == null || controller.frames == null || controller.frames.length == 0) {
            return incomingScrollY;
        }

        for (CoolFrame frameInfo : controller.frames) {
            if (frameInfo.effects == null || !frameInfo.loaded) {
                continue;
            }
            int outgoingScrollY = controller.scrollOffset;
            boolean disallow = true;
            // 如果效果没有结束, 并且其中有一个效果需要等待, 则不允许移动
            for (CoolEffectBase ev : frameInfo.effects) {
                if (ev.state == 2 || !ev.needsWait()) {
                    continue;
                }
                if (ev.started) {
                    disallow = false;
                    break;
                }

                // The range runs from the smaller to the larger value in either direction, one
                // isTriggered call per pixel in frame coordinates. Example: offset 1000, request
                // 1300, frame top 800 and a trigger at frame y 350 give 1150.
                int startAnchor = incomingScrollY > controller.scrollOffset ? controller.scrollOffset : incomingScrollY;
                int endAnchor = incomingScrollY > controller.scrollOffset ? incomingScrollY : controller.scrollOffset;

                // 会触发的话, 就移动到trigger的位置
                for (int i = startAnchor; i <= endAnchor; i ++) {
                    if (ev.isTriggered(controller, i - frameInfo.bounds.top)) {
                        outgoingScrollY = i;
                        disallow = false;
                        break;
                    }
                }

                if (disallow) {
                    continue;
                }

                // 如果有一个满足, 那么只会应用第一个.
                if (!disallow) {
                    break;
                }
            }

            // The first frame that yields a position decides the result; later frames are not
            // examined.
            if (!disallow) {
                return outgoingScrollY;
            }
        }

        return incomingScrollY;
    }

    /**
     * frameInfos must not be null, since its size is read below. clearContent runs first so the
     * ready flag, ids and old views are reset before pos is stored.
     */
    public final void setComicInfo(long comicId, long episodeId, List<FrameInfo> frameInfos, EpisodeEffectInfo effectInfo, int pos) {
        clearContent();

        this.comicId = comicId;
        this.episodeId = episodeId;

        controller.scrollOffset = pos;
        controller.forwardDirection = true;
        CoolViewGroup vg = renderView.viewGroup;

        if (effectInfo != null) {
            vg.setBackgroundColor(effectInfo.bg_color);
            controller.initFrames(frameInfos, effectInfo.effect_list);
        } else {
                controller.initFrames(frameInfos, null);
        }

        vg.clearViews();

        // A view is added only when loadFrame(i) returns true, so the group can hold fewer views
        // than frameInfos has entries.
        for (int i = 0; i < frameInfos.size(); i++) {
            final CoolEffectView effectView = new CoolEffectView(getContext());
            effectView.setReadController(controller);
            if (effectView.loadFrame(i)) {
                vg.addView(effectView);
            }
        }

        // frameIndices gets one slot more than the group's effect view count, and every slot
        // starts at -1.
        vg.frameIndices = new int[vg.effectViews.size() + 1];
        for (int i = 0; i < vg.frameIndices.length; i++) {
            vg.frameIndices[i] = -1;
        }

        // The layout is sized before the scroll is posted; the posted scroll runs after this call
        // returns and reads the offset at that time.
        updateLayout();

        // 强制让scrollview滚动到当前pos
        post(new CoolReaderView.InitialScrollRunnable(this));

        StringBuilder sb = new StringBuilder();
        sb.append("setComiInfo pos:").append(pos).append(", currenty: ").append(controller.scrollOffset);
    }

    /**
     * The old offset is read before controller.release() and decides whether the view scrolls back
     * to the top, so at offset 0 no scroll is issued.
     */
    public final void clearContent() {
        ready = false;
        comicId = 0;
        episodeId = 0;

        CoolViewGroup vg = renderView.viewGroup;
        vg.useSolidBackground = false;
        vg.clearViews();

        int pos = controller.scrollOffset;
        controller.release();
        refreshView.setVisibility(View.GONE);

        if (pos != 0) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * ready is set first so scroll events from the posted runnables reach the controller. If the
     * scroll view already sits at the stored offset, a relayout and redraw is posted; otherwise a
     * scroll to that offset is posted.
     */
    public final void onContentReady() {
        ready = true;
        if (scrollView.getScrollY() == controller.scrollOffset) {
            post(new CoolReaderView.RelayoutRunnable(this));
        } else {
            post(new CoolReaderView.ResumeScrollRunnable(this));
        }

        renderView.viewGroup.updateVisibleEffects();

        controller.loadFrames(2);
    }

    /**
     * A frame drawn before all its effect resources are ready asks for them; one load request is
     * pending at a time.
     */
    final void invalidateFrame() {
        // While a message 1000 is still queued, further calls add nothing, so a burst of
        // invalidations yields one loadFrames(2).
        if (!handler.hasMessages(1000)) {
            sendRefreshMessage();
        }
    }

    final void sendRefreshMessage() {
        handler.obtainMessage(1000).sendToTarget();
    }

    public int getComicHeight() {
        return renderView.getHeight();
    }

    public int getContentHeight() {
        return contentLayout.getHeight();
    }

    /**
     * Example: a group 1080 px wide and a frameWidth of 720 give 1.5. When any part is null or
     * frameWidth is 0, the method returns 1.0 instead of dividing.
     */
    public float getFrameRatio() {
        if (renderView != null && renderView.viewGroup != null &&
            controller != null && controller.frameWidth != 0) {
            return (float) renderView.viewGroup.getWidth() / (float) controller.frameWidth;
        }
        return 1.0f;
    }

    /**
     * The result is the index plus one of the first frame whose loaded flag is set, so index 4
     * gives 5. It is -1 when frames is null or no frame is loaded.
     */
    public int getCurrentFrameId() {
        if (controller == null || controller.frames == null) {
            return -1;
        }
        for (CoolFrame frame: controller.frames) {
            if (frame.loaded) {
                return frame.index + 1;
            }
        }
        return -1;
    }

    /**
     * The id is mapped back to an index, and the result is the offset below that frame's top.
     * Example: offset 1500 with top 1200 gives 300.
     */
    public int getCurrentFrameScrollY() {
        if (controller != null) {
            CoolFrame frame = controller.getFrame(getCurrentFrameId() - 1);
            if (frame != null) {
                return controller.scrollOffset - frame.bounds.top;
            }
        }
        return -1;
    }

    public int getCurrentScrollY() {
        return controller == null ? 0 : controller.scrollOffset;
    }

    public final void scrollToOffset(int offset) {
        if (scrollView != null) {
            scrollView.scrollToY(offset);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateLayout();
    }

    /**
     * The volume keys move the music stream one step from its current level with the system volume
     * UI and return true. Other keys, or a missing AudioManager, fall through to
     * RelativeLayout.onKeyDown.
     */
    public final boolean handleVolumeKey(int i, KeyEvent keyEvent) {
        AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return super.onKeyDown(i, keyEvent);
        }

        int maxV = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        boolean result;

        switch (i) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, maxV - 1, AudioManager.FLAG_SHOW_UI);
                result = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, maxV + 1, AudioManager.FLAG_SHOW_UI);
                result = true;
                break;
            default:
                result = super.onKeyDown(i, keyEvent);
                break;
        }

        return result;
    }

    private static class InitialScrollRunnable implements Runnable {
        final CoolReaderView view;

        InitialScrollRunnable(CoolReaderView readerView) {
            view = readerView;
        }

        @Override
        public void run() {
            view.scrollView.scrollTo(0, view.controller.scrollOffset);
        }
    }

    /**
     * Size changes trigger a relayout, and a ready-state change shows the refresh view whose click
     * retries loading. The two ready events reach the host listener as chapter callbacks, but they
     * are skipped when the render view has no group.
     */
    private static class CoolReadControllerListenerImpl implements CoolReadController.CoolReadControllerListener {
        final CoolReaderView view;

        private CoolReadControllerListenerImpl(CoolReaderView readerView) {
            view = readerView;
        }

        @Override
        public final void onFrameSizeChanged() {
            view.updateLayout();
        }

        @Override
        public final void onFrameReadyChanged() {
            view.refreshView.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onFrameReady() {
            if (view.renderView.viewGroup == null) {
                return;
            }

            if (view.listener != null) {
                view.listener.onNextChapter();
            }
        }

        @Override
        public final void onAllResourcesReady() {
            if (view.renderView.viewGroup == null) {
                return;
            }

            if (view.listener != null) {
                view.listener.onPrevChapter();
            }
        }
    }

    private static class RelayoutRunnable implements Runnable {
        final CoolReaderView view;

        RelayoutRunnable(CoolReaderView readerView) {
            view = readerView;
        }

        @Override
        public void run() {
            view.updateLayout();
            view.renderView.invalidate();
        }
    }

    private static class ResumeScrollRunnable implements Runnable {
        final CoolReaderView view;

        ResumeScrollRunnable(CoolReaderView readerView) {
            view = readerView;
        }

        @Override
        public void run() {
            view.scrollView.scrollTo(0, view.controller.scrollOffset);
        }
    }

    /**
     * Only what == 1000, the message sent by sendRefreshMessage, has any effect.
     */
    private static class HandlerListener implements StaticHandler.StaticHandlerListener {
        final CoolReaderView view;

        HandlerListener(CoolReaderView readView) {
            view = readView;
        }

        @Override
        public final void onMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    view.controller.loadFrames(2);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
