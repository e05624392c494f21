package com.raltetor.txg.offer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raltetor.txg.offer";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.5.6";
  public static final int VERSION_CODE = 86;
}
