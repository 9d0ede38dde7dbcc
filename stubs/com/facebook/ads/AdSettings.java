/*
 * Stand-in for the Facebook Audience Network SDK's settings (an ad service, not served here).
 */
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE }

    private static IntegrationErrorMode integrationErrorMode = IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE;

    /** The stand-in serves no live ads, so every device already counts as a test device. */
    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    public static IntegrationErrorMode getIntegrationErrorMode() {
        return integrationErrorMode;
    }
}
