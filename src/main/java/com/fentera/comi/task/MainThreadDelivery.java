/*
 * Delivers task events by posting them to the main thread's Handler, where the task's onEvent runs
 * unless the task was cancelled by then.
 */
package com.fentera.comi.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 将结果送到MainThread执行
 */
public class MainThreadDelivery implements ComiTaskEventDelivery {

    private final Executor executor;
    
    public MainThreadDelivery() {
        // The handler is bound to the main looper, so this object can be built on any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
    
    @Override
    public final void deliver(ComiTaskBase task, ComiTaskEvent event) {
        executor.execute(new EventDeliveryRunnable(this, task, event));
    }

    static class EventDeliveryRunnable implements Runnable {

        final MainThreadDelivery delivery;
        private final ComiTaskBase task;
        private final ComiTaskEvent event;

        public EventDeliveryRunnable(MainThreadDelivery delivery, ComiTaskBase task, ComiTaskEvent event) {
            this.delivery = delivery;
            this.task = task;
            this.event = event;
        }
        
        @Override
        public void run() {
            // If this task has been canceled, do not deliver.
            if (task.cancelled) {
                // The check runs when the main thread runs the post, so events queued before
                // cancel are dropped too.
                return;
            }
            
            task.onEvent(event);
        }
    }
}
