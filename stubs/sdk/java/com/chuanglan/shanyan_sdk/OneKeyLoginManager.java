// Stand-in for the Shanyan one-key login SDK, not available here: answers init, number
// prefetch, auth page and login from the settings below, always on the main looper.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

public class OneKeyLoginManager {
    /** Init result code (default 1022 = success). */
    public static int initCode;
    /** Number prefetch result code (default 1022 = success). */
    public static int phoneInfoCode;
    /** Auth page result code (default 1000 = opened). */
    public static int authPageCode;
    /** Login result code (default 1000 = success). */
    public static int loginCode;
    /** Login message; null (default): {"token": fresh token} on success. */
    public static String loginResult;
    /** App id of the last init. */
    public static String appId;
    /** Last auth page style set. */
    public static ShanYanUIConfig authThemeConfig;

    private static boolean prefetched;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    static {
        reset();
    }

    /** Restores settings and records to defaults and drops the prefetched number. */
    public static void reset() {
        initCode = 1022;
        phoneInfoCode = 1022;
        authPageCode = 1000;
        loginCode = 1000;
        loginResult = null;
        appId = null;
        authThemeConfig = null;
        prefetched = false;
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void init(Context context, String appId, InitListener listener) {
        OneKeyLoginManager.appId = appId;
        post(() -> listener.getInitStatus(initCode, initCode == 1022 ? "init ok" : "init failed"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        post(() -> {
            if (phoneInfoCode == 1022) prefetched = true;
            listener.getPhoneInfoStatus(phoneInfoCode, phoneInfoCode == 1022 ? "prefetch ok" : "prefetch failed");
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        authThemeConfig = config;
    }

    public boolean getPreIntStatus() {
        return prefetched;
    }

    /**
     * No auth screen is shown, unlike the SDK, whose openLoginAuth opens one and closes it after
     * login when finishOnLogin is set. Here finishOnLogin is ignored, the auth result is posted,
     * and the login result follows in a second post.
     */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener authListener, OneKeyLoginListener loginListener) {
        post(() -> {
            authListener.getOpenLoginAuthStatus(authPageCode, authPageCode == 1000 ? "auth page opened" : "auth page failed");
            if (authPageCode != 1000) return;
            post(() -> loginListener.getOneKeyLoginStatus(loginCode, loginResult != null ? loginResult
                    : loginCode == 1000 ? "{\"token\":\"" + UUID.randomUUID() + "\"}" : "login failed"));
        });
    }
}
