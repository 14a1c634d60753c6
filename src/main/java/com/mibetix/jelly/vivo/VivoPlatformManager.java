/*
 * Process-wide singleton that checks once, by reflection, whether the union SDK class is present,
 * and remembers whether the app was launched from the game center, reporting that flag to
 * DeviceManager as the string "1" or "0".
 */
package com.mibetix.jelly.vivo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.branozo.client.jni.DeviceManager;
import com.branozo.jelly.ControllerActivity;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoPlatformManager {

    private static VivoPlatformManager _instance = null;
    private static final String TAG = "VivoPlatformManager";

    private boolean hasVivoSDK = false;

    private VivoPlatformManager() {

        Class<?> vivoSDKClass = null;
        String vivoSDKClassName = "com.vivo.unionsdk.open.VivoUnionSDK";
        try {
            vivoSDKClass = Class.forName(vivoSDKClassName);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "no proxy class found for: " + vivoSDKClassName);
        }
        // Without the class, launchGameCenter() does nothing instead of calling into the SDK.
        if (vivoSDKClass != null) hasVivoSDK = true;
    }

    public static VivoPlatformManager getInstance() {
        if (_instance == null) _instance = new VivoPlatformManager();
        return _instance;
    }

    public void launchGameCenter() {
        if (hasVivoSDK)
            VivoUnionSDK.jumpGameCenter(ControllerActivity.getInstance());
    }

    private int _isFromGameCenter = 0;

    public void fromPackage(Intent intent, Context context, String method) {
        // Once a launch is recognised as coming from the game center the flag stays 1 and later
        // calls return early; while it is 0, each call checks its intent and reports again.
        if (intent == null || context == null || _isFromGameCenter != 0) {
            return;
        }
        String fromPackage = intent.getStringExtra("fromPackage");
        // A missing extra gives null, which equalsIgnoreCase treats as no match, so the flag
        // becomes 0.
        _isFromGameCenter = "com.vivo.game".equalsIgnoreCase(fromPackage) ? 1 : 0;
        Log.w("fromPackage", "start from Vivo GameCenter:" + method + ", " + fromPackage);
        DeviceManager.setIsFromGameCenter(String.valueOf(_isFromGameCenter));
    }
}
