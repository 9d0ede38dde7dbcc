/*
 * Adapts a Facebook Audience Network interstitial to PlatformInterstitialAd, forwarding dismiss,
 * error, load, click and impression events to the observer. Facebook's ad offers no loading query,
 * so the adapter tracks loading in its own flag. load sets the flag, and the next load or error
 * callback clears it.
 */
package ad.adapter;

import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial behind PlatformInterstitialAd; relays Facebook's callbacks to the observer.
 */
public class FacebookInterstitialAd implements PlatformInterstitialAd {
    private final InterstitialAd ad;
    private boolean loading;

    public FacebookInterstitialAd(Context context, String adId, final MobAdObserver observer) {
        ad = new InterstitialAd(context, adId);
        ad.setAdListener(new InterstitialAdListener() {
            // Display is not forwarded; impressions reach the observer through onLoggingImpression
            // instead.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                observer.onClose();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loading = false;
                // Every error is reported to the observer as a failed load, with Facebook's
                // numeric code.
                observer.onFailedLoad(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading = false;
                observer.onLoad();
            }

            @Override
            public void onAdClicked(Ad ad) {
                observer.onClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                observer.onImpression();
            }
        });
    }

    public void load() {
        loading = true;
        ad.loadAd();
    }

    public void show() {
        ad.show();
    }

    public boolean isLoaded() {
        // Unlike loading, the loaded state comes from Facebook itself.
        return ad.isAdLoaded();
    }

    public boolean isLoading() {
        return loading;
    }

    public void destroy() {
        ad.destroy();
    }
}
