/*
 * Stand-in for the AdMob SDK's ad request (an ad service, not served here): no network. A request
 * fills while the device has an active connection and the ad unit id has AdMob's form.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {
    /**
     * AdMob also defines 0 (internal error) and 3 (no fill); this stub returns neither.
     */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    /** How long a stand-in request takes to answer. */
    public static final long LOAD_MILLIS = 500;

    /** Returns the error code for this request, or -1 when it fills. */
    public static int errorFor(Context context, String adUnitId) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return ERROR_CODE_NETWORK_ERROR;
        }
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d{16}/\\d{10}")) {
            return ERROR_CODE_INVALID_REQUEST;
        }
        return -1;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
