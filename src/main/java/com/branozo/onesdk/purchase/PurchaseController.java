/*
 * Built once per activity. The constructor checks for the channel SDK class, creates the matching
 * IAPWrapper with either the given listener or the toast listener, and publishes itself as the
 * static instance. Every public method is a null-checked pass-through to that wrapper.
 */
package com.branozo.onesdk.purchase;

import android.app.Activity;
import android.widget.Toast;

import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.utils.Utils;

/**
 * Picks the IAP wrapper of the channel SDK on the class path and passes every call on to it.
 * Without a wrapper, calls do nothing or return false.
 */
public class PurchaseController {
    /**
     * Replaced by each new controller, so getInstance returns the latest one, or null before any
     * is built.
     */
    private static PurchaseController instance;
    private IAPWrapper wrapper;
    private Activity activity;

    /**
     * Used when the constructor gets a null listener; it only shows each result as a short toast.
     */
    private PurchaseListener defaultListener = new PurchaseListener() {
        @Override
        public void payComplete(PurchaseResult result) {
            // activity is read only when a toast is shown, so it is always the one the constructor
            // stored.
            Toast.makeText(activity, "Pay result: " + result, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void initComplete(PlatformEnum platform, PurchaseInitState state) {
            Toast.makeText(activity, "Init result: " + platform + ", " + state, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void certificationCallback(String result) {
            Toast.makeText(activity, "Certification: " + result, Toast.LENGTH_SHORT).show();
        }
    };

    public PurchaseController(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        // Only one SDK class is checked; when it is absent, the wrapper stays null and every call
        // below becomes a no-op.
        if (Utils.hasClass("com.vivo.unionsdk.open.VivoUnionSDK")) {
            wrapper = new IAPVivoUnionWrapper(activity, listener == null ? defaultListener : listener);
        }
        instance = this;
    }

    public static PurchaseController getInstance() {
        return instance;
    }

    public void init(String... params) {
        if (wrapper != null) wrapper.init(params);
    }

    public void purchase(String productId, String productName, String price, String orderId,
                         String payload, String userId, String level, String branch, String payType) {
        if (wrapper != null) {
            // setPurchase receives all order fields first; purchase then gets a subset, with
            // payType before payload.
            wrapper.setPurchase(productId, productName, price, orderId, payload, userId, level, branch, payType);
            wrapper.purchase(productId, productName, price, orderId, payType, payload);
        }
    }

    public void finish(String data) {
        if (wrapper != null) wrapper.finish(data);
    }

    public void restore() {
        if (wrapper != null) wrapper.restore();
    }

    public boolean exitGame() {
        // false both when there is no wrapper and when the wrapper does not handle the exit.
        return wrapper != null && wrapper.exitGame();
    }

    public void jumpGameCenter() {
        if (wrapper != null) wrapper.jumpGameCentter();
    }

    public void getCertificationInfo(String type) {
        if (wrapper != null) wrapper.getCertificationInfo(type);
    }

    public void checkCertification(String type) {
        if (wrapper != null) wrapper.checkCertification(type);
    }

    public void onResume() {
        if (wrapper != null) wrapper.onResume();
    }

    public void onPause() {
        if (wrapper != null) wrapper.onPause();
    }
}
