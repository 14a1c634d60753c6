/*
 * Creates the login, ad and purchase controllers in onCreate, then forwards each lifecycle
 * callback to them after calling super. The login and ad controllers get the full set of callbacks
 * and the purchase controller only resume and pause. Activity results and back presses reach only
 * the ad controller. The static instance lets other code reach the running activity.
 */
package com.branozo.jelly;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.branozo.onesdk.platform.ads.AdvertisementController;
import com.branozo.onesdk.platform.login.LoginController;
import com.branozo.onesdk.purchase.PurchaseController;

/**
 * The main game activity. The game itself (its native view) is not part of this layer: it calls
 * the controllers created here, and this activity passes its lifecycle on to them.
 */
public class ControllerActivity extends Activity {
    /**
     * Set in onCreate and not cleared, so getInstance returns null before the first onCreate and
     * the last created activity after it.
     */
    private static ControllerActivity _instance;
    private LoginController _loginController;
    private AdvertisementController _advertisementController;
    private PurchaseController _purchaseController;

    public static ControllerActivity getInstance() {
        return _instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        _loginController = new LoginController(this);
        _advertisementController = new AdvertisementController(this, null);
        // A null listener makes PurchaseController show its results as toasts.
        _purchaseController = new PurchaseController(this, null);
        CrashManager.initSDK(this, getPackageName());
        // All three controllers exist before any lifecycle call, since every override below
        // dereferences them without a null check.
        _loginController.onCreate();
        _advertisementController.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        _loginController.onStart();
        _advertisementController.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        _loginController.onRestart();
        _advertisementController.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        _loginController.onResume();
        _advertisementController.onResume();
        // PurchaseController exposes only onResume and onPause, so it gets no other lifecycle
        // calls.
        _purchaseController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        _loginController.onPause();
        _advertisementController.onPause();
        _purchaseController.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        _loginController.onStop();
        _advertisementController.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _loginController.onDestroy();
        _advertisementController.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        _loginController.onNewIntent(intent);
        _advertisementController.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        _loginController.onConfigurationChanged(newConfig);
        _advertisementController.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _advertisementController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A true return means the ad controller consumed the press; otherwise the default
        // behaviour finishes the activity.
        if (!_advertisementController.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
