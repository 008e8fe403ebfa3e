// Stand-in for Umeng feedback's user-info sync task: the user info stays in the agent's store; nothing is sent.
package com.umeng.fb;

public class FeedbackAgent$3 implements Runnable {
    private final FeedbackAgent agent;

    public FeedbackAgent$3(FeedbackAgent agent) {
        this.agent = agent;
    }

    @Override
    public void run() {
    }
}
