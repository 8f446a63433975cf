package com.galreza.keyboardplugin;

/**
 * Automatically generated file. Do not modify!
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.galreza.keyboardplugin";
  public static final String BUILD_TYPE = "debug";
}
