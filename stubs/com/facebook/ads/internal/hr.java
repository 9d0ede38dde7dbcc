/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the clear-text traffic that a request needs.
 */
package com.facebook.ads.internal;

public enum hr {
    NONE,
    HTTP
}
