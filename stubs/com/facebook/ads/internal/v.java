/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * an interstitial adapter.
 */
package com.facebook.ads.internal;

import android.content.Context;

import com.facebook.ads.internal.adapters.AdAdapter;

import java.util.Map;

public abstract class v implements AdAdapter {
    /** Loads the placement and reports to the listener; integration errors throw unless callbackErrors. */
    public abstract void a(Context context, ae listener, String placementId, Map<String, Object> extras, boolean callbackErrors);

    /** Whether a loaded ad is ready to show. */
    public abstract boolean y();

    /** Shows the loaded ad. */
    public abstract void z();
}
