// Stand-in for the game SDK's cloud-game launch info
// sdk.internal.main.core.module.cloud.game.model.CloudGameInfo (outside game SDK).
package sdk.internal.main.core.module.cloud.game.model;

import com.tencent.ysdk.framework.common.ePlatform;

public class CloudGameInfo {

    private String loginInfo;

    private String hostUserId;

    private String hostAppId;

    private String offerId;

    private String loginMode;

    private String cloudPayToken;

    private String loginCode;

    private ePlatform platform;

    /** JSON object text. */
    public String getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public String getHostAppId() {
        return hostAppId;
    }

    public void setHostAppId(String hostAppId) {
        this.hostAppId = hostAppId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public String getCloudPayToken() {
        return cloudPayToken;
    }

    public void setCloudPayToken(String cloudPayToken) {
        this.cloudPayToken = cloudPayToken;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public ePlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ePlatform platform) {
        this.platform = platform;
    }

    /** Leaves out loginInfo, loginCode and the pay token. */
    @Override
    public String toString() {
        return "CloudGameInfo{hostAppId=" + hostAppId + ", hostUserId=" + hostUserId + ", platform=" + platform
                + ", offerId=" + offerId + ", loginMode=" + loginMode + "}";
    }
}
