// Stand-in for the Shanyan one-key login SDK, not available here: login result.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
