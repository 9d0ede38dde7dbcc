package ad.builder;

import ad.adapter.AdmobRewardedVideoAd;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;

/**
 * Turns a configured rewarded video (platform and ad name) into the platform's adapter.
 */
public class RewardedVideoAdBuilder {
    public static PlatformRewardedVideoAd build(Activity activity, String platform, String adName) {
        // Only AdMob has a rewarded video adapter; every other platform, null included, throws.
        if ("admob".equals(platform)) {
            return new AdmobRewardedVideoAd(activity, InterstitialAdBuilder.adId(platform, adName));
        }
        throw new IllegalArgumentException(platform);
    }
}
