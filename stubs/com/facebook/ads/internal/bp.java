/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the device check before a load.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.internal.protocol.AdErrorType;

public class bp {
    /**
     * Returns an error unless the device has an active connection whose type lies between
     * minType and maxType (ConnectivityManager's TYPE_MOBILE is 0, TYPE_WIFI 1).
     */
    public static ib a(Context context, Integer minType, Integer maxType) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected() || network.getType() < minType || network.getType() > maxType) {
            return new ib(AdErrorType.NETWORK_ERROR, "No internet connection");
        }
        return null;
    }
}
