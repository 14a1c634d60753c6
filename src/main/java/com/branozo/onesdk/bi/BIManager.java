/*
 * A lazily created singleton that wraps a JSON log in an IAPBIRequest and queues it on the shared
 * Volley queue. The outcome is only written to the log, with no retry here.
 */
package com.branozo.onesdk.bi;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.branozo.client.jni.DeviceManager;
import com.branozo.jelly.purchase.IAPBIRequest;
import com.branozo.onesdk.utils.NetworkVolleyManager;

import org.json.JSONObject;

/**
 * Sends purchase logs to the BI gateway.
 */
public class BIManager {
    private static final String TAG = "BIManager";
    private static BIManager _instance;

    public static BIManager getInstance() {
        if (_instance == null) {
            _instance = new BIManager();
        }
        return _instance;
    }

    public void recordPurchaseLog(JSONObject param) {
        // The JSON goes in as its string form; by default Volley calls both listeners on the main
        // thread.
        IAPBIRequest request = new IAPBIRequest(param.toString(), new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                Log.i(TAG, "recordPurchaseLog: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "recordPurchaseLog: " + error);
            }
        });
        // Relies on DeviceManager's context, so this must not run before setContext.
        NetworkVolleyManager.getInstance(DeviceManager.getContext()).addToRequestQueue(request);
    }
}
