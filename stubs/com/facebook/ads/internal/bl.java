/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the settings of one ad controller.
 */
package com.facebook.ads.internal;

public class bl {
    /** The placement id. */
    final String a;
    /** The clear-text traffic that the current request needs; set from its response. */
    hr i = hr.NONE;

    public bl(String placementId) {
        a = placementId;
    }
}
