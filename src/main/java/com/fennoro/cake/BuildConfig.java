package com.fennoro.cake;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennoro.cake";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.3.33";
  public static final int VERSION_CODE = 1334;
}
