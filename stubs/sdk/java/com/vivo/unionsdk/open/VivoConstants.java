// Stand-in for the vivo union SDK, not available here: constants.
package com.vivo.unionsdk.open;

public class VivoConstants {
    public enum JumpType { FORUM }
}
