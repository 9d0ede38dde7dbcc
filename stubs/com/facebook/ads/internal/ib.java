/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * an error, its type and message.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.protocol.AdErrorType;

public class ib {
    private final AdErrorType type;
    private final String message;

    public ib(AdErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public AdErrorType a() {
        return type;
    }

    public String b() {
        return message;
    }
}
