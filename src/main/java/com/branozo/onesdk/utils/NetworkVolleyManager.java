/*
 * A lazily created singleton wrapping one Volley RequestQueue that every caller adds requests to.
 */
package com.branozo.onesdk.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole application.
 */
public class NetworkVolleyManager {
    private static NetworkVolleyManager _instance;
    private final RequestQueue _requestQueue;

    private NetworkVolleyManager(Context context) {
        // The application context keeps the queue from holding on to an activity.
        _requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls build only one queue; the context matters only on the
     * first call.
     */
    public static synchronized NetworkVolleyManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new NetworkVolleyManager(context);
        }
        return _instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        _requestQueue.add(request);
    }
}
