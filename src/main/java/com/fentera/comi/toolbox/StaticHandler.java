/*
 * Handler whose messages are forwarded to a listener held only weakly, running on the main looper
 * unless another is given. The caller must keep its own strong reference to the listener, or
 * messages are dropped once it is collected.
 */
package com.fentera.comi.toolbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that keeps only a weak reference to its listener, so a pending message does not keep
 * a finished screen alive.
 */
public class StaticHandler extends Handler {

    /** Gets the handler's messages; implement onMessage or handleMessage. */
    public interface StaticHandlerListener {
        /**
         * The default forwards to handleMessage, so implementing either method works. Overriding
         * onMessage bypasses handleMessage.
         */
        default void onMessage(Message msg) {
            handleMessage(msg);
        }

        default void handleMessage(Message msg) {
        }
    }

    private final WeakReference<StaticHandlerListener> listener;

    public StaticHandler(StaticHandlerListener listener) {
        this(Looper.getMainLooper(), listener);
    }

    public StaticHandler(Looper looper, StaticHandlerListener listener) {
        super(looper);
        this.listener = new WeakReference<StaticHandlerListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        StaticHandlerListener l = listener.get();
        // Once the listener has been collected, messages are silently ignored.
        if (l != null) {
            l.onMessage(msg);
        }
    }
}
