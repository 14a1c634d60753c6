// Stand-in for the vivo union SDK, not available here: receives paid orders not yet reported complete.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
