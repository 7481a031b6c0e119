package com.gm11.bingoalohalaunch;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.gm11.bingoalohalaunch";
  public static final String BUILD_TYPE = "debug";
}
