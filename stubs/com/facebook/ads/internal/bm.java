/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the listener of an ad controller; override what you need.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.adapters.AdAdapter;

public abstract class bm {
    /** An adapter has loaded. */
    public void a(AdAdapter adapter) {
    }

    /** The loaded interstitial is to be shown now. */
    public void a(v ad) {
    }

    /** The ad was clicked. */
    public void a() {
    }

    /** The load ended with an error. */
    public void a(ib error) {
    }
}
