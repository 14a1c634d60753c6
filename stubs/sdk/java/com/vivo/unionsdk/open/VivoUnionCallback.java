// Stand-in for the vivo union SDK, not available here: marker type the game probes for.
package com.vivo.unionsdk.open;

public interface VivoUnionCallback {
}
