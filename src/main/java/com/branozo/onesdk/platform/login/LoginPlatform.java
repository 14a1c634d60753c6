/*
 * Holds the activity, a Handler and the listener for one channel login platform. Subclasses
 * override the lifecycle, login, share and report hooks they support. Because the listener is
 * private, they report logins only through callbackLogin.
 */
package com.branozo.onesdk.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.platform.wechat.WechatListener;

/**
 * Base of the channel login platforms that LoginController loads; every call does nothing by
 * default.
 */
public abstract class LoginPlatform {
    protected Activity _activity;
    /**
     * Not set here; it stays null unless a subclass assigns it.
     */
    protected PlatformEnum _platform;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the platform, so
     * construction must happen on a thread with a looper, such as the main thread.
     */
    protected Handler _handler = new Handler();
    private final LoginListener _listener;

    public LoginPlatform(Activity activity, LoginListener listener) {
        _activity = activity;
        _listener = listener;
    }

    /**
     * extra is passed on as the listener's originalData argument.
     */
    protected void callbackLogin(boolean isSuc, int socialType, String openId, String extra) {
        _listener.onLogin(isSuc, socialType, openId, extra);
    }

    protected void onCreate() {}
    protected void onResume() {}
    protected void onPause() {}
    protected void onDestroy() {}
    protected void onRestart() {}
    protected void onStop() {}
    protected void onStart() {}
    protected void onNewIntent(Intent intent) {}
    protected void onConfigurationChanged(boolean isLandscape) {}
    protected void initPush() {}
    protected void initStatistic() {}

    public String whereAPKFrom() {
        return "";
    }

    protected void login(String data) {}
    protected void logout() {}

    protected boolean canShare() {
        return false;
    }

    /**
     * false means the share was not done; the base class never shares.
     */
    protected boolean shareImageFile(int type, String filePath, WechatListener listener) {
        return false;
    }

    protected boolean shareLinkContent(int type, String title, String desp, String linkUrl,
                                       String iconUrl, WechatListener listener, boolean isDownLoadIconUrl) {
        return false;
    }

    protected void openBBS() {}

    protected boolean exitGame() {
        return false;
    }

    protected void reportRoleInfo(String data) {}
    protected void getFriends() {}
    protected void inviteFriends(String data) {}
    protected void onCaptureSuccess(String imgPath) {}
    protected void showDiffDialog() {}
}
