/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the events that trackers are told of.
 */
package com.facebook.ads.internal;

public enum gd {
    REQUEST,
    IMPRESSION,
    CLICK
}
