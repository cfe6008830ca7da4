// Stand-in for the YSDK public API com.tencent.ysdk.api.YSDKApi (outside game SDK): channel ids and
// SDK version.
package com.tencent.ysdk.api;

public class YSDKApi {

    private static final String VERSION = "1.0.0-standin";

    /** Install channel; empty when the package carries none. */
    public static String getChannelId() {
        return "";
    }

    /** Channel the user registered through; empty when none. */
    public static String getRegisterChannelId() {
        return "";
    }

    public static String getVersion() {
        return VERSION;
    }
}
