package com.mibetix.jelly.release;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name starts with the application id com.mibetix.jelly.vivo.
     */
    public static final String TT_PANGOLIN = "com.mibetix.jelly.vivo.openadsdk.permission.TT_PANGOLIN";
  }
}
