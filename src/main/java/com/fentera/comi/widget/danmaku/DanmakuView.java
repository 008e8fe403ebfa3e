/*
 * Draws and handles taps on scrolling comments, which are driven by an engine running on its own
 * HandlerThread. Callers post work to the engine as Message codes: 100 adds an item, 107 clears
 * and 106 pauses. waitFrame and notifyFrame form a handshake: waitFrame posts an invalidate and
 * blocks until onDraw has let the engine draw and then signals. Layout passes the view size to the
 * engine's controller. Detaching quits the thread, and the next attach builds a new engine and
 * re-applies the listener and the last size.
 */
package com.fentera.comi.widget.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 弹幕的View,处理触屏和弹幕的绘制
 */
public class DanmakuView extends View implements DanmakuSurface {
    public interface OnSizeChangeListener {
        void onSizeChanged(int height);
    }

    /**
     * Handler bound to the looper of thread, so messages sent to it run on that thread and not on
     * the caller's.
     */
    public DanmakuEngine engine                 = null;
    public HandlerThread thread                 = null;

	/**
	 * lock guards frameReady, which is set on the UI thread in onDraw and consumed by the thread
	 * blocked in waitFrame.
	 */
	private final Object lock                   = new Object();
	private boolean frameReady                  = false;
    /**
     * Height in pixels of a bottom strip that onDraw keeps clear of comments.
     */
    private float drawPaddingBottom             = 0F;

    private int viewWidth                       = 0;
    private int viewHeight                      = 0;
    private OnSizeChangeListener sizeChangeListener     = null;
    private DanmakuListener danmakuListener             = null;
    /**
     * Item hit by the last ACTION_DOWN, kept until ACTION_UP to decide whether a click happened.
     */
    private DanmakuItem     pressedItem         = null;

    public DanmakuView(Context context) {
        super(context);
        initEngine(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEngine(context);
    }

    private void initEngine(Context context) {
        // Quits any earlier thread so two engine threads never run for one view.
        if (thread != null) {
            thread.quit();
            thread = null;
        }

        thread  = new HandlerThread("ComiDanmaku", android.os.Process.THREAD_PRIORITY_DEFAULT);
        thread.start();
        engine  = new DanmakuEngine(thread.getLooper(), context, this);
    }

    /**
     * Surface 在当前线程运行,外界强制刷新弹幕,调用等待
     */
    @Override
    public final void waitFrame() {
        // From Jelly Bean on, the invalidate is posted for the next animation frame; older
        // versions use a plain postInvalidate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }

        synchronized (lock) {
            // Waits in 200 ms slices and re-checks the flag, so a timeout or spurious wakeup keeps
            // waiting, while a frame signalled before the wait returns at once.
            while (!frameReady) {
                try {
                    lock.wait(200);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps waiting for a frame.
                    e.printStackTrace();
                }
            }
            // Clearing the flag makes each call consume exactly one frame signal.
            frameReady = false;
        }
	}

    @Override
    public final void addDanmaku(DanmakuItem item) {
        if (engine != null && item != null) {
            Message msg = engine.obtainMessage();
            msg.what    = 100;
            msg.obj     = item;

            engine.sendMessage(msg);
        }
    }

    @Override
    public final void clearDanmaku() {
        if (engine != null) {
            // 先移除所有未处理的消息,再发送清空消息
            for (int w = 100; w <= 108; w++) {
                engine.removeMessages(w);
            }
            engine.sendEmptyMessage(107);
        }
    }

    @Override
    public final void pauseDanmaku() {
        if (engine != null) {
            engine.sendEmptyMessage(106);
        }
    }

    /**
     * 通知 动画引擎 绘制完成
     */
    public final void notifyFrame() {
        synchronized (lock) {
            frameReady = true;
            lock.notifyAll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking removes the pointer index bits, so a secondary pointer action does not match
        // DOWN or UP.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (engine != null) {
                    pressedItem = engine.controller != null ? engine.controller.findDanmakuAt(ev.getX(), ev.getY()) : null;
                    if (pressedItem != null) {
                        // Returning true without calling super claims the gesture, so the matching
                        // ACTION_UP comes back here.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A click fires only if the finger is still over the same item on release; sliding
                // off cancels it.
                if (pressedItem != null && pressedItem.hitTest(ev.getX(), ev.getY())) {
                    if (danmakuListener != null) {
                        danmakuListener.onDanmakuClick(pressedItem);
                    }
                }
                pressedItem = null;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawPaddingBottom > 0) {
            // 裁减底部区域
            canvas.save();
            // For example, with a 600 px canvas and a padding of 50, comments are drawn only in
            // rows 0 to 550.
            canvas.clipRect(0F, 0F, canvas.getWidth(), canvas.getHeight() - drawPaddingBottom);
            if (engine != null) {
                engine.draw(canvas);
            }
            canvas.restore();
        } else if (engine != null){
            engine.draw(canvas);
        }
        // Signals even when the engine is null, so a thread blocked in waitFrame is always
        // released after a draw.
        notifyFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed && engine != null) {
            // Stored so onAttachedToWindow can give the size to a newly built engine.
            viewWidth   = right - left;
            viewHeight  = bottom - top;
            engine.controller.setSize(viewWidth, viewHeight);

            if (sizeChangeListener != null) {
                sizeChangeListener.onSizeChanged(viewHeight);
            }
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // thread is null only after a detach, so this rebuilds the engine just for a reattached
        // view.
        if (thread == null) {
            initEngine(getContext());
            // Passes the stored listener to the new controller, which otherwise would have none.
            setDanmakuListener(danmakuListener);
            if (engine.controller != null && viewWidth > 0 && viewHeight > 0) {
                engine.controller.setSize(viewWidth, viewHeight);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (thread != null) {
            thread.quit();
            thread = null;
        }
        // Release an engine thread that may be waiting for a frame that will not be drawn.
        notifyFrame();
        super.onDetachedFromWindow();
    }

    @Override
    public void setAdditionalSpeed(float speed) {
        if (engine != null) {
            engine.additionalSpeed = speed;
        }
    }

    public void setDanmakuListener(DanmakuListener listener) {
        // Kept on the view as well as the controller so it survives the engine being rebuilt.
        danmakuListener  = listener;
        if (engine != null && engine.controller != null) {
            engine.controller.setDanmakuListener(listener);
        }
    }

    @Override
    public void setDrawPaddingBottom(float padding) {
        drawPaddingBottom = padding;
    }

    @Override
    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        sizeChangeListener = listener;
        if (sizeChangeListener != null) {
            // Reports the current height at once, which is 0 until the first layout with a size
            // change.
            sizeChangeListener.onSizeChanged(viewHeight);
        }
    }


}
