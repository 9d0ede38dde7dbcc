/*
 * Stand-in for the Facebook Audience Network SDK's entry point (an ad service, not served here).
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** The stand-in needs no set-up: requests are answered on the device. */
    public static void initialize(Context context) {
    }
}
