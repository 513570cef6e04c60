package com.pelvomex.xiaoniuandroid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wmwccy.yunshuquan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wmwl";
  public static final int VERSION_CODE = 437;
  public static final String VERSION_NAME = "4.3.1";
  public static final String SHOW_VERSION = "";
}
