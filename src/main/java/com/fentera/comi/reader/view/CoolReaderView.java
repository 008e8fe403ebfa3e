/*
 * A pull-to-refresh comic reader built from an inflated layout: a scroll view holding the render
 * view and a footer. One FrameModel is shared by this view and the render view's renderer. Scroll
 * and touch callbacks from the scroll content write the scroll position into the model, give
 * touches to frame elements and redraw the render view. The model calls back through two inner
 * callback classes to redraw, to ask for loads (a message to uiHandler) and to force a relayout.
 * Page, pull, reward and first/last-frame events go out to the ReaderEventListener. getFrameRatio
 * converts between view pixels and the model's comic units.
 */
package com.fentera.comi.reader.view;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentera.comi.utils.MessageHandler;
import com.fentera.comi.utils.PrefUtil;
import com.fentera.comi.utils.StringUtils;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.reader.R;
import com.fentera.comi.reader.pullrefresh.PullRefreshBase;
import com.fentera.comi.task.business.FrameListTask;

import java.util.Iterator;

public class CoolReaderView extends RelativeLayout implements View.OnClickListener, PullRefreshBase.OnRefreshListener<ReaderScrollView>, ReaderScrollView.ScrollListener {

    // UI
    PullRefreshCoolScrollView scrollView;
    /**
     * Draws the frames; its renderer is bound to frameModel in initViews and measured in
     * updateLayoutSize.
     */
    CoolReadRenderView renderView;
    LinearLayout contentLayout;
    /**
     * 刷新按钮
     */
    View refreshView;
    /**
     * 漫画显示控件
     */
    ReaderScrollView scrollContent;
    /**
     * 页尾显示控件
     */
    public FooterView frameView;

    /**
     * Non-zero marks an open comic and gates the scroll restore in message 1001; resetReader sets
     * it back to 0.
     */
    long frameId;
    /**
     * Shared with the renderer, which is bound to it in initViews, so scrollY and the frame list
     * written here are what gets drawn.
     */
    FrameModel frameModel;

    /**
     * 滚动及触摸回调
     */
    private ScrollListener scrollListener;
    private ReaderEventListener listener;

    /**
     * While false, onScrollPositionChanged ignores every scroll, so the model's scrollY is left as
     * it is.
     */
    boolean ready = false;
    /**
     * Scroll position in comic units; message 1001 multiplies it by the frame ratio to get the
     * pixel scrollY it restores.
     */
    int scrollOffset = 0;

    public CoolReaderView(Context context) {
        super(context);
        initViews();
    }

    public CoolReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.cool_reader_view, this);

        scrollView = (PullRefreshCoolScrollView) findViewById(R.id.cool_scroll_view);
        renderView = (CoolReadRenderView) findViewById(R.id.cool_read_render_view);
        contentLayout = (LinearLayout) findViewById(R.id.layout_read_scroll_content);
        refreshView = findViewById(R.id.iv_read_refresh);
        // The footer is added to the scroll content only if it supplies a view, so a footer
        // without a view is kept but never shown.
        frameView = new DefaultFooterView(getContext());

        if (frameView.getView() != null) {
            contentLayout.addView(frameView.getView());
        }
        refreshView.setOnClickListener(this);
        scrollContent = (ReaderScrollView) scrollView.getRefreshableView();
        scrollContent.setScrollListener(this);

        // Both callbacks are set before the renderer is bound, so the model can call back as soon
        // as the renderer uses it.
        frameModel = new FrameModel();
        frameModel.rewardCallback = new ReaderRewardCallback();
        frameModel.renderCallback = new RenderCallback();
        renderView.renderer.bind(frameModel);

        scrollView.setOnRefreshListener(this);
        // Releasing a pull reports onPullStart, and the pull control going back to its initial
        // state reports onPullEnd.
        scrollView.setPullListener(new PullRefreshCoolScrollView.PullListener() {
            @Override
            public void onRelease() {
                if (listener != null) {
                    listener.onPullStart();
                }
            }

            @Override
            public void onInit() {
                if (listener != null) {
                    listener.onPullEnd();
                }
            }
        });
    }

    /**
     * 按下的时间
     */
    private long pressTime = 0;

    /**
     * Runs the model's loads and the scroll restore on uiHandler's thread, so requests from the
     * model do not load inside the caller's stack.
     */
    private MessageHandler.MessageCallback handlerCallback = new MessageHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Sent by RenderCallback.requestLoad; it always loads with argument 2, the same call
            // the refresh button makes.
            case 1000: {
                frameModel.load(2);
                break;
            }
            case 1001: {
                if (frameId != 0) {
                    // getFrameRatio is 0 only while the renderer's content width is 0. The message
                    // reposts itself every 50 ms until that changes, so the conversion below never
                    // uses a ratio of 0.
                    if (getFrameRatio() == 0) {
                        // 比例尚未就绪, 稍后重试
                        uiHandler.sendEmptyMessageDelayed(1001, 50);
                        break;
                    }
                    // 按当前比例恢复滚动位置
                    frameModel.scrollY = (int) (scrollOffset * getFrameRatio());
                    // scrollTo runs in a posted runnable, so it happens after this message
                    // returns, once the render view has had a chance to lay out at the new size.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            scrollContent.scrollTo(0, frameModel.scrollY);
                        }
                    });
                }
                break;
            }
            default:
            }
        }
    };

    /**
     * Handler for message 1000 (load), message 1001 (scroll restore) and delayed runnables from
     * RenderCallback.postOnUiDelayed.
     */
    MessageHandler uiHandler = new MessageHandler(handlerCallback);

    /**
     * UI事件回调
     */
    private final class ReaderRewardCallback implements FrameModel.RewardCallback {
        /**
         * Both frame-ready events are passed on only while the render view has a renderer and a
         * listener is set; otherwise they are dropped.
         */
        @Override
        public void firstFrameReady() {
            if (renderView.renderer != null && listener != null) {
                listener.onFirstFrame();
            }
        }

        @Override
        public void lastFrameReady() {
            if (renderView.renderer != null && listener != null) {
                listener.onLastFrame();
            }
        }

        @Override
        public void showRefresh() {
            refreshView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRewardReady(FrameListTask.ReadRewardInfo rewardInfo) {
            if (listener != null) {
                listener.onRewardReady(rewardInfo);
            }
        }

        @Override
        public void relayout() {
            // The model asks for this when its content size changes, so the renderer is measured
            // again and the new comic height reaches both scroll views.
            updateLayoutSize();
        }
    }

    /**
     * Lets the model redraw and schedule work without a reference to the views; each invalidate
     * variant does nothing once renderView is null.
     */
    private final class RenderCallback implements FrameModel.RenderCallback {
        @Override
        public void invalidate() {
            if (renderView != null) {
                renderView.invalidate();
            }
        }

        @Override
        public void postInvalidate() {
            if (renderView != null) {
                renderView.postInvalidate();
            }
        }

        @Override
        public void invalidateDelayed(long delay) {
            if (renderView != null) {
                renderView.postInvalidateDelayed(delay);
            }
        }

        @Override
        public void requestLoad() {
            // The load does not run here; it runs when uiHandler handles message 1000, so a
            // request made while drawing or scrolling finishes first.
            uiHandler.obtainMessage(1000).sendToTarget();
        }

        @Override
        public void postOnUiDelayed(Runnable runnable, long delayMillis) {
            // postOnUiDelayed goes through uiHandler, while postOnViewDelayed goes through this
            // view's own queue.
            uiHandler.postDelayed(runnable, delayMillis);
        }

        @Override
        public void postOnViewDelayed(Runnable runnable, long delayMillis) {
            postDelayed(runnable, delayMillis);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateLayoutSize();
    }

    final void updateLayoutSize() {
        // Before the first measure the width is 0 and the renderer cannot be sized, so a layout is
        // requested and the work waits for the next size change.
        if (getMeasuredWidth() == 0) {
            requestLayout();
            return;
        }

        ReadRenderer renderer = renderView.renderer;

        // 按宽充满的情况重算
        int wSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
        // The renderer is measured with this view's exact width and an unlimited height, so it
        // reports the full comic height for that width rather than fitting the screen.
        renderer.measure(wSpec, hSpec);

        // The same height goes to the scroll content and to the render view, whose onMeasure uses
        // it when given an UNSPECIFIED height spec.
        final int contentHeight = renderer.getComiHeight();
        scrollContent.setComiHeight(contentHeight);

        // update frame model
        frameModel.viewWidth = getWidth();
        // The model keeps the actual laid-out size, which can differ from the measured size used
        // above.
        frameModel.viewHeight = getHeight();

        // requestLayout is needed because setComiHeight only stores the value; without it the
        // render view keeps its old height.
        renderView.setComiHeight(contentHeight);
        renderView.requestLayout();
    }

    /**
     * 重置漫画控件
     */
    public final void resetReader() {
        frameId = 0;
        ReadRenderer renderer = renderView.renderer;
        // The renderer is disabled before it and the model are reset.
        renderer.enabled = false;
        renderer.reset();
        // scrollY is read before frameModel.reset(), so the check below uses the position from
        // before the reset.
        final int scrollY = frameModel.scrollY;
        frameModel.reset();
        refreshView.setVisibility(View.GONE);
        // The content is scrolled back to the top only when it was away from it, so an unscrolled
        // reader starts no scroll animation.
        if (scrollY != 0) {
            scrollContent.smoothScrollTo(0, 0);
        }
    }

    /**
     * 重置下拉控件并设置首尾标记
     * 
     * @param prev
     *            是否为首个
     * @param now
     *            是否为末个
     */
    public final void setPullFlags(boolean prev, boolean now) {
        // The pull state is reset first, so the new first/last flags apply to a control in its
        // initial state.
        scrollView.resetState();
        scrollView.setIsFirst(prev);
        scrollView.setIsLast(now);
    }

    @Override
    public final void onRefreshBottom() {
        if (frameModel != null) {
            // Pulling past the bottom loads with argument 3, unlike the argument 2 used by the
            // refresh button and requestLoad.
            frameModel.load(3);
        }
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        boolean handled = false;
        int realY = (int) event.getY();

        if (frameModel != null && frameModel.frames != null) {
            // 交给点击位置所在帧的元素处理
            for (FrameItem item : frameModel.frames) {
                // The touch Y plus the scroll offset gives the content coordinate that is compared
                // with the frame bounds.
                int contentY = (int) (event.getY() + frameModel.scrollY);
                // Bounds are inclusive at both ends, so a point on a shared edge goes to the
                // earlier frame in the array.
                if (item.bounds != null && contentY >= item.bounds.top && contentY <= item.bounds.bottom) {
                    if (item.elements != null) {
                        Iterator<FrameElement> iterator = item.elements.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().handleTouch(event, contentY)) {
                                handled = true;
                                break;
                            }
                        }
                    }
                    // Only the first frame containing the point is tried; if none of its elements
                    // handles the touch, later frames are not checked.
                    break;
                }
            }
        }

        // A touch consumed by a frame element skips the press timing and never reaches
        // scrollListener.
        if (handled) {
            return;
        }

        // Converts the touch into comic units by dividing by the ratio. With a ratio of 0.5, a
        // touch at x 100 gives mX 200.
        int mX = (int) (((int) event.getX() / getFrameRatio()));
        int mY = (int) (realY / getFrameRatio() + getCurrentRatioScrollY());

        // 按键
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            pressTime = System.currentTimeMillis();
            break;
        case MotionEvent.ACTION_UP:
            // A press held for more than 4000 ms, with the see_all_set preference on, shows the
            // touch point in comic units in a dialog.
            if (System.currentTimeMillis() - pressTime > 4000 && PrefUtil.getBoolean("see_all_set")) {
                new AlertDialog.Builder(getContext()).setTitle(R.string.app_name).setMessage(String.format("x:%d, y:%d", mX, mY)).show();
            }
            break;
        default:
            break;
        }

        if (scrollListener != null) {
            scrollListener.handleTouch(event);
        }

    }

    @Override
    public final void notifyRefreshStart() {
        if (listener != null) {
            listener.onPageStart();
        }
    }

    @Override
    public final void notifyLoadFinish() {
        if (listener != null) {
            listener.onPageEnd();
        }
    }

    @Override
    public final int toContentY(int ghostY) {
        if (frameModel != null) {
            // With no model, coordinates come back as they went in.
            return frameModel.toContentY(ghostY);
        }
        return ghostY;
    }

    @Override
    public final void onScrollPositionChanged(int currentX, int currentY, int preX, int preY) {
        // While ready is false, scrolls change neither the model nor the listener.
        if (!ready) {
            return;
        }

        if (currentY != preY) {
            // A position the model already has, as after the scroll restore in message 1001, is
            // not processed again.
            if (frameModel.scrollY == currentY) {
                return;
            }

            frameModel.scrollY = currentY;
            // Equal positions count as scrolling down; only a smaller Y is scrolling up.
            frameModel.scrolledDown = currentY >= preY;
            renderView.renderer.onScroll();
            renderView.invalidate();

            if (scrollListener != null) {
                scrollListener.onScrollPositionChanged(currentX, currentY, preX, preY);
            }
        }
    }

    public final boolean handleVolumeKey(int keyCode, KeyEvent event) {
        int value;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int volume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
            switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Both volume keys change the music stream by one step and show the system volume
                // UI. Other keys, or a missing AudioManager, go to the default key handling.
                value = volume + 1;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                value = volume - 1;
                break;
            default:
                return super.onKeyDown(keyCode, event);
            }
            audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public float getFrameRatio() {
        // The ratio is renderer content width over the model's total height; when anything is
        // missing or totalHeight is 0 it is 1, so the conversions using it leave values as they
        // are.
        if (renderView != null && renderView.renderer != null && frameModel != null && frameModel.totalHeight != 0) {
            return ((float) renderView.renderer.getContentWidth() / frameModel.totalHeight);
        }
        return 1;
    }

    /**
     * 获取当前漫画的当前帧ID
     */
    public int getCurrentFrameId() {
        if (frameModel != null && frameModel.frames != null) {
            for (FrameItem item : frameModel.frames) {
                if (item.current) {
                    // Returns the 1-based position of the first frame marked current, for example
                    // 3 for index 2, or -1 if none is marked.
                    return item.index + 1;
                }
            }
        }
        return -1;
    }

    public int getComicHeight() {
        // Converts the render view's pixel height into comic units; with a ratio of 0.5, a height
        // of 1000 gives 2000.
        return (int) (renderView.getHeight() / getFrameRatio());
    }

    public int getContentHeight() {
        return (int) (contentLayout.getHeight() / getFrameRatio());
    }

    /**
     * 将当前的滚动偏移量按当前漫画比例换算
     */
    public int getCurrentRatioScrollY() {
        // Converts the pixel scroll offset into comic units, the same unit handleTouch uses for
        // mY.
        if (frameModel != null) {
            return (int) (frameModel.scrollY / getFrameRatio());
        }
        return 0;
    }

    /**
     * 获取当前帧Y方向上的偏移
     */
    public int getCurrentFrameScrollY() {
        if (frameModel != null) {
            FrameItem frameItem = frameModel.getFrame(getCurrentFrameId() - 1);
            if (frameItem != null) {
                // This is the distance scrolled into the current frame; the frame is looked up
                // with the 1-based id turned back into an index.
                return frameModel.scrollY - frameItem.bounds.top;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_read_refresh) {
            // The button hides itself, clears the loaded frames and loads with argument 2 again,
            // the same load message 1000 asks for.
            refreshView.setVisibility(View.GONE);
            frameModel.clearFrames();
            frameModel.load(2);
        }
    }

    void setEggReward(FrameListTask.ReadRewardInfo reward) {
        // Rewards of any type other than read_embed and read_float are ignored.
        if (frameModel != null && reward != null && frameModel != null && frameModel.frames != null) {

            if (StringUtils.isEqual(reward.reward_type, "read_embed")) {
                // 插入
                int frameHeight = 0;
                // Frame heights are added in order until the running total reaches embed_y. The
                // reward goes into that frame at embed_y's offset within it. With heights 800 and
                // 600 and embed_y 1000, the second frame is chosen at offset 600 - (1400 - 1000) =
                // 200. An embed_y beyond the total height adds nothing.
                for (FrameItem frameItem : frameModel.frames) {
                    if (frameItem.info != null) {
                        frameHeight += frameItem.info.frame_height;
                        if (reward.embed_y <= frameHeight) {
                            RewardFrame reward2 = new RewardFrame(frameModel, frameItem.info.frame_id, frameItem.getEndId() + 10, reward, frameItem.info.frame_height - (frameHeight - reward.embed_y));
                            reward2.owner = frameModel;
                            reward2.item = frameItem;
                            frameItem.addReward(reward2);
                            break;
                        }
                    }
                }
            } else if (StringUtils.isEqual(reward.reward_type, "read_float")) {
                // 悬浮
                if (frameModel.frames.length > 0) {
                    // 插入悬浮蛋控件
                    FrameItem eggFrame = new FrameItem(frameModel.frames.length + 10);
                    // The floating egg gets its own frame item, sized and offset like the first
                    // frame but not added to the frame array.
                    eggFrame.info = new FrameInfo();
                    eggFrame.info.fixed_frame_height = frameModel.frames[0].info.fixed_frame_height;
                    eggFrame.info.fixed_frame_width = frameModel.frames[0].info.fixed_frame_width;
                    eggFrame.offsetX = frameModel.frames[0].offsetX;
                    eggFrame.offsetY = frameModel.frames[0].offsetY;

                    // 创建悬浮蛋
                    RewardFrame reward2 = new RewardFrame(frameModel, frameModel.frames[frameModel.frames.length - 1].info.frame_id + 10, 1, reward, 0);
                    // One RewardFrame is shared by every trigger through a single Source.
                    reward2.owner = frameModel;
                    reward2.item = eggFrame;

                    RewardTrigger.Source source = new RewardTrigger.Source();
                    source.reward = reward2;

                    // 为所有帧添加触发器
                    for (FrameItem frameItem : frameModel.frames) {
                        // Every frame with info gets its own trigger, all pointing to the same
                        // floating reward, so any of these frames can set it off.
                        if (frameItem.info != null) {
                            RewardTrigger trigger = new RewardTrigger(source);
                            trigger.owner = frameModel;
                            trigger.item = frameItem;
                            frameItem.addTrigger(trigger);
                        }
                    }
                }
            }
        }
    }

    // =====================
    // 常规Getter/Setter
    // =====================

    public void setScrollListener(ReaderScrollView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setListener(ReaderEventListener listener) {
        this.listener = listener;
    }

    public interface ReaderEventListener {
        void onPullStart();

        void onPullEnd();

        void onPageStart();

        void onPageEnd();

        void onRewardReady(FrameListTask.ReadRewardInfo rewardInfo);

        void onFirstFrame();

        void onLastFrame();
    }

}
