/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * an ad response, read from the data handed to the load: {"timeout": ms, "trackers": {"request":
 * [urls], "impression": [urls], "click": [urls]}}. A plain load hands no data: the defaults and no
 * trackers.
 */
package com.facebook.ads.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class gb {
    static final long DEFAULT_TIMEOUT_MILLIS = 10000;

    private final ga settings;
    private final fz trackers;

    public gb(String data) throws JSONException {
        JSONObject json = data == null ? new JSONObject() : new JSONObject(data);
        settings = new ga(json.optLong("timeout", DEFAULT_TIMEOUT_MILLIS));
        trackers = new fz(json.optJSONObject("trackers"));
    }

    public ga a() {
        return settings;
    }

    public fz b() {
        return trackers;
    }
}
