/*
 * Stages and outcomes of a purchase, carried in PurchaseResult.
 */
package com.branozo.onesdk.purchase;

public enum PurchaseState {
    Start, Purchasing, Success, Fail, Cancel
}
