/*
 * Volley POST request that sends one JSON payload to the URL returned by
 * DeviceManager.nativeGateway and turns the reply into a Boolean. On the way out, getBody encodes
 * the JSON with SomeUtils.en_deCodeV2 and then compresses it. Replies go the other way:
 * decompress, decode, then parse the JSON. A reply whose "error" field is 0 delivers true to the
 * listener, any other value delivers false, and an exception becomes a VolleyError.
 */
package com.branozo.jelly.purchase;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.branozo.client.jni.DeviceManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IAPBIRequest extends Request<Boolean> {
	
	private final static String TAG = IAPBIRequest.class.getSimpleName();
	private final Response.Listener<Boolean> mListener;
	private final String mJson;
	/**
	 * Header name that carries the protocol version, sent as "2.0" with every request.
	 */
	private final String PROTOCOL_VER = "cpv";

	public IAPBIRequest(String json, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
		super(Method.POST, DeviceManager.nativeGateway(), errorListener);

		mListener = listener;
		mJson = json;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		params.put(PROTOCOL_VER, "2.0");
		params.put("Accept-Encoding", "gzip, deflate");
		params.put("Content-Encoding", "gzip");
		return params;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse paramNetworkResponse) {
		try {
			byte[] jsondata = SomeUtils.decompressv2(paramNetworkResponse.data);
			String jsonString = new String(SomeUtils.en_deCodeV2(jsondata, false),
					HttpHeaderParser.parseCharset(paramNetworkResponse.headers));
			Log.i(TAG, "jsonStr:" + jsonString);
			JSONObject jsonObj = new JSONObject(jsonString);
			// optInt returns 0 when "error" is absent, so a reply that lacks the field counts as
			// success.
			int error = jsonObj.optInt("error");
			if (error == 0) {
				return Response.success(true, HttpHeaderParser.parseCacheHeaders(paramNetworkResponse));
			} else{
				Log.i(TAG, "server error:" + jsonObj.optString("errorMsg"));
			}
			return Response.success(false, HttpHeaderParser.parseCacheHeaders(paramNetworkResponse));
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError(e));
		}
	}

	@Override
	protected void deliverResponse(Boolean response) {
		mListener.onResponse(response);
	}

	@Override
	public byte[] getBody() {
		// getBytes uses the platform default charset, which is UTF-8 on Android, and the reply is
		// read with the charset taken from the response headers.
		byte[] bytes = SomeUtils.en_deCodeV2(mJson.getBytes(), true);
		try {
			// If compress throws, the method returns the encoded bytes from the previous step.
			bytes = SomeUtils.compress(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

}
