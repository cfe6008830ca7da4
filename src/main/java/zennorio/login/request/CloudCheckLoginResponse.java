package zennorio.login.request;

import com.tencent.ysdk.shell.framework.k.g;

/**
 * Reply (or failure) of CloudCheckLoginV2.
 */
public class CloudCheckLoginResponse extends g {

    /**
     * Adds no state or behaviour of its own beyond what g provides.
     */
    public CloudCheckLoginResponse() {
    }
}
