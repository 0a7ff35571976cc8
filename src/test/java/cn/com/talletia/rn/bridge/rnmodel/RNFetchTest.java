/*
 * Sends a GET and a POST through the two mini-app fetch modules to a local test server, and checks
 * that each settles with the expected body. The results arrive on other threads, so they go into a
 * blocking queue that the test polls with a timeout.
 */
package cn.com.talletia.rn.bridge.rnmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.talletia.standin.fetch.FetchStandInServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNFetchTest {

    @Test
    public void aFetchFromAMiniAppReturnsTheServersBodyOverTheAssetsCertificates() throws Exception {
        FetchStandInServer server = FetchStandInServer.start();
        try {
            server.put("/api/orders", "{\"orders\":[\"o1\"]}");
            ReactApplicationContext context = new ReactApplicationContext(ApplicationProvider.getApplicationContext());
            // A capacity of two leaves room for both settlements. Reject also writes into the
            // queue, so a failure shows up as a wrong value instead of a wait that runs to the
            // timeout.
            BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
            PromiseImpl promise = new PromiseImpl(args -> results.add(args[0]), args -> results.add(args[0]));

            new RNCustomFetch(context).fetch(server.url("/api/orders"), JavaOnlyMap.of("method", "GET"), promise);
            // If nothing is queued within 20 seconds, poll returns null, which fails the
            // comparison instead of blocking for ever.
            assertEquals("{\"orders\":[\"o1\"]}", results.poll(20, TimeUnit.SECONDS));

            new RNMgsFetch(context).fetch(server.url("/api/new"), JavaOnlyMap.of("method", "POST", "body", "{\"name\":\"n\"}"),
                    new PromiseImpl(args -> results.add(args[0]), args -> results.add(args[0])));
            assertEquals("{\"name\":\"n\"}", results.poll(20, TimeUnit.SECONDS));
            // An empty queue at this point shows that neither promise put a second value into it.
            assertTrue(results.isEmpty());
        } finally {
            server.stop();
        }
    }
}
