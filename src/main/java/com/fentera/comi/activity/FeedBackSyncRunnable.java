/*
 * Runs on a worker thread and starts a FeedbackAgent$3, built from the activity's feedbackAgent,
 * on one more new thread.
 */
package com.fentera.comi.activity;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.FeedbackAgent$3;

class FeedBackSyncRunnable implements Runnable {
    final FeedBackActivity activity;

    FeedBackSyncRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FeedbackAgent agent = activity.feedbackAgent;
        new Thread(new FeedbackAgent$3(agent)).start();
    }
}
