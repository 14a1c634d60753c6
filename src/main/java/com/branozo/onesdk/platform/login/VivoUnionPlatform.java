/*
 * Connects VivoUnionSDK account events to the shared LoginPlatform callbacks. The constructor
 * registers one account callback, which turns SDK login, cancel and logout into callbackLogin
 * calls and updates the cached openId. login sets two flags: whether the listener should be
 * called, and whether a login is in progress. onResume uses the in-progress flag to report a
 * timeout, and doCallbackLogin clears that flag on every outcome. openBBS reuses the login flow
 * when no openId is cached, and a successful login also posts the auth token to a verification
 * endpoint and only logs the reply.
 */
package com.branozo.onesdk.platform.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.utils.NetworkVolleyManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VivoUnionPlatform extends LoginPlatform{
	
	/**
	 * Holds the most recently constructed instance; it is null before any construction.
	 */
	private static VivoUnionPlatform _instance;
	private String  whereFrom = "";
	/**
	 * Set on a login that carries a non-empty openid and cleared on SDK logout; openBBS uses its
	 * emptiness to decide whether to log in first.
	 */
	private String _openId = "";
	private boolean mOpenBBSAfterLogin = false;

	/**
	 * False only for a login started with "not_need_callback"; each login result or cancel resets
	 * it to true.
	 */
	private boolean _bNeedCallback = true;

	/**
	 * Set by login and cleared by every doCallbackLogin call, even when the listener is not
	 * notified.
	 */
	private boolean _bIsLogining = false;

    public static VivoUnionPlatform getInstance()
    {
    	return _instance;
    }

	public VivoUnionPlatform(final Activity activity, LoginListener listener) {
		super(activity, listener);
		_platform = PlatformEnum.Vivo;

		VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
			@Override
			public void onVivoAccountLogin(String username, String openid, String authtoken) {
				boolean isSuccessful = false;
				// Success is decided only by a non-empty openid, whatever the username and token
				// contain.
				if(!TextUtils.isEmpty(openid)) {
					_openId = openid;
					isSuccessful = true;
				}

				JSONObject loginObj =  new JSONObject();

				// A failing put is ignored, so the JSON may lack later fields.
				try {
					loginObj.put("userName", username);
					loginObj.put("openId", openid);
					loginObj.put("authToken", authtoken);
				} catch (Exception e) {
				}
	
				doCallbackLogin(isSuccessful, openid, LoginUserInfoManager.appendLoginUserInfoJson(loginObj, openid, username));
				_bNeedCallback = true;

				// Finishes an openBBS request that had to log in first, then clears the flag so
				// later logins do not reopen the forum.
				if (mOpenBBSAfterLogin) {
					openBBS();
					mOpenBBSAfterLogin = false;
				}

				// 校验authToken
				checkAuthToken(authtoken);
			}
	
			@Override
			public void onVivoAccountLogout(int code) {
				_openId = "";
			}
	
			@Override
			public void onVivoAccountLoginCancel() {
				// A cancel is reported as failure with an empty openId and a reason object.
				doCallbackLogin(false, "", "{\"reason\":\"AccountLoginCancel\"}");
				_bNeedCallback = true;
			}
		});
		_instance = this;
	}

	@Override
	protected void onCreate() {
		
	}
	
	@Override
	protected void login(String data) {

		_bIsLogining = true;

		// Only the exact string "not_need_callback" suppresses the listener; null or any other
		// value keeps callbacks on.
		_bNeedCallback = (!"not_need_callback".equals(data));
		VivoUnionSDK.login(_activity);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(_bIsLogining)
		{
			// Returning to the activity mid-login schedules a check 6000 ms later. If no login
			// result has arrived by then, failure is reported with a timeout reason.
			_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(_bIsLogining) {
						doCallbackLogin(false, "", "{\"reason\":\"登录超时!\"}");
					}
				}
			},6 * 1000);
		}
	}
	
	@Override
	protected void openBBS() {
		super.openBBS();
		// With no openId a login is started and the forum is opened after it succeeds; otherwise
		// the forum is opened now.
		if(TextUtils.isEmpty(_openId)) {
			// The forum opens from the login callback once mOpenBBSAfterLogin is seen there.
			VivoUnionSDK.login(_activity);
			mOpenBBSAfterLogin = true;
		} else {
			VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
		}
	}
	public String getOpenId() {
		return _openId;
	}
	
	@Override
	protected void reportRoleInfo(String data)
	{
		super.reportRoleInfo(data);
		try {
			JSONObject json = new JSONObject(data);
			String userId = json.optString("userId");
			String userLevel = json.optString("userLevel");
			String userName =  json.optString("userName");
			String areaId = json.optString("areaId");
			String areaName = json.optString("areaName");
			VivoRoleInfo roleInfo = new VivoRoleInfo(userId,userLevel,userName,areaId,areaName);
			VivoUnionSDK.reportRoleInfo(roleInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String whereAPKFrom() {
		// The channel query runs only while the cache is empty, and the cached value is returned
		// right after the query is issued. This call sees the result only if the callback has
		// already run; otherwise it sees the cache as it was.
		if(TextUtils.isEmpty(whereFrom)) {
			VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
				@Override
				public void onReadResult(String result) {
					whereFrom = result;
				}
			});
		}
		return whereFrom;
	}

	/**
	 * 校验authToken
	 */
	private final static String VIVO_CHECK_AUTH_URL = "https://usrsys.vivo.com.cn/sdk/user/auth.do";
	private void checkAuthToken(final String authToke) {
		// Skipped for a null or empty token, for example after a login without one.
		if(TextUtils.isEmpty(authToke))
			return;
		StringRequest mRequest = new StringRequest(Request.Method.POST,
				VIVO_CHECK_AUTH_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(VivoUnionPlatform.class.getSimpleName(), "checkAuthToken:" + response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(VivoUnionPlatform.class.getSimpleName(), "checkAuthToken:" + error.getMessage());
					}
				}

		) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = new HashMap<>();
				// Sent as POST form fields with a fixed source tag and the token.
				map.put("from", "Branozo");
				map.put("authtoken",authToke);
				return map;
			}

			@Override
			public Priority getPriority() {
				return Priority.IMMEDIATE;
			}
		};

		// Caching is disabled so each login sends a fresh verification request.
		mRequest.setShouldCache(false);
		NetworkVolleyManager.getInstance(_activity).addToRequestQueue(mRequest);

	}

	/**
	 * Used by every outcome path, so the in-progress flag is cleared even when the listener is
	 * suppressed.
	 */
	private void doCallbackLogin(boolean isSuccessful, String openId, String extra)
	{
		_bIsLogining = false;
		if(_bNeedCallback) {
			callbackLogin(isSuccessful, _platform.getChannel(),openId,extra);
		}
	}
}
