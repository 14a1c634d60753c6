package com.mibetix.jelly.release;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mibetix.jelly.vivo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 830530;
  public static final String VERSION_NAME = "8.30.5.3";
}
