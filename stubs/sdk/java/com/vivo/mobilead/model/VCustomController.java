// Stand-in for the vivo ad SDK, not available here: privacy switches the app supplies.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseLocation();
    public abstract VLocation getLocation();
    public abstract boolean isCanUsePhoneState();
    public abstract String getImei();
    public abstract boolean isCanUseWifiState();
    public abstract boolean isCanUseWriteExternal();
    public abstract boolean isCanPersonalRecommend();
    public abstract boolean isCanUseApplist();
    public abstract boolean isCanUseImsi();
}
