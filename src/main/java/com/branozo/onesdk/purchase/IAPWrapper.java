/*
 * Base class for platform purchase wrappers. It holds the current order stored by setPurchase,
 * builds PurchaseResult objects and certification JSON strings, and sends purchase logs to
 * BIManager; lifecycle hooks default to no-ops. _purchasing tracks an open purchase: setPurchase
 * sets it, and any getPurchaseResult with a terminal state clears it and cancels pending handler
 * tasks. onResume schedules a timeout failure while a purchase is open, and onPause cancels it.
 * Subclasses implement init and purchase, set _platform, and report through the shared listener.
 */
package com.branozo.onesdk.purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.R;
import com.branozo.onesdk.bi.BIManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IAPWrapper {

    /**
     * The resume timeout is 3000 ms. The field is static and not final, so a change applies to
     * every wrapper.
     */
    protected static int PURCHASING_DELAY_MILLISECONDS = 3 * 1000;

    protected static final String TYPE_CERTIFICATION_INFO = "info";
    protected static final String TYPE_CERTIFICATION_CHECK = "check";
    protected static final String TYPE_CERTIFICATION_DURATION = "duration";
    protected static final int CERTIFICATION_FAIL_AND_RESUME_GAME = -1012;
    protected static String UNHANDLE_CALLBACK_CODE = "-33333";

    protected PurchaseInitState _initState = PurchaseInitState.UnInited;
    protected PlatformEnum _platform;
    protected String _productId;
    protected String _productName;
    protected String _price;
    protected String _orderId;
    protected String _payload;
    protected String _userId;
    protected String _level;
    protected String _branch;
    protected String _payType;

    protected Activity _activity = null;
    protected PurchaseListener _listener = null;
    protected String _notifyUrl = null;
    protected Handler _handler = null;
    protected boolean _purchasing = false;

    IAPWrapper(Activity activity, PurchaseListener listener) {
        // Default price used by sendPurchaseLog until setPurchase stores a real one.
        _price = "30.0";
        _activity = activity;
        _listener = listener;
        // A Handler built with no arguments binds to the constructing thread's Looper, so the
        // constructor must run on a thread that has one, such as the main thread.
        _handler = new Handler();
    }

    /**
     * The info type emits isAdult and age fields, with leftTime written under "age". Other types
     * emit a result field, and msg is embedded raw when message parses as a JSON object, otherwise
     * quoted. For example, message "code:" gives "msg":"code:", while "{\"a\":1}" gives
     * "msg":{"a":1}.
     */
    protected static String getCertificationResultString(String type, int resultCode, int leftTime, String message) {
        String ret;
        if (TYPE_CERTIFICATION_INFO.equals(type)) {
            ret = "{\"type\":\""+ TYPE_CERTIFICATION_INFO +"\",\"isAdult\":"+ resultCode +",\"age\":"+ leftTime +",\"msg\":"+ JSONObject.quote(message) +"}";
        }
        else {
            JSONObject rawJson = null;
            try {
                rawJson = new JSONObject(message);
            }
            catch (Exception e) {
            }
            // 消息本身是 JSON 时直接嵌入，否则作为字符串
            if(rawJson == null) {
                ret = "{\"type\":\"" + type + "\",\"result\":" + resultCode + ",\"msg\":" + JSONObject.quote(message) + "}";
            }
            else {
                ret = "{\"type\":\"" + type + "\",\"result\":" + resultCode + ",\"msg\":" + message + "}";
            }
        }
        return ret;
    }

    protected abstract void init(String... params);

    protected abstract void purchase(String productId, String productName, String price,
                            String orderId, String payload, String extra);

    protected void finish(String data) {}

    protected boolean exitGame() {
        return false;
    }
    protected void jumpGameCentter() {}
    protected void getCertificationInfo(String type) {
        // Calls _platform.getPlatform(), so a subclass must set _platform before this default can
        // run.
        _listener.certificationCallback("{\"type\":\"info\",\"isAdult\":-1,\"msg\":\"" + _platform.getPlatform() + " is not support getCertificationInfo" + "\"}");
    }
    protected void checkCertification(String type) {
        _listener.certificationCallback("{\"type\":\"check\",\"result\":-1,\"msg\":\"" + _platform.getPlatform() + " is not support checkCertification" + "\"}");
    }
    protected void restore() {}
    protected void onNewIntent(Intent intent) {}
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    protected void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {}

    protected void onRestart() {}

    protected void onStart() {}

    protected void onConfigurationChanged(Configuration newConfig) {}
    protected void onConfigurationChanged(boolean isPortrait) {}
    protected void onCreate() {}
    protected void onResume() {
        // Only a resume while a purchase is open arms the timeout. The flag is checked again on
        // firing because a result may have arrived during the delay.
        if(_purchasing)
        {
            _handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(_purchasing) {
                        IAPWrapper.this.checkOrderAndReturnResult();
                    }
                }
            }, PURCHASING_DELAY_MILLISECONDS);
        }
    }
    protected void onPause() {
        // Cancels every pending task, including the timeout. The wait therefore restarts in full
        // on the next resume.
        _handler.removeCallbacksAndMessages(null);
    }
    protected void onStop() {}
    protected void onDestroy() {}
    protected void submitPlayerEvent(String stage){}
    protected void onDelegate(Intent intent, Activity activity) {}

    protected void onWindowFocusChanged(boolean hasFocus) {}

    protected void setPurchase(String productId, String productName,
                               String price, String orderId, String payload, String userId,
                               String level, String branch, String payType) {
        _productId = productId;
        _productName = productName;
        _price = price;
        _orderId = orderId;
        _payload = payload;
        _userId = userId;
        _level = level;
        _branch = branch;
        // Marks a purchase as open, so resumes from now on arm the timeout.
        _purchasing = true;
        _payType = payType;
    }


    protected PurchaseResult getPurchaseResult(PurchaseState state, String productId) {
        return getPurchaseResult(state, productId, "");
    }
    protected PurchaseResult getPurchaseResult(PurchaseState state, String productId, String orderId) {
        return getPurchaseResult(state, productId, orderId, "");
    }
    protected PurchaseResult getPurchaseResult(PurchaseState state, String productId, String orderId, String originalData) {
        PurchaseResult result = new PurchaseResult(_platform, state);
        result.setProductId(productId);
        result.setOrderId(orderId);
        result.setOriginalData(originalData);
        result.setPackageName(_activity.getPackageName());
        // Start and Purchasing keep the purchase open; every other state closes it. Building a
        // result therefore has this side effect even if the result is never delivered.
        if(!PurchaseState.Start.equals(state) && !PurchaseState.Purchasing.equals(state)) {
            _purchasing = false;
            _handler.removeCallbacksAndMessages(null);
        }
        return result;
    }

    protected boolean isInited() {
        return _initState == PurchaseInitState.InitedSuccess;
    }

    protected void checkOrderAndReturnResult() {

        // The timeout failure uses the product and order ids from setPurchase, plus a localized
        // time-out reason.
        PurchaseResult result = getPurchaseResult(PurchaseState.Fail, _productId, _orderId);
        result.setReason(_activity.getString(R.string.onesdk_error_time_out_error));
        _listener.payComplete(result);
    }

    protected void checkOrderAndReturnResult(PurchaseResult result) {
        _listener.payComplete(result);
    }

    protected void sendPurchaseLog() {
        // Logs with an empty platform order id, currency CNY and the price stored by setPurchase.
        sendPurchaseLog("", "CNY", _price);
    }

    protected void sendPurchaseLog(String orderId, String currency, String price) {
        sendPurchaseLog(orderId, currency, price, _orderId);
    }

    /**
     * Fields come from setPurchase, and amount is always 1. A JSONException is only printed, and
     * the object built so far is still sent.
     */
    protected void sendPurchaseLog(String orderId, String currency, String price, String clientOrderId) {
        JSONObject param = new JSONObject();
        try {
            param.put("userid", _userId);
            param.put("level", _level);
            param.put("branch", _branch);
            param.put("currency", currency);
            param.put("revenue", price);
            param.put("amount", 1);
            param.put("order_id", clientOrderId);
            param.put("platform_order_id", orderId);
            param.put("purchase_channel", _platform.getChannel());
            param.put("itemid", _productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BIManager.getInstance().recordPurchaseLog(param);
    }
}
