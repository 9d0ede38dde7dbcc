/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here).
 */
package com.facebook.ads.internal.adapters;

public interface AdAdapter {
    /** Drops the ad and any pending report. */
    void onDestroy();
}
