package ru.fenberex.handspin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.fenberex.handspin.mems";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mems";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0-memes";
  // Fields from the variant
  public static final boolean DEBUG_MODE = false;
}
