package com.calnorix.parkour_mapmods;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.calnorix.parkour_mapmods";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1113;
  public static final String VERSION_NAME = "Ver1.113";
}
