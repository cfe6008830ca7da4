package cn.zenbedex.android.core;

/**
 * Key parts for stored configuration values.
 */
public final class ConfigKeys {
    /**
     * Appended after Config.keyPrefix in ConfigManager's stored keys.
     */
    public static String keySuffix = "sdk";
}
