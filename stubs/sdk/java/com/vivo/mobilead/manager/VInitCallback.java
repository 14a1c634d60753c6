// Stand-in for the vivo ad SDK, not available here: init result (spelling as in the SDK).
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();
    void failed(VivoAdError error);
}
