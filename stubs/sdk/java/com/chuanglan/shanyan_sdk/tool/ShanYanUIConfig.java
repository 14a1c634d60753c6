// Stand-in for the Shanyan one-key login SDK, not available here: the auth page style; each
// setter's value is kept under the setter's name (several arguments as a List).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The Builder writes into one config object and build returns that same object, so setter calls
 * after build still change it; calling a setter again replaces its earlier value, and get gives
 * null for a setter never called.
 */
public class ShanYanUIConfig {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String setter) {
        return values.get(setter);
    }

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        private Builder put(String setter, Object... v) {
            // Arrays.asList gives a fixed-size list backed by the argument array, so a stored list
            // such as the one from setDialogTheme cannot grow or shrink.
            c.values.put(setter, v.length == 1 ? v[0] : Arrays.asList(v));
            return this;
        }

        public ShanYanUIConfig build() { return c; }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("setDialogTheme", isDialog, width, height, offsetX, offsetY, isBottom);
        }
        public Builder setAppPrivacyOne(String name, String url) { return put("setAppPrivacyOne", name, url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("setAppPrivacyTwo", name, url); }
        public Builder setNavText(String v) { return put("setNavText", v); }
        public Builder setLogBtnText(String v) { return put("setLogBtnText", v); }
        public Builder setNavReturnImgPath(Drawable v) { return put("setNavReturnImgPath", v); }
        public Builder setAuthBGImgPath(Drawable v) { return put("setAuthBGImgPath", v); }
        public Builder setLogoImgPath(Drawable v) { return put("setLogoImgPath", v); }
        public Builder setLogBtnImgPath(Drawable v) { return put("setLogBtnImgPath", v); }
        public Builder setUncheckedImgPath(Drawable v) { return put("setUncheckedImgPath", v); }
        public Builder setCheckedImgPath(Drawable v) { return put("setCheckedImgPath", v); }
        public Builder setLogoHidden(boolean v) { return put("setLogoHidden", v); }
        public Builder setPrivacySmhHidden(boolean v) { return put("setPrivacySmhHidden", v); }
        public Builder setPrivacyState(boolean v) { return put("setPrivacyState", v); }
        public Builder setSloganHidden(boolean v) { return put("setSloganHidden", v); }
        public Builder setNavColor(int v) { return put("setNavColor", v); }
        public Builder setNavTextColor(int v) { return put("setNavTextColor", v); }
        public Builder setNavReturnBtnWidth(int v) { return put("setNavReturnBtnWidth", v); }
        public Builder setNavReturnBtnHeight(int v) { return put("setNavReturnBtnHeight", v); }
        public Builder setNavReturnBtnOffsetRightX(int v) { return put("setNavReturnBtnOffsetRightX", v); }
        public Builder setLogoWidth(int v) { return put("setLogoWidth", v); }
        public Builder setLogoHeight(int v) { return put("setLogoHeight", v); }
        public Builder setLogoOffsetY(int v) { return put("setLogoOffsetY", v); }
        public Builder setNumberColor(int v) { return put("setNumberColor", v); }
        public Builder setNumFieldOffsetY(int v) { return put("setNumFieldOffsetY", v); }
        public Builder setNumberSize(int v) { return put("setNumberSize", v); }
        public Builder setLogBtnTextColor(int v) { return put("setLogBtnTextColor", v); }
        public Builder setLogBtnOffsetY(int v) { return put("setLogBtnOffsetY", v); }
        public Builder setLogBtnTextSize(int v) { return put("setLogBtnTextSize", v); }
        public Builder setLogBtnWidth(int v) { return put("setLogBtnWidth", v); }
        public Builder setLogBtnHeight(int v) { return put("setLogBtnHeight", v); }
        public Builder setPrivacyOffsetBottomY(int v) { return put("setPrivacyOffsetBottomY", v); }
        public Builder setPrivacyTextSize(int v) { return put("setPrivacyTextSize", v); }
        public Builder setSloganTextColor(int v) { return put("setSloganTextColor", v); }
        public Builder setSloganOffsetY(int v) { return put("setSloganOffsetY", v); }
        public Builder setSloganTextSize(int v) { return put("setSloganTextSize", v); }
    }
}
