/*
 * Two requests through CTMediaCloudRequest end in failure: one that the CmsServer refuses, and one
 * sent to a port with nothing listening. Each request gets a CmsSubscriber that stores the failure
 * message, or "success: " plus the data, in an AtomicReference. await then runs the main looper
 * until that reference is set. Other tests reuse the static await helpers. tearDown stops the
 * server and clears the base URL property that the second test sets.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;

import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cms.server.CmsServer;
import cn.cjn.zscd.R;

/** A request the server refuses, or can't be reached for, ends in onFailure on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CmsRequestFailureTest {

    @After
    public void tearDown() {
        CmsServer.stop();
        System.clearProperty(CTMediaCloudRequest.BASE_URL_PROPERTY);
    }

    @Test
    public void serverRefusalReachesOnFailureWithItsMessage() throws Exception {
        CmsServer.start();
        AtomicReference<String> failure = new AtomicReference<>();
        // Post 3002 belongs to member 10002, so 10001 may not delete it.
        CTMediaCloudRequest.getInstance().deletePost("10001", "3002", String.class, subscriber(failure));
        // Callbacks are posted to the main looper, so await must idle it for onFailure to run.
        await(failure);
        // The server's own refusal text must reach onFailure unchanged.
        assertEquals("只能删除自己的帖子", failure.get());
    }

    @Test
    public void refusedConnectionReachesOnFailure() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at once leaves that port with no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the client at the closed port, so the connection is refused.
        System.setProperty(CTMediaCloudRequest.BASE_URL_PROPERTY, "http://localhost:" + closedPort + "/");
        AtomicReference<String> failure = new AtomicReference<>();
        CTMediaCloudRequest.getInstance().requestMyFooterprint("1", 1, String.class, subscriber(failure));
        await(failure);
        // A refused connection yields the app's cms_network_error string, because there is no
        // server message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cms_network_error), failure.get());
    }

    private static CmsSubscriber<String> subscriber(AtomicReference<String> failure) {
        return new CmsSubscriber<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(String data) {
                // Success also sets a non-null value, so await ends at once and the assert then
                // shows the unexpected data.
                failure.set("success: " + data);
            }

            @Override
            public void onFailure(String message) {
                failure.set(message);
            }
        };
    }

    public static void await(AtomicReference<?> result) throws InterruptedException {
        // The wait ends once the reference holds anything other than null.
        await(() -> result.get() != null);
    }

    /** Runs the main looper until done holds (answers are posted to it), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Sleeps 10 ms and runs the tasks posted to the main looper, until done holds or 10 s
        // pass. On a timeout it returns quietly and leaves the failure to the caller's assert.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
