// Stand-in for the vivo union SDK, not available here: payment result (0 paid, -1 cancelled).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo order);
}
