/*
 * Stand-in for the Unity Ads SDK (an ad service, not served here): no network, no video. A load
 * fills once initialized, while the device has an active connection and the placement id has
 * Unity's form; callbacks come later on the main looper; show reports started, then complete.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT }

    private static final long LOAD_MILLIS = 500;
    private static final long SHOW_MILLIS = 1000;
    private static Context context;

    public static void initialize(Context context, String gameId) {
        UnityAds.context = gameId != null && gameId.matches("\\d+") ? context.getApplicationContext() : null;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UnityAdsLoadError error = null;
                if (context == null) {
                    error = UnityAdsLoadError.INITIALIZE_FAILED;
                } else if (placementId == null || !placementId.matches("[A-Za-z][A-Za-z0-9_]*")) {
                    error = UnityAdsLoadError.INVALID_ARGUMENT;
                } else {
                    NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (network == null || !network.isConnected()) {
                        error = UnityAdsLoadError.INTERNAL_ERROR;
                    }
                }
                if (error == null) {
                    listener.onUnityAdsAdLoaded(placementId);
                } else {
                    listener.onUnityAdsFailedToLoad(placementId, error, error.name());
                }
            }
        }, LOAD_MILLIS);
    }

    /**
     * The activity is ignored and nothing is displayed, whereas Unity Ads plays the ad in it; this
     * stub also never calls onUnityAdsShowFailure and never checks that the placement was loaded
     * first.
     */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowStart(placementId);
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowComplete(placementId);
            }
        }, SHOW_MILLIS);
    }
}
