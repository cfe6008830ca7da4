/*
 * Declares seven static final strings and assigns each null in the static initializer, so every
 * reader, including Config's defaults, receives null.
 */
package cn.zenbedex.android.core;

/**
 * 常量定义
 */
public final class Constants {
  public static final String MAIN_HOST;
  public static final String HOST_URL;
  public static final String DEFAULT_TAG;
  public static final String STORE_NAME;
  public static final String SECRET_SALT;
  public static final String LOG_TAG;
  public static final String CACHE_DIR;

  static {
    MAIN_HOST = null;
    HOST_URL = null;
    DEFAULT_TAG = null;
    STORE_NAME = null;
    SECRET_SALT = null;
    LOG_TAG = null;
    CACHE_DIR = null;
  }
}
