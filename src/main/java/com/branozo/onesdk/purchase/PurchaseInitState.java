/*
 * Initialisation states a purchase platform reports through initComplete.
 */
package com.branozo.onesdk.purchase;

public enum PurchaseInitState {
    UnInited, InitedSuccess, InitedFail
}
