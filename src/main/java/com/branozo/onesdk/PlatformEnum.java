/*
 * Maps each SDK platform to a lookup key and a numeric channel, both derived from the constant
 * itself.
 */
package com.branozo.onesdk;

import java.util.Locale;

/**
 * The SDK platforms; getPlatform() is the lower-case key the controllers look platforms up by,
 * getChannel() the number reported as a login's socialType.
 */
public enum PlatformEnum {
    Vivo, Vivoad, Wechat, Alipay, Ngad, Yumiad, Baiduad, Shenqiad, Oppoad, Huaweiad,
    Mediation, Tapjoy, Qihooad, Uparpuad, Tencentad, Toutiaoad, Xiaomiad;

    public String getPlatform() {
        return name().toLowerCase(Locale.ROOT);
    }

    public int getChannel() {
        // Vivo is 1, Wechat 3 and Xiaomiad 17; inserting or reordering constants changes these
        // numbers.
        return ordinal() + 1;
    }
}
