/*
 * Picks the interstitial adapter for a platform name and gives it the platform's id for the named
 * ad, looked up through Config.
 */
package ad.builder;

import ad.Config;
import ad.adapter.AdmobInterstitialAd;
import ad.adapter.FacebookInterstitialAd;
import ad.adapter.UnityInterstitialAd;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.app.Activity;
import android.content.Context;

/**
 * Turns a configured interstitial (platform and ad name) into the platform's adapter.
 */
public class InterstitialAdBuilder {
    public static PlatformInterstitialAd build(Context context, String platform, String adName, MobAdObserver observer) {
        if ("admob".equals(platform)) {
            return new AdmobInterstitialAd(context, adId(platform, adName), observer);
        } else if ("facebook".equals(platform)) {
            return new FacebookInterstitialAd(context, adId(platform, adName), observer);
        } else if ("unity".equals(platform)) {
            // Unity needs an Activity to show its ad, so for this platform the context must be an
            // Activity, or the cast throws ClassCastException.
            return new UnityInterstitialAd((Activity) context, adId(platform, adName), observer);
        }
        // Any other name, null included, ends here, with the name as the exception message.
        throw new IllegalArgumentException(platform);
    }

    /** The platform's id of the configured ad. */
    static String adId(String platform, String adName) {
        return Config.getPlatformAdInfo(platform, adName).platformAdId;
    }
}
