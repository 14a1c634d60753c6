// Stand-in for the vivo union SDK, not available here: real-name form result.
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int resultCode);
}
