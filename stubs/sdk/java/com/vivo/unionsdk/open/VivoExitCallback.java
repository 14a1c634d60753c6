// Stand-in for the vivo union SDK, not available here: exit dialog answer.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();
    void onExitCancel();
}
