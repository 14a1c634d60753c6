// Stand-in for the vivo ad SDK, not available here: ad request parameters.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) { this.positionId = positionId; }

    public String getPositionId() { return positionId; }

    public static class Builder {
        private final String posId;

        public Builder(String posId) { this.posId = posId; }

        // Timeout, WeChat id and orientation change nothing here.
        public Builder setFetchTimeout(int ms) { return this; }
        public Builder setWxAppid(String appId) { return this; }
        public Builder setSplashOrientation(int orientation) { return this; }
        public AdParams build() { return new AdParams(posId); }
    }
}
