package cn.zenbedex.android.core;

/**
 * Three public mutable strings, each starting empty.
 */
public final class SdkConfig {
    /**
     * They start empty rather than null, so readers can use them before any value is set.
     */
    public static String partnerCode = "";
    public static String tdChannel = "";
    public static String serverUrl = "";

}
