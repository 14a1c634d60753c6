// Stand-in for the vivo union SDK, not available here: payment request.
package com.vivo.unionsdk.open;

/**
 * The Builder writes straight into one VivoPayInfo and build returns that object, so later setter
 * calls still change it; unset fields read as null.
 */
public class VivoPayInfo {
    private String appId, cpOrderNo, extInfo, notifyUrl, orderAmount, productDesc, productName, vivoSignature, extUid;

    public String getAppId() { return appId; }
    public String getCpOrderNo() { return cpOrderNo; }
    public String getExtInfo() { return extInfo; }
    public String getNotifyUrl() { return notifyUrl; }
    public String getOrderAmount() { return orderAmount; }
    public String getProductDesc() { return productDesc; }
    public String getProductName() { return productName; }
    public String getVivoSignature() { return vivoSignature; }
    public String getExtUid() { return extUid; }

    public static class Builder {
        private final VivoPayInfo p = new VivoPayInfo();

        public Builder setAppId(String v) { p.appId = v; return this; }
        public Builder setCpOrderNo(String v) { p.cpOrderNo = v; return this; }
        public Builder setExtInfo(String v) { p.extInfo = v; return this; }
        public Builder setNotifyUrl(String v) { p.notifyUrl = v; return this; }
        public Builder setOrderAmount(String v) { p.orderAmount = v; return this; }
        public Builder setProductDesc(String v) { p.productDesc = v; return this; }
        public Builder setProductName(String v) { p.productName = v; return this; }
        public Builder setVivoSignature(String v) { p.vivoSignature = v; return this; }
        public Builder setExtUid(String v) { p.extUid = v; return this; }
        public VivoPayInfo build() { return p; }
    }
}
