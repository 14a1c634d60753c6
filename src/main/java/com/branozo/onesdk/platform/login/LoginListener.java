/*
 * Callbacks a login platform reports through: login and update results with the social type and
 * open id, plus user info, friends, share, anti-addiction and extra events.
 */
package com.branozo.onesdk.platform.login;

public interface LoginListener {
    void onLogin(boolean isSuc, int socialType, String openId, String originalData);

    void onGetUserInfo(String userInfo);

    void onGetFirends(String firends);

    void onShareResult(String str);

    void onAntiAddiction(String msg);

    void onUpdate(boolean isSuc, int socialType, String opaenId);

    void onExtra(int socialId);
}
