/*
 * Carries one purchase outcome from a wrapper to the listener. The platform is fixed at
 * construction, while the state and every text field can be filled in afterwards.
 */
package com.branozo.onesdk.purchase;

import com.branozo.onesdk.PlatformEnum;

public class PurchaseResult {
    /**
     * final, so a result cannot move to another platform.
     */
    private final PlatformEnum _platform;
    private PurchaseState _state;
    /**
     * Text fields start empty rather than null, so each getter returns "" until its setter is
     * called.
     */
    private String _code = "";
    private String _productId = "";
    private String _orderId = "";
    private String _originalData = "";
    private String _packageName = "";
    private String _reason = "";

    public PurchaseResult(PlatformEnum platform, PurchaseState state) {
        _platform = platform;
        _state = state;
    }

    public PlatformEnum getPlatform() { return _platform; }
    public PurchaseState getState() { return _state; }
    public void setState(PurchaseState state) { _state = state; }
    public String getCode() { return _code; }
    public void setCode(String code) { _code = code; }
    public String getProductId() { return _productId; }
    public void setProductId(String productId) { _productId = productId; }
    public String getOrderId() { return _orderId; }
    public void setOrderId(String orderId) { _orderId = orderId; }
    public String getOriginalData() { return _originalData; }
    public void setOriginalData(String originalData) { _originalData = originalData; }
    public String getPackageName() { return _packageName; }
    public void setPackageName(String packageName) { _packageName = packageName; }
    public String getReason() { return _reason; }
    public void setReason(String reason) { _reason = reason; }

    @Override
    public String toString() {
        // The default toast listener shows this text; packageName is left out of it.
        return "PurchaseResult{platform=" + _platform + ", state=" + _state + ", code=" + _code
                + ", productId=" + _productId + ", orderId=" + _orderId + ", reason=" + _reason
                + ", originalData=" + _originalData + "}";
    }
}
