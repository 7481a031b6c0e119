package com.gm11.bingocraze;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.gm11.bingocraze";
  public static final int VERSION_CODE = 304;
  public static final String VERSION_NAME = "1.68.0";
}
