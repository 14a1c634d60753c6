/*
 * Holds the activity and the listener each ad platform reports to. Subclasses must implement
 * loading, showing and the ready check. They may override the init, debug and lifecycle hooks,
 * which otherwise do nothing.
 */
package com.branozo.onesdk.platform.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Base of the ad platforms that AdvertisementController registers; lifecycle calls do nothing by
 * default.
 */
public abstract class AdvertisementPlatform {
    protected Activity _activity;
    protected AdvertisementListener _advertisementListener;
    /**
     * Starts false and is never set in this class; subclasses own it.
     */
    protected boolean _isInited = false;

    public AdvertisementPlatform(Activity activity, AdvertisementListener advertisementListener) {
        _activity = activity;
        _advertisementListener = advertisementListener;
    }

    protected void init(String... parameters) {}

    protected abstract void loadAds(String... parameters);

    protected abstract void showAds(boolean isRewardAd, String... parameters);

    protected abstract boolean isReady(boolean isRewardAd);

    protected void showDebugActivity() {}
    protected void onCreate() {}
    protected void onStart() {}
    protected void onResume() {}
    protected void onPause() {}
    protected void onStop() {}
    protected void onRestart() {}
    protected void onDestroy() {}

    /**
     * false reports the back press as not consumed.
     */
    protected boolean onBackPressed() {
        return false;
    }

    protected void onNewIntent(Intent intent) {}
    protected void onConfigurationChanged(Configuration newConfig) {}
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
