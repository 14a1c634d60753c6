// Stand-in for the vivo union SDK, not available here: real-name status answer.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean verified, int age);
    void onGetRealNameInfoFailed();
}
