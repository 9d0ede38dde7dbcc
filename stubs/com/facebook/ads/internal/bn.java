/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the base ad controller. A load reads the response from its data, applies the clear-text check,
 * then tries its adapters in turn (the stand-in interstitial adapter only) until one loads.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapter;
import com.facebook.ads.internal.protocol.AdErrorType;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class bn {
    protected final Context b;
    protected bm c;
    /** The adapter now loading. */
    protected AdAdapter e;
    /** The adapter that loaded. */
    protected AdAdapter f;
    /** The placement id. */
    protected final String g;
    protected final bl h;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<AdAdapter> adapters = new ArrayDeque<>();
    private gb response;

    public bn(Context context, bl settings) {
        b = context;
        h = settings;
        g = settings.a;
    }

    public void a(bm listener) {
        c = listener;
    }

    /** Starts a load with the given response data (null for a plain load). */
    public void b(String data) {
        a(data);
    }

    /** Shows what the last load gave. */
    public void k() {
        a();
    }

    protected void a(String data) {
        try {
            response = new gb(data);
        } catch (JSONException e) {
            a(new ib(AdErrorType.NO_FILL, "Invalid response"));
            return;
        }
        h.i = response.b().a() ? hr.HTTP : hr.NONE;
        ib error = c();
        if (error != null) {
            a(error);
            return;
        }
        f = null;
        adapters.clear();
        adapters.add(new InterstitialAdapter());
        i();
    }

    protected abstract void a();

    protected abstract void a(AdAdapter adapter, gb response, fz trackers, Map<String, Object> extras);

    ib c() {
        return null;
    }

    /** Whether the platform lets this app send clear text. */
    boolean d() {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
    }

    protected void a(ib error) {
        if (c != null) {
            c.a(error);
        }
    }

    /** Drops an adapter that failed or timed out. */
    protected void a(AdAdapter adapter) {
        adapter.onDestroy();
    }

    /** Loads through the next adapter; ends the load with no fill when none is left. */
    protected void i() {
        e = adapters.poll();
        if (e == null) {
            a(new ib(AdErrorType.NO_FILL, "No fill"));
            return;
        }
        a(e, response, response.b(), new HashMap<String, Object>());
    }

    protected Handler j() {
        return handler;
    }
}
