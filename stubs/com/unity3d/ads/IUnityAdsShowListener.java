/*
 * Stand-in for the Unity Ads SDK's show listener (an ad service, not served here).
 */
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowStart(String placementId);

    /**
     * Unity's method also takes a completion state, and Unity adds failure and click callbacks.
     */
    void onUnityAdsShowComplete(String placementId);
}
