/*
 * Stand-in for a Facebook Audience Network SDK internal type (an ad service, not served here):
 * sends one GET, with the params as its query, to each tracker URL it is given.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class lu extends AsyncTask<String, Void, Void> {
    private final Map<String, String> params;

    public lu(Context context, Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected Void doInBackground(String... urls) {
        for (String url : urls) {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.append(query.length() == 0 && !url.contains("?") ? '?' : '&')
                            .append(URLEncoder.encode(param.getKey()))
                            .append('=')
                            .append(URLEncoder.encode(param.getValue()));
                }
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
