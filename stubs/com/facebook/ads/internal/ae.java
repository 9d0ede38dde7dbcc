/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * what an interstitial adapter reports to its controller.
 */
package com.facebook.ads.internal;

public interface ae {
    /** Loaded. */
    void a(v ad);

    /** Failed to load. */
    void a(v ad, ib error);

    /** Impression. */
    void b(v ad);

    /** Click. */
    void c(v ad);
}
