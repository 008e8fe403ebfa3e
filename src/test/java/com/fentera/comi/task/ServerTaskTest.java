/*
 * Keeps the server in a static field that subclasses also use directly, for its address or to mark
 * an account paid. It also gives them two helpers: a polling wait and a depth-first search of a
 * view tree.
 */
package com.fentera.comi.task;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

import server.ComiServer;

/**
 * Shared by the tests against the server stand-in (tasks, screens, the start): the server runs for
 * the class; results arrive on the main looper, which is idled until they are there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTaskTest {
    /**
     * Set by startServer before the first test of each class and stopped after the last one, so
     * all tests in a class share one server and its state.
     */
    protected static ComiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ComiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Tries up to 500 times with a 20 ms sleep, so it gives up after roughly 10 seconds plus idle
     * time. The looper is idled before each check so that results posted to the main thread are
     * delivered first. fail throws an AssertionError, which ends the test.
     */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The first view under view (itself included, depth first) that matches, or null. */
    protected static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        // The instanceof test is part of the loop condition, so for a view that is not a ViewGroup
        // the loop ends at once, before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
