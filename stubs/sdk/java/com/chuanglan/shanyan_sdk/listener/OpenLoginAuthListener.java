// Stand-in for the Shanyan one-key login SDK, not available here: auth page result.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
