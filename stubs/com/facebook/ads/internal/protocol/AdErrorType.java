/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the kinds of error and their public codes.
 */
package com.facebook.ads.internal.protocol;

public enum AdErrorType {
    NETWORK_ERROR(1000),
    NO_FILL(1001),
    INVALID_PLACEMENT(1002),
    CLEAR_TEXT_SUPPORT_NOT_ALLOWED(1003);

    private final int errorCode;

    AdErrorType(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
