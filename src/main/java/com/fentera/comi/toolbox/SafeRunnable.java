/*
 * Wraps a Runnable so that a RuntimeException it throws is printed rather than propagated; a null
 * task does nothing.
 */
package com.fentera.comi.toolbox;

/**
 * Runs a task posted to a view later; a failure of the task (its view gone meanwhile) is logged
 * instead of ending the app.
 */
public class SafeRunnable implements Runnable {

    private final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
