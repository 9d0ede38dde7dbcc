/*
 * Stand-in for the AdMob SDK's rewarded video listener (an ad service, not served here).
 */
package com.google.android.gms.ads.reward;

/**
 * AdMob's interface also has opened, started and left-application callbacks; this stub lacks them.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();

    void onRewarded(RewardItem item);

    void onRewardedVideoAdClosed();
}
