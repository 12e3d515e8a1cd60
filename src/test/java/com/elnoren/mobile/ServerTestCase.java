/*
 * Base class for tests that need a server. Before each test it starts a CloudServer and points the
 * elnoren.server property at its URL; after each test it stops it. await drives the Robolectric
 * main looper so that posted callbacks run, and subclasses record those callbacks in events.
 */
package com.elnoren.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elnoren.cloud.CloudServer;
import com.elnoren.mobile.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test runs with the cloud server's replacement on loopback, pointed at by ServerUrls. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected final UserInfo user = new UserInfo("reader", "unit1");
    protected final List<String> events = new ArrayList<String>();
    protected Application app;
    protected CloudServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CloudServer(0);
        // ServerUrls reads this property on every call, so each test's URLs follow that test's own
        // server.
        System.setProperty("elnoren.server", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run during this idle; without it, await would
            // never see them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted just before the deadline or just as the condition
        // turned true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.holds());
    }

    /** Waits until that many events were recorded. */
    protected void await(final int count) throws Exception {
        await(new Condition() {
            @Override
            public boolean holds() {
                return events.size() >= count;
            }
        });
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}
