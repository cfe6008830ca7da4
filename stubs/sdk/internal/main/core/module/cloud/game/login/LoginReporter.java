// Stand-in for the game SDK's login reporter
// sdk.internal.main.core.module.cloud.game.login.LoginReporter (outside game SDK): the report goes
// to the log instead of the SDK's statistics server.
package sdk.internal.main.core.module.cloud.game.login;

import sdk.internal.main.core.common.log.Logger;

public class LoginReporter {

    public static final String TAG = "YSDK_LOGIN_REPORT";

    public static void report(LoginResult result, long timeSeconds) {
        Logger.debug(TAG, "time=" + timeSeconds + " " + result);
    }
}
