/*
 * Connects the generic purchase wrapper to VivoUnionSDK. init resolves the app id, cp id, app key
 * and notify URL, then builds one shared pay callback. purchase signs and launches a payment and
 * caches its amount and product id in private SharedPreferences, keyed by the merchant order
 * number. The live callback and the missed-order path (checkOrder) both turn SDK results into
 * PurchaseResult objects carrying a JSON payload. finish later parses that payload, drops the
 * cache entry and reports the order complete. init must run first, since every later step uses the
 * preferences object and callback it creates.
 */
package com.branozo.onesdk.purchase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.platform.login.VivoUnionPlatform;
import com.branozo.onesdk.utils.AndroidUtil;
import com.branozo.onesdk.utils.SignUtil;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPVivoUnionWrapper extends IAPWrapper {

    private static final String TAG = "IAPVUnionWrapper";

    private String _appId = "";

    private String _appKey = null;

    private String _cpId = null;

    private int _queryCount = 0;

    private VivoPayCallback _payCallback;

    private SharedPreferences vivoSp;
    private final String VIVO_SP_NAME = "VivoSP";

    private static IAPVivoUnionWrapper _instance = null;

    public IAPVivoUnionWrapper(Activity activity, PurchaseListener listener) {
        super(activity, listener);
        // Records the most recent instance so the static handler from
        // registerOrderHandler(Application) can forward missed orders to it; a later construction
        // replaces the earlier one.
        _instance = this;
        _platform = PlatformEnum.Vivo;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init(String... params) {
        if (vivoSp == null) {
            vivoSp = _activity.getSharedPreferences(VIVO_SP_NAME, Context.MODE_PRIVATE);
        }
        // The app id comes only from manifest meta-data, never from params.
        _appId = AndroidUtil.getMetaValue(_activity, "vivo_app_id");
        if (params.length == 3) {
            _cpId = params[0];
            _appKey = params[1];
            if (
                    params[2].startsWith("http://") ||
                    params[2].startsWith("https://")) {
                _notifyUrl = params[2];
            }
        }

        // Each value still empty after params falls back to its own meta-data key, independently
        // of the others.
        if (TextUtils.isEmpty(_cpId)) {
            _cpId = AndroidUtil.getMetaValue(_activity, "vivo_cp_id");
        }
        if (TextUtils.isEmpty(_appKey)) {
            _appKey = AndroidUtil.getMetaValue(_activity, "vivo_app_key");
        }
        if (TextUtils.isEmpty(_notifyUrl)) {
            _notifyUrl = AndroidUtil.getMetaValue(_activity, "vivo_notify_url");
        }
        // If any of the four values is missing, no callback is built and the SDK is not told of
        // privacy consent. The listener is still notified below, with InitedFail.
        if (
                TextUtils.isEmpty(_appId) ||
                        TextUtils.isEmpty(_cpId) ||
                        TextUtils.isEmpty(_appKey) ||
                        TextUtils.isEmpty(_notifyUrl)
        ) {
            _initState = PurchaseInitState.InitedFail;
        } else {

            // Privacy consent is reported to the SDK before anything else is set up.
            VivoUnionSDK.onPrivacyAgreed(_activity);
            _payCallback = new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                    // Starts as Fail with the product and order ids stored by setPurchase. Because
                    // Fail is a terminal state, getPurchaseResult also clears _purchasing and
                    // cancels the pending resume timeout.
                    PurchaseResult result = getPurchaseResult(PurchaseState.Fail, _productId, _orderId, "");

                    // The raw SDK result code is passed on as a string, whatever the outcome.
                    result.setCode(String.valueOf(resultCode));
                    if (resultCode == 0) {
                        // 成功时使用发起支付时的 cpOrderNumber
                        result.setState(PurchaseState.Success);
                        if (orderResultInfo != null) {
                            result.setOrderId(orderResultInfo.getCpOrderNumber());
                            String cpOrderNumber = orderResultInfo.getCpOrderNumber();
                            String vivoOrderNumber = orderResultInfo.getTransNo();
                            String orderAmount = orderResultInfo.getProductPrice();
                            JSONObject finalJson = new JSONObject();
                            try {
                                // Reads the entry cached by purchase. For an unknown order the
                                // default "{}" makes getString throw JSONException, which is
                                // caught, so orderAmount keeps the SDK's product price. A cached
                                // amount is in cents, e.g. "3000" for price "30".
                                String cacheOrderInfoJson = vivoSp.getString(cpOrderNumber, "{}");
                                JSONObject orderJson = new JSONObject(cacheOrderInfoJson);
                                orderAmount = orderJson.getString("orderAmount");
                                // A cached but empty amount is replaced by a fixed fallback
                                // string.
                                if( TextUtils.isEmpty(orderAmount)) {
                                    orderAmount = "18";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This payload is what finish parses later. fromMissOrder is false
                            // because the result came from the live callback.
                            try {
                                finalJson.put("cpOrderNumber", cpOrderNumber);
                                finalJson.put("orderNumber", vivoOrderNumber);
                                finalJson.put("orderAmount", orderAmount);
                                finalJson.put("fromMissOrder",false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            result.setOriginalData(finalJson.toString());
                        }
                        _listener.payComplete(result);
                    } else if (resultCode == -1) {
                        // 用户取消
                        result.setState(PurchaseState.Cancel);
                        _listener.payComplete(result);
                    } else {
                        // Every remaining code is reported as Fail. Only when the plugin package
                        // is installed and order info is present does it also ask the SDK to
                        // re-deliver missed orders for the current open id, which arrive through
                        // checkOrder.
                        boolean isVivoAPP = hasVivoSdkPlugin();
                        if (! isVivoAPP && orderResultInfo != null) {
                            _listener.payComplete(result);
                        }
                        else if (isVivoAPP && orderResultInfo != null) {
                            //补单
                            VivoUnionSDK.queryMissOrderResult(VivoUnionPlatform.getInstance().getOpenId());
                            _listener.payComplete(result);
                        }
                        else {
                            _listener.payComplete(result);
                        }
                    }
                }
            };

            _initState = PurchaseInitState.InitedSuccess;

            VivoUnionPlatform.getInstance().whereAPKFrom();
        }

        _listener.initComplete(_platform, _initState);
    }

    @Override
    protected void purchase(final String productId, String productName, String price,
                            String orderId, String type, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", _appId);
        params.put("cpOrderNumber", orderId);
        params.put("notifyUrl", _notifyUrl);
        // Converts the price to cents. For example "0.99" gives 0.99f * 100 = 99.0, rounded to 99,
        // and "30" gives 3000. A price that does not parse as a float throws NumberFormatException
        // out of purchase.
        params.put("orderAmount", String.valueOf(Math.round(Float.parseFloat(price) * 100)));
        params.put("productName", productName);
        params.put("productDesc", productName);
        params.put("extInfo", _payload);
        // Computes an MD5 signature over this map with the app key. Only fields placed in the map
        // are covered by it.
        String sign = SignUtil.getMD5Sign(params, _appKey);
        final VivoPayInfo payInfo = new VivoPayInfo.Builder()
                .setAppId(_appId)
                .setCpOrderNo(_orderId)
                .setExtInfo(_payload)
                .setNotifyUrl(_notifyUrl)
                .setOrderAmount(String.valueOf(Math.round(Float.parseFloat(price) * 100)))
                .setProductDesc(productName)
                .setProductName(productName)
                .setVivoSignature(sign)
                .setExtUid(VivoUnionPlatform.getInstance().getOpenId())
                .build();

        try {
            JSONObject data = new JSONObject();
            data.put("orderAmount", payInfo.getOrderAmount());
            data.put("productId", productId);
            //缓存订单信息
            vivoSp.edit().putString(orderId, data.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 1: 微信支付, 2: 支付宝
        if (PlatformEnum.Wechat.equals(type)) {
            VivoUnionSDK.payNowV2(_activity, payInfo, _payCallback, 1);
        } else if (PlatformEnum.Alipay.equals(type)) {
            VivoUnionSDK.payNowV2(_activity, payInfo, _payCallback, 2);
        } else {
            VivoUnionSDK.payV2(_activity, payInfo, _payCallback);
        }
    }

    @Deprecated
    private void registerOrderHandler() {
        // Binds the handler directly to this instance rather than going through _instance.
        VivoUnionSDK.registerMissOrderEventHandler(_activity.getApplication(), new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orderResultInfos) {
                Log.i(TAG,"registerOrderResultEventHandler: orderResultInfos = "+orderResultInfos);
                checkOrder(orderResultInfos);
            }
        });
    }

    /**
     * Static so it can be registered from the Application before any wrapper exists. Missed orders
     * delivered while _instance is null are only logged and then dropped.
     */
    public static void registerOrderHandler(Application application) {
        Log.i(TAG,"registerOrderResultEventHandler: in ");
        VivoUnionSDK.registerMissOrderEventHandler(application, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orderResultInfos) {
                Log.i(TAG,"registerOrderResultEventHandler: orderResultInfos = "+orderResultInfos);
                if (_instance != null) {
                    _instance.checkOrder(orderResultInfos);
                }
            }
        });
    }

    /**
     * Reports every order in the list as Success with fromMissOrder true; a null or empty list
     * does nothing. Each result also clears _purchasing and cancels the resume timeout via
     * getPurchaseResult.
     */
    public void checkOrder(List<OrderResultInfo> orderList) {
        if (orderList != null && !orderList.isEmpty()) {
            for (int i = 0; i < orderList.size(); i++) {
                String cpOrderNumber = orderList.get(i).getCpOrderNumber();
                String vivoOrderNumber = orderList.get(i).getTransNo();
                String orderAmount = orderList.get(i).getProductPrice();

                String productId = "";
                JSONObject finalJson = new JSONObject();
                try {
                    String cacheOrderInfoJson = vivoSp.getString(cpOrderNumber, "{}");
                    JSONObject orderJson = new JSONObject(cacheOrderInfoJson);
                    // For an order with no cache entry, this getString throws before productId is
                    // assigned. The result then carries an empty product id and the SDK's price.
                    orderAmount = orderJson.getString("orderAmount");
                    productId = orderJson.getString("productId");
                    if( TextUtils.isEmpty(orderAmount)) {
                        orderAmount = "18";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    finalJson.put("cpOrderNumber", cpOrderNumber);
                    finalJson.put("orderNumber", vivoOrderNumber);
                    finalJson.put("orderAmount", orderAmount);
                    finalJson.put("fromMissOrder",true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //reCallback
                PurchaseResult result = getPurchaseResult(PurchaseState.Success, productId, cpOrderNumber, finalJson.toString());
                _listener.payComplete(result);
            }
        }
    }

    /**
     * Confirms a single order with the SDK. orderNumber is the SDK transaction number taken from
     * the payload, not the merchant order number.
     */
    private void finishVivoOrder(String orderNumber, boolean fromMissOrder) {
        Log.i(TAG,"finishVivoOrder: "+ orderNumber);
        if (TextUtils.isEmpty(orderNumber)) {
            //confirm 必须携带订单号
            return;
        }
        List<String> orderConfirmInfos = new ArrayList<>();
        orderConfirmInfos.add(orderNumber);
        VivoUnionSDK.reportOrderComplete(orderConfirmInfos,fromMissOrder);
    }

    @Override
    protected void finish(String data) {
        // A payload that fails to parse leaves orderNumber empty. In that case no cache entry is
        // removed and finishVivoOrder returns without reporting anything.
        super.finish(data);
        String orderNumber = "";
        boolean fromMissOrder = false;
        try {
            JSONObject json = new JSONObject(data);
            orderNumber = json.optString("orderNumber");

            String cpOrderNumber = json.optString("cpOrderNumber");
            fromMissOrder = json.optBoolean("fromMissOrder",false);
            if (!TextUtils.isEmpty(cpOrderNumber)) {
                vivoSp.edit().remove(cpOrderNumber).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishVivoOrder(orderNumber, fromMissOrder);
    }

    @Override
    protected boolean exitGame() {
        // Returns true at once to say the exit is handled here. The app quits only when the user
        // confirms the SDK dialog, and cancel does nothing.
        VivoUnionSDK.exit(_activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                AndroidUtil.quit(_activity);
            }

            @Override
            public void onExitCancel() {

            }
        });
        return true;
    }

    @Override
    protected void jumpGameCentter() {
        VivoUnionSDK.jumpGameCenter(_activity);
    }

    @Override
    protected void getCertificationInfo(String type) {
        if (hasVivoSdkPlugin()) {
            // The value "not_to_open" suppresses the fill dialog. openRealNameInfo passes it when
            // re-querying, so the query does not reopen the dialog in a loop.
            final boolean needOpenRealName = ! "not_to_open".equals(type);
            VivoUnionSDK.getRealNameInfo(_activity, new VivoRealNameInfoCallback() {
                @Override
                public void onGetRealNameInfoSucc(boolean needVerifyName, int antiAddictionTime) {
                    // Maps the answer to 1, 0 or -1. If verification is needed, antiAddictionTime
                    // 20 gives 1 and 16 gives 0. If it is not needed, the result is -1.
                    int result =  needVerifyName ? (antiAddictionTime >= 18 ? 1 : 0) : -1;
                    // When the dialog opens, this query's answer is discarded. The dialog's
                    // callback then re-queries with "not_to_open" and reports the fresh status
                    // instead.
                    if (needOpenRealName) {
                        openRealNameInfo(TYPE_CERTIFICATION_INFO);
                    }
                    else {
                        _listener.certificationCallback(getCertificationResultString(TYPE_CERTIFICATION_INFO, result, antiAddictionTime, "onGetRealNameInfoSucc:" + result + "," + antiAddictionTime));
                    }
                }

                @Override
                public void onGetRealNameInfoFailed() {
                    _listener.certificationCallback(getCertificationResultString(TYPE_CERTIFICATION_INFO, -1, -1, "onGetRealNameInfoFailed"));
                }
            });
        }
        else {
            // Without the plugin package the SDK is never called, and the fixed code -1010 is
            // reported instead.
            _listener.certificationCallback(getCertificationResultString(TYPE_CERTIFICATION_INFO, -1010, -1, "com.vivo.sdkplugin is not found"));
        }


    }

    @Override
    protected void checkCertification(String type) {
        openRealNameInfo("check");
    }

    protected void openRealNameInfo(final String type) {
        VivoUnionSDK.fillRealNameInfo(_activity, new FillRealNameCallback() {
            /**
             * 实名制回调
             *
             * @param resultCode 结果码
             */
            @Override
            public void onRealNameStatus(int resultCode) {
                Log.i(TAG,"VIVO Real Name result:"+resultCode);
                // An info request re-queries status after the dialog closes. A check request
                // instead maps codes 0 and 1 to result 1 and every other code to -1.
                if(TYPE_CERTIFICATION_INFO.equals(type)) {
                    getCertificationInfo("not_to_open");
                }
                else {
                    if(resultCode == 0 || resultCode == 1) {
                        _listener.certificationCallback(getCertificationResultString(TYPE_CERTIFICATION_CHECK, 1, -1, "code:"));
                    }
                    else {
                        _listener.certificationCallback(getCertificationResultString(TYPE_CERTIFICATION_CHECK, -1, -1, "error code:" + resultCode));
                    }
                }
            }
        });
    }

    /**
     * Checks whether the com.vivo.sdkplugin package is installed. A lookup failure such as
     * NameNotFoundException is caught and yields false.
     */
    private boolean hasVivoSdkPlugin()
    {
        PackageManager manager = _activity.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo("com.vivo.sdkplugin", PackageManager.GET_SIGNATURES);
            if(packageInfo != null) {
                return true;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void restore() {
        super.restore();
        // Asks the SDK to re-deliver unconfirmed orders for the current open id. They reach
        // checkOrder through the registered missed-order handler.
        VivoUnionSDK.queryMissOrderResult(VivoUnionPlatform.getInstance().getOpenId());
    }
}
