/*
 * Stand-in for the Facebook Audience Network SDK's interstitial (an ad service, not served here).
 * Its load and show run through the SDK's controller br; it reports br's results to its listener
 * later on the main looper: loaded or error, then on show displayed, impression and dismissed.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.bl;
import com.facebook.ads.internal.bm;
import com.facebook.ads.internal.br;
import com.facebook.ads.internal.ib;
import com.facebook.ads.internal.v;

public class InterstitialAd implements Ad {
    /** How long the stand-in ad stays on screen. */
    private static final long SHOW_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final br controller;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        controller = new br(context, new bl(placementId));
        controller.a(new bm() {
            @Override
            public void a(AdAdapter adapter) {
                loaded = true;
                handler.postDelayed(new Runnable() {
                    public void run() {
                        listener.onAdLoaded(InterstitialAd.this);
                    }
                }, 0);
            }

            @Override
            public void a(v ad) {
                loaded = false;
                ad.z();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        listener.onInterstitialDisplayed(InterstitialAd.this);
                        listener.onLoggingImpression(InterstitialAd.this);
                    }
                }, 0);
                // This stub posts dismissal a fixed SHOW_MILLIS after show. In the Facebook SDK,
                // dismissal comes only when the user closes the ad.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        listener.onInterstitialDismissed(InterstitialAd.this);
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void a() {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        listener.onAdClicked(InterstitialAd.this);
                    }
                }, 0);
            }

            @Override
            public void a(final ib error) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        listener.onError(InterstitialAd.this, new AdError(error.a().getErrorCode(), error.b()));
                    }
                }, 0);
            }
        });
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        controller.b(null);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        controller.k();
        // This stub returns true even when no ad has loaded. The Facebook SDK's show returns false
        // in that case.
        return true;
    }

    public void destroy() {
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }
}
