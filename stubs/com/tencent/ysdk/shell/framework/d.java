// Stand-in for the YSDK core singleton com.tencent.ysdk.shell.framework.d (outside game SDK): holds
// the app's YSDK app id.
package com.tencent.ysdk.shell.framework;

public class d {

    private static final d INSTANCE = new d();

    private String appId = "";

    public static d k() {
        return INSTANCE;
    }

    /** The app's YSDK app id. */
    public String n() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
