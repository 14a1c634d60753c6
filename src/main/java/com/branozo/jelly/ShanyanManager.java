/*
 * Drives one-key phone-number login through the login SDK and hands the result to native code. The
 * Application is expected to call initShanyanSDKOnCreate: it reads the app id from manifest
 * meta-data, initializes the SDK and prefetches phone info. Native code later calls the static
 * openLoginAuth. That method applies the dialog style and opens the auth page, prefetching first
 * if the earlier prefetch had not succeeded. Every outcome ends in LoginSuccess with a token or
 * LoginFail with a code, and the code range shows which stage failed.
 */
package com.branozo.jelly;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.branozo.onesdk.utils.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanManager {
    /**
     * Log tag shared by every callback in this class.
     */
    static String TAG = "ShanyanManager";

    /**
     * Lazily created singleton; getInstance builds it on the first call without any locking.
     */
    private static ShanyanManager _instance = null;
    private OneKeyLoginManager _loginManager;
    /**
     * Reports only failures to open the auth page. Code 1000 means the page opened; any other code
     * is offset by 20000000, so 1011 reaches native code as 20001011.
     */
    private OpenLoginAuthListener _loginAuthListener = new OpenLoginAuthListener() {
        @Override
        public void getOpenLoginAuthStatus(int code, String msg) {
            Log.i(TAG, "getOpenLoginAuthStatus:" + code);
            if (code == 1000) {
                Log.i(TAG, "授权页成功拉起");
            } else {
                LoginFail(20000000 + code, msg);
            }
        }
    };
    /**
     * Receives the final login result. On code 1000 the token is read from the JSON message; a
     * parse error or an empty token is reported with code 1000 and a message that combines the raw
     * result and the exception text. Any other code is passed through unchanged.
     */
    private OneKeyLoginListener _loginListener = new OneKeyLoginListener() {
        @Override
        public void getOneKeyLoginStatus(int code, String msg) {
            Log.i(TAG, "getOneKeyLoginStatus:" + code);
            if (code == 1000) {
                String token = null;
                String err = null;
                JSONObject jObj;
                try {
                    jObj = new JSONObject(msg);
                    token = jObj.optString("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                    err = e.getMessage();
                }
                if (!TextUtils.isEmpty(token)) {
                    LoginSuccess(token);
                } else {
                    LoginFail(code, String.format("result: %s, err: %s", msg, err));
                }
            } else {
                LoginFail(code, msg);
            }
        }
    };

    /**
     * The SDK manager is fetched once and reused by every later call.
     */
    private ShanyanManager() {
        _loginManager = OneKeyLoginManager.getInstance();
    }

    public static ShanyanManager getInstance() {
        if (_instance == null) {
            _instance = new ShanyanManager();
        }
        return _instance;
    }

    /**
     * A null context, or an empty or missing "shanyan_appid" meta-data value, makes the call
     * return without initializing, and later logins then go through the prefetch branch of
     * _openLoginAuth.
     */
    public void initShanyanSDKOnCreate(Context context) {
        if (context == null) {
            return;
        }
        String appId = AndroidUtil.getMetaValue(context, "shanyan_appid");
        if (!TextUtils.isEmpty(appId) && _loginManager != null) {
            _loginManager.init(context.getApplicationContext(), appId, new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    // 1022 is the success code for both init and getPhoneInfo; a successful init
                    // starts the phone-info prefetch right away so the auth page can open faster
                    // later.
                    if (code == 1022) {
                        Log.i(TAG, "init success.");
                        _loginManager.getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                if (code == 1022) {
                                    Log.i(TAG, "getPhoneInfo success");
                                } else {
                                    Log.e(TAG, String.format("getPhoneInfo error: code=%d, result=%s", code, result));
                                }
                            }
                        });
                    } else {
                        Log.e(TAG, String.format("Init error! code: %d, result: %s", code, result));
                    }
                }
            });
        }
    }

    private void _openLoginAuth() {
        // 设置授权页样式
        _loginManager.setAuthThemeConfig(ShanyanConfig.getDialogUiConfig(ControllerActivity.getInstance().getApplicationContext()));
        // getPreIntStatus reports whether the prefetch succeeded. If it did not, phone info is
        // fetched now and a failure is offset by 30000000, so 1023 becomes 30001023.
        if (_loginManager.getPreIntStatus()) {
            _loginManager.openLoginAuth(true, _loginAuthListener, _loginListener);
        } else {
            _loginManager.getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    if (code == 1022) {
                        _loginManager.openLoginAuth(true, _loginAuthListener, _loginListener);
                    } else {
                        LoginFail(30000000 + code, result);
                    }
                }
            });
        }
    }

    public static void openLoginAuth(){
        getInstance()._openLoginAuth();
    }

    /**
     * Implemented in native code; the Java side only declares them and calls them from the SDK
     * callbacks.
     */
    static native void LoginSuccess(String token);
    static native void LoginFail(int code, String msg);
}
