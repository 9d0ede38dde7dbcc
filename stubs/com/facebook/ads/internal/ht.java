/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the SDK's run-time switches.
 */
package com.facebook.ads.internal;

import com.facebook.ads.AdSettings;

public class ht {
    /** Whether integration errors are reported through callbacks rather than thrown. */
    public static boolean P() {
        return AdSettings.getIntegrationErrorMode() == AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE;
    }
}
