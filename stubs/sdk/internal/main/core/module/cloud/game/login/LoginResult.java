// Stand-in for the game SDK's login result sdk.internal.main.core.module.cloud.game.login.LoginResult
// (outside game SDK).
package sdk.internal.main.core.module.cloud.game.login;

public class LoginResult {

    public int ret;

    public int flag;

    public String msg;

    @Override
    public String toString() {
        return "LoginResult{ret=" + ret + ", flag=" + flag + ", msg=" + msg + "}";
    }
}
