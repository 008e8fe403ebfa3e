package com.fentera.comi.task;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.ComiServer;

/**
 * Shared by the task tests: the server stand-in runs for the class; a task's results arrive on the
 * main looper, which is idled until they are there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTaskTest {
    static ComiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ComiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
