/*
 * Runs ComiTaskBase tasks on a thread pool whose waiting tasks sit in a priority queue ordered by
 * compareTo. There are two lazily built shared executors, a normal one and a smaller low-priority
 * one. Each has its own pool, queue, Volley Network used by performVolley, and main-thread event
 * delivery. submit stamps the task with its executor, and the pool's hooks keep runningTasks
 * current so key lookups and cancellation reach both waiting and running tasks.
 */
package com.fentera.comi.task;

import android.os.Build;

import com.android.volley.Network;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.impl.client.DefaultHttpClient;

import java.util.ArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务调度器
 */
public class ComiTaskExecutor {
    private static final String TAG = ComiTaskExecutor.class.getSimpleName();

    private static final Object instanceLock = new Object();
    private static final Object lowPriorityLock = new Object();

    private static ComiTaskExecutor instance = null;
    private static ComiTaskExecutor lowPriorityInstance = null;

    final PriorityBlockingQueue<Runnable> queue;

    ComiTaskEventDelivery delivery = new MainThreadDelivery();
    Network network;

    final ArrayList<ComiTaskBase> runningTasks = new ArrayList<>();

    private ThreadPoolExecutor pool;

    private ComiTaskExecutor(int coreSize, int maxSize, int deadline) {
        queue = new PriorityBlockingQueue<>();
        pool = new ComiThreadPoolExecutor(this, coreSize, maxSize, deadline);

        HttpStack stack;
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new HurlStack();
        } else {
            stack = new HttpClientStack(new DefaultHttpClient());
        }

        network = new BasicNetwork(stack);
    }

    public static ComiTaskExecutor getInstance() {
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    // 10 core threads, 20 at most, and 2 seconds of idle time before threads above
                    // the core end.
                    instance = new ComiTaskExecutor(10, 20, 2);
                }
            }
        }

        return instance;
    }

    public static ComiTaskExecutor getLowPriorityInstance() {
        if (null == lowPriorityInstance) {
            synchronized (lowPriorityLock) {
                if (null == lowPriorityInstance) {                
                    lowPriorityInstance = new ComiTaskExecutor(5, 10, 1);
                }
            }
        }

        return lowPriorityInstance;
    }

    /**
     * Only the static references are cleared; tasks already submitted carry on, and the next
     * getter call builds a new executor.
     */
    public static void destroyInstances() {
        synchronized (instanceLock) {
            instance = null;
        }

        synchronized (lowPriorityLock) {
            lowPriorityInstance = null;
        }
    }

    public final int cancelByKey(Object key) {
        int nCount = 0;
        ComiTaskBase task;
        // The array is twice the current count so that toArray can still fill it if tasks are
        // queued in the meantime; slots past the last task stay null and are skipped.
        Object[] tasks = new Object[queue.size() * 2];
        queue.toArray(tasks);
        for (Object t : tasks) {
            if (t != null && ((ComiTaskBase) t).key != null && ((ComiTaskBase) t).key.equals(key)) {
                task = (ComiTaskBase) t;
                // Removed tasks never run and get no events, and only these removals are counted.
                queue.remove(task);
                nCount++;
            }
        }
        
        synchronized (runningTasks) {
            // Running tasks are only flagged through cancel and are not counted.
            for (ComiTaskBase t : runningTasks) {
                if (t.key != null && t.key.equals(key)) {
                    task = t;
                    task.cancel();
                }
            }
        }

        return nCount;
    }

    public final void submit(ComiTaskBase task) {
        task.executor = this;
        // If fewer than coreSize threads exist, the task starts at once on a new thread; otherwise
        // it waits in queue, where priority decides the order.
        pool.execute(task);
    }

    public final ComiTaskBase findByKey(Object key) {
        // Waiting tasks are searched before running ones, and the first equal key wins.
        for (Object t : queue) {
            if (t != null &&
                ((ComiTaskBase) t).key != null && ((ComiTaskBase) t).key.equals(key))
            {
                return (ComiTaskBase) t;                
            }
        }
        
        synchronized (runningTasks) {
            for (ComiTaskBase task : runningTasks) {
                if (task.key != null && task.key.equals(key)) {
                    return task;
                }
            }
        }
        
        return null;
    }
    
    public final void cancelAllTasks() {
        queue.clear();
        synchronized (runningTasks) {
            for (ComiTaskBase task : runningTasks) {
                task.cancel();
            }
        }
    }

    static class ComiThreadPoolExecutor extends ThreadPoolExecutor {
        
        final ComiTaskExecutor executor;
        
        public ComiThreadPoolExecutor(ComiTaskExecutor executor, int coreSize, int maxSize, int deadline) {
            // The executor's priority queue becomes the pool's work queue, which lets cancelByKey
            // and findByKey see waiting tasks; deadline is the keep-alive in seconds.
            super(coreSize, maxSize, deadline, TimeUnit.SECONDS, executor.queue);
            this.executor = executor;
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            synchronized (executor.runningTasks) {
                // The cast holds for tasks that submit passes in, which are all ComiTaskBase.
                executor.runningTasks.add((ComiTaskBase)r);
            }
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            synchronized (executor.runningTasks) {
                // Runs after doWork returns or throws, so a finished task drops out of key
                // lookups.
                executor.runningTasks.remove(r);
            }
        }
    }
}
