package zennorio.login.request;

import com.tencent.ysdk.shell.framework.k.g;

/**
 * Reply (or failure) of QQCodeLogin.
 */
public class QQCodeLoginResponse extends g {

    /**
     * Adds no state or behaviour of its own beyond what g provides.
     */
    public QQCodeLoginResponse() {
    }
}
