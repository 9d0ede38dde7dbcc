/*
 * Adapts a Unity Ads placement to PlatformInterstitialAd. Unity Ads is driven through static
 * calls, so the adapter keeps the activity, placement id and observer itself and tracks loading
 * and loaded in its own flags. load sets loading; the load callbacks clear it and, on success, set
 * loaded; show and destroy clear loaded. initialize must run first, with the app id that Config
 * holds for "unity".
 */
package ad.adapter;

import ad.Config;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads placement behind PlatformInterstitialAd; relays Unity's callbacks to the observer.
 */
public class UnityInterstitialAd implements PlatformInterstitialAd {
    private final Activity activity;
    private final String placementId;
    private final MobAdObserver observer;
    private boolean loading;
    private boolean loaded;

    public static void initialize(Activity activity) {
        UnityAds.initialize(activity, Config.getAppId("unity"));
    }

    public UnityInterstitialAd(Activity activity, String placementId, MobAdObserver observer) {
        this.activity = activity;
        this.placementId = placementId;
        this.observer = observer;
    }

    public void load() {
        loading = true;
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                loading = false;
                loaded = true;
                observer.onLoad();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                loading = false;
                // Unity's load error is an enum; its ordinal becomes the numeric code observers
                // get.
                observer.onFailedLoad(error.ordinal());
            }
        });
    }

    public void show() {
        // Cleared before showing, because a Unity ad that has been shown must be loaded again
        // before the next show; isLoaded turns false at once.
        loaded = false;
        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowStart(String placementId) {
                observer.onImpression();
            }

            @Override
            public void onUnityAdsShowComplete(String placementId) {
                observer.onClose();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void destroy() {
        loaded = false;
    }
}
