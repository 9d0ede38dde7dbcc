/*
 * Stand-in for the AdMob SDK's entry point (an ad service, not served here).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** The stand-in needs no set-up: requests are answered on the device. */
    public static void initialize(Context context, String appId) {
    }

    /**
     * Gives a new object on each call, unlike AdMob, which returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
