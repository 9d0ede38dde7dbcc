/*
 * Stand-in for the Facebook Audience Network SDK's interstitial adapter (an ad service, not served
 * here): no network, no screen. A placement id of Facebook's form (digits_digits) fills; any other
 * fails. Reports come later on the main looper.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.internal.ae;
import com.facebook.ads.internal.ib;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.v;

import java.util.Map;

public class InterstitialAdapter extends v {
    /** How long a stand-in load takes to answer. */
    public static final long LOAD_MILLIS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ae listener;
    private boolean ready;

    public static boolean isPlacementId(String placementId) {
        return placementId != null && placementId.matches("\\d+_\\d+");
    }

    public static ib invalidPlacement() {
        return new ib(AdErrorType.INVALID_PLACEMENT, "Invalid placement id");
    }

    @Override
    public void a(Context context, final ae listener, final String placementId, Map<String, Object> extras, boolean callbackErrors) {
        if (!callbackErrors && !isPlacementId(placementId)) {
            throw new IllegalArgumentException("Invalid placement id: " + placementId);
        }
        this.listener = listener;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlacementId(placementId)) {
                    ready = true;
                    listener.a(InterstitialAdapter.this);
                } else {
                    listener.a(InterstitialAdapter.this, invalidPlacement());
                }
            }
        }, LOAD_MILLIS);
    }

    @Override
    public boolean y() {
        return ready;
    }

    @Override
    public void z() {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(InterstitialAdapter.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }
}
