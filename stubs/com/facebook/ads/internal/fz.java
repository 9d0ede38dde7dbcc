/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * the tracker URLs that a response names, by event.
 */
package com.facebook.ads.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class fz {
    private final JSONObject urls;

    fz(JSONObject urls) {
        this.urls = urls == null ? new JSONObject() : urls;
    }

    public List<String> a(gd event) {
        List<String> list = new ArrayList<>();
        JSONArray array = urls.optJSONArray(event.name().toLowerCase(Locale.US));
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** Whether any tracker is reached in clear text. */
    boolean a() {
        for (gd event : gd.values()) {
            for (String url : a(event)) {
                if (url.startsWith("http:")) {
                    return true;
                }
            }
        }
        return false;
    }
}
