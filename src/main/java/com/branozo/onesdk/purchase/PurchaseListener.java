/*
 * Results a purchase wrapper reports: the payment outcome, the initialisation state per platform
 * and certification checks.
 */
package com.branozo.onesdk.purchase;

import com.branozo.onesdk.PlatformEnum;

public interface PurchaseListener {
    void payComplete(PurchaseResult result);

    void initComplete(PlatformEnum platform, PurchaseInitState state);

    void certificationCallback(String result);
}
