// Stand-in for the vivo union SDK, not available here: channel answer.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channel);
}
