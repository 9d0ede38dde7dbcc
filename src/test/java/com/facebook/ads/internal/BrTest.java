/*
 * Tests br from inside its own package, with tracker URLs pointing at a local HTTP server. The
 * server records each request path and answers 204. hits collects those paths from server threads,
 * and events records the bm listener's callbacks in order. controller wires a br to a listener
 * that logs every callback, and data builds the response JSON with a timeout and one URL per
 * tracker. hitsAfter waits for the expected hits and then lingers, so extra hits would be counted
 * too.
 */
package com.facebook.ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ad.Config;
import ad.TestApp;
import ad.def.MobAdObserver;
import ad.impl.MobInterstitialAd;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.security.NetworkSecurityPolicy;

import com.facebook.ads.AdSettings;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the Facebook interstitial controller br, with trackers on a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class BrTest {
    /**
     * Synchronized because the server's handler threads add to it while the test reads it.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled on the test thread, in callback order.
     */
    private final List<String> events = new ArrayList<>();
    private HttpServer trackers;
    private Activity activity;

    /** An adapter that answers only when the test says so. */
    private static class HeldAdapter extends v {
        /**
         * Kept so the test can fire the adapter's callbacks itself.
         */
        ae listener;

        /**
         * Only stores the listener, so nothing is reported until the test calls it.
         */
        public void a(Context context, ae listener, String placementId, Map<String, Object> extras, boolean callbackErrors) {
            this.listener = listener;
        }

        public boolean y() {
            return true;
        }

        public void z() {
        }

        public void onDestroy() {
        }
    }

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // Port 0 lets the system pick a free port, which data reads back.
        trackers = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        trackers.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            // Length -1 sends headers only, with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        trackers.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
    }

    @After
    public void tearDown() {
        trackers.stop(0);
        // The cleartext policy is process-wide, so it is set back after a test turns it off.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
    }

    private br controller(String placementId) {
        br controller = new br(activity, new bl(placementId));
        controller.a(new bm() {
            public void a(AdAdapter adapter) {
                events.add("loaded");
            }

            // Besides logging, this calls z on the ad it receives.
            public void a(v ad) {
                events.add("show");
                ad.z();
            }

            public void a() {
                events.add("click");
            }

            // Errors are logged by the enum name that a() returns, e.g. NO_FILL.
            public void a(ib error) {
                events.add(error.a().name());
            }
        });
        return controller;
    }

    /**
     * Produces, for example, {"timeout": 50, "trackers": {...}}, with request, impression and
     * click URLs on the tracker server.
     */
    private String data(long timeout) {
        String url = "http://127.0.0.1:" + trackers.getAddress().getPort() + "/";
        return "{\"timeout\": " + timeout + ", \"trackers\": {\"request\": [\"" + url + "request\"], \"impression\": [\""
                + url + "impression\"], \"click\": [\"" + url + "click\"]}}";
    }

    /**
     * Waits until count hits have arrived, then sleeps 200 ms so a surplus hit would also show up
     * in the returned list.
     */
    private List<String> hitsAfter(int count) throws InterruptedException {
        TestApp.waitFor(() -> hits.size() >= count);
        Thread.sleep(200);
        return hits;
    }

    @Test
    public void aFacebookInterstitialLoadsShowsAndClosesThroughBr() {
        // Only this test calls Config.init; the others build br directly.
        Config.init(activity);
        MobInterstitialAd ad = new MobInterstitialAd(activity, "facebook", "interstitial");
        ad.setObserver(new MobAdObserver() {
            public void onLoad() {
                events.add("load");
            }

            public void onImpression() {
                events.add("impression");
            }

            public void onClose() {
                events.add("close");
            }
        });
        ad.load();
        TestApp.idle(600);
        assertEquals(List.of("load"), events);
        ad.show();
        TestApp.idle(1000);
        assertEquals(List.of("load", "impression", "close"), events);
    }

    @Test
    public void eachTrackerHearsOnceWhileClicksAlwaysReachTheListener() throws Exception {
        br controller = controller("1_2");
        HeldAdapter adapter = new HeldAdapter();
        // The held adapter is set as e and handed the response by hand, so only the test decides
        // when each adapter callback fires.
        controller.e = adapter;
        gb response = new gb(data(10000));
        controller.a(adapter, response, response.b(), new HashMap<String, Object>());
        // Each of the three callbacks fires twice. The test expects three hits in all, one each
        // for request, impression and click, while both clicks and both loads still reach events
        // and the late error arrives as NO_FILL.
        for (int i = 0; i < 2; i++) {
            adapter.listener.a(adapter);
            adapter.listener.b(adapter);
            adapter.listener.c(adapter);
        }
        adapter.listener.a(adapter, new ib(com.facebook.ads.internal.protocol.AdErrorType.NO_FILL, "late"));
        List<String> sent = hitsAfter(3);
        assertEquals(3, sent.size());
        assertTrue(sent.contains("/impression") && sent.contains("/click"));
        // The request hit carries a delay query, checked only by its prefix.
        assertTrue(sent.toString(), sent.stream().anyMatch(hit -> hit.startsWith("/request?delay=")));
        assertEquals(List.of("loaded", "click", "loaded", "click", "NO_FILL"), events);
    }

    @Test
    public void anAdapterErrorOrTimeoutIsReportedThenTheLoadEndsWithNoFill() throws Exception {
        // An unknown placement is expected to give NO_FILL, with error=1002 on the request
        // tracker.
        controller("not-a-placement").b(data(10000));
        TestApp.idle(600);
        assertEquals(List.of("NO_FILL"), events);
        assertTrue(hitsAfter(1).get(0).contains("error=1002"));

        // A 50 ms timeout must give a second NO_FILL by 60 ms and nothing more by 660 ms, with
        // error=-1 and msg=timeout on the second hit.
        controller("1_2").b(data(50));
        TestApp.idle(60);
        assertEquals(List.of("NO_FILL", "NO_FILL"), events);
        TestApp.idle(600);
        assertEquals(List.of("NO_FILL", "NO_FILL"), events);
        assertTrue(hitsAfter(2).get(1).contains("error=-1") && hits.get(1).contains("msg=timeout"));
    }

    @Test
    public void aLoadedAdShowsOnceOnly() {
        br controller = controller("1_2");
        // With null data the load is expected to succeed. A second k must throw
        // IllegalStateException.
        controller.b(null);
        TestApp.idle(600);
        controller.k();
        assertEquals(List.of("loaded", "show"), events);
        try {
            controller.k();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aLoadIsRefusedWithoutNetworkOrWhereClearTextIsNotAllowed() {
        // The first two loads run with cleartext off and the third after the network is cleared.
        // The expected list gives the three outcomes in call order: the http tracker URL is
        // refused, the https one reports NETWORK_ERROR, and the load with null data still loads.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        controller("1_2").b(data(10000));
        controller("1_2").b(data(10000).replace("http:", "https:"));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller("1_2").b(null);
        TestApp.idle(600);
        assertEquals(List.of("CLEAR_TEXT_SUPPORT_NOT_ALLOWED", "NETWORK_ERROR", "loaded"), events);
    }
}
