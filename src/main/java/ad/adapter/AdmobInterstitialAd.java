/*
 * Wraps an AdMob InterstitialAd so the app can drive it through PlatformInterstitialAd. The
 * constructor sets the ad unit id and a listener that forwards loaded, failed, impression and
 * closed events to the given MobAdObserver; the other methods pass straight to AdMob. Clicks are
 * not forwarded, so onClicked never fires from this adapter.
 */
package ad.adapter;

import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob interstitial behind PlatformInterstitialAd; relays AdMob's callbacks to the observer.
 */
public class AdmobInterstitialAd implements PlatformInterstitialAd {
    private final InterstitialAd ad;

    public AdmobInterstitialAd(Context context, String adId, final MobAdObserver observer) {
        ad = new InterstitialAd(context);
        ad.setAdUnitId(adId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                observer.onLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                observer.onFailedLoad(errorCode);
            }

            @Override
            public void onAdImpression() {
                observer.onImpression();
            }

            @Override
            public void onAdClosed() {
                observer.onClose();
            }
        });
    }

    public void load() {
        // Each call builds a fresh default request with no targeting.
        ad.loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        ad.show();
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    public boolean isLoading() {
        return ad.isLoading();
    }

    public void destroy() {
        // Only detaches the listener, so later AdMob events no longer reach the observer; the
        // AdMob object itself is kept.
        ad.setAdListener(null);
    }
}
