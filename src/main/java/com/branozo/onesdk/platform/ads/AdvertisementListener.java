/*
 * Callbacks an ad platform reports through: init, load and show results with the platform name and
 * reward flag, and reward grants.
 */
package com.branozo.onesdk.platform.ads;

public interface AdvertisementListener {
    void onInitResult(boolean success, String msg);

    void onLoadResult(boolean success, boolean isRewardAd, String platform, String onLoadErrorMsg);

    void onShowResult(boolean success, boolean isRewardAd, String platform, String onAdSkipMsg);

    void onAdReward(String adidx, int isDownloadApp, String platform);
}
