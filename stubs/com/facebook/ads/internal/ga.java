/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the settings that an ad response carries.
 */
package com.facebook.ads.internal;

public class ga {
    private final long timeoutMillis;

    ga(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** How long an adapter may take to load. */
    public long j() {
        return timeoutMillis;
    }
}
