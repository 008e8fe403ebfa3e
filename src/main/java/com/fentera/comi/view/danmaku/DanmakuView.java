/*
 * Hosts the comments on screen and bridges the handler thread and the UI thread. init starts a
 * looper thread carrying a DanmakuHandler, and public calls become messages to it. The handler's
 * update thread calls drawAndWait, which requests a redraw and blocks until onDraw has drawn a
 * frame through the handler and set frameDrawn. Updates therefore advance at most once per drawn
 * frame. onLayout pushes each new size to the box and the size listener.
 */
package com.fentera.comi.view.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.AttributeSet;
import android.view.View;

public class DanmakuView extends View implements IDanmakuView {

    public interface OnDanmakuViewSizeChangeListener {
        void onSizeChanged(int height);
    }

    public DanmakuHandler handler = null;
    public HandlerThread handlerThread = null;

    private final Object lock = new Object();
    /**
     * Set by onDraw and consumed by drawAndWait; guarded by lock.
     */
    private boolean frameDrawn = false;
    /**
     * Height at the bottom kept free of comments by clipping in onDraw.
     */
    private float drawPaddingBottom = 0.0f;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private OnDanmakuViewSizeChangeListener sizeListener = null;

    public DanmakuView(Context context) {
        super(context);
        init(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        handlerThread = new HandlerThread("SampleDanmaku", Process.THREAD_PRIORITY_DEFAULT);
        handlerThread.start();
        handler = new DanmakuHandler(handlerThread.getLooper(), context, this);
    }

    public void setDrawPaddingBottom(float padding) {
        this.drawPaddingBottom = padding;
    }

    @Override
    public final void drawAndWait() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }
        synchronized (lock) {
            // Waits in 200 ms steps until a frame has been drawn, then clears the flag so the next
            // call waits for a new frame.
            while (!frameDrawn) {
                try {
                    lock.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            frameDrawn = false;
        }
    }

    @Override
    public final void addDanmaku(Danmaku danmaku) {
        if (handler != null && danmaku != null) {
            DanmakuHandler danmakuHandler = handler;
            Message msg = danmakuHandler.obtainMessage();
            msg.what = 100;
            msg.obj = danmaku;
            danmakuHandler.sendMessage(msg);
        }
    }

    @Override
    public final void reset() {
        if (handler != null) {
            DanmakuHandler danmakuHandler = handler;
            // Pending adds, starts and removals are discarded so that none queued earlier runs
            // after the clear.
            danmakuHandler.removeMessages(100);
            danmakuHandler.removeMessages(102);
            danmakuHandler.removeMessages(101);
            danmakuHandler.removeMessages(106);
            danmakuHandler.sendEmptyMessage(107);
        }
    }

    @Override
    public final void removeBelowScreen() {
        if (handler != null) {
            handler.sendEmptyMessage(106);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawPaddingBottom <= 0.0f) {
            if (handler != null) {
                handler.draw(canvas);
            }
        } else {
            canvas.save();
            // The clip removes drawPaddingBottom pixels from the bottom; save and restore keep it
            // from affecting later drawing.
            canvas.clipRect(0.0f, 0.0f, (float) canvas.getWidth(), ((float) canvas.getHeight()) - drawPaddingBottom);
            if (handler != null) {
                handler.draw(canvas);
            }
            canvas.restore();
        }
        // Signalled on every redraw, even when no handler exists, so drawAndWait can return.
        synchronized (lock) {
            frameDrawn = true;
            lock.notifyAll();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only a changed layout updates the box, and the new height reaches the listener as well.
        if (changed) {
            if (handler != null) {
                viewWidth = right - left;
                viewHeight = bottom - top;
                handler.box.setSize(viewWidth, viewHeight);
                if (sizeListener != null) {
                    sizeListener.onSizeChanged(viewHeight);
                }
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnSizeChangeListener(OnDanmakuViewSizeChangeListener listener) {
        sizeListener = listener;
        // A new listener receives the current height at once, which is 0 before the first layout.
        if (sizeListener != null) {
            sizeListener.onSizeChanged(viewHeight);
        }
    }

    @Override
    public void setAdditionalSpeed(float speed) {
        if (handler != null) {
            // Read by the handler on each draw.
            handler.additionalSpeed = speed;
        }
    }
}
