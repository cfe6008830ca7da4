package cn.zenbedex.mobrisk;

/**
 * Options handed to the captcha, liveness and fingerprint modules. Zero leaves the first three
 * numbers unset; the liveness numbers are unset while negative.
 */
public class TDRiskOption {
    private String partnerCode;
    private String partnerKey;
    private String appName;
    private String appKey;
    private String clientKey;
    private String country;
    private String language;
    private String env;
    private String enterpriseUrl;
    private String domain;
    private String customProcessName;
    private String channel;
    private String collectLevel;
    private String customMessage;
    private String mfaId;
    private int httpTimeOut;
    private int blackBoxMaxSize;
    private int waitTime;
    private int livenessHttpTimeOut = -1;
    private int faceMissingInterval = -1;
    private int prepareStageTimeout = -1;
    private int actionStageTimeout = -1;
    private boolean openLog;
    private boolean noFMDevice;
    private boolean needSeqid;
    private boolean tapToClose;
    private boolean hideLoadHud;
    private boolean hideWebCloseButton;
    private boolean skipCaptcha;
    private boolean forceTLSVersion;
    private boolean debugger;
    private boolean runningTasks;
    private boolean installPackageList;
    private boolean gps;
    private boolean readPhone;
    private boolean sensor;
    private boolean alwaysDemotion;
    private boolean useDemotionData;
    private boolean showReadyPage;
    private boolean playAudio;
    private boolean showSuccessResultPage;
    private boolean showFailResultPage;
    private boolean wifiMacDisable;
    private boolean googleAidDisable;
    private String platform;

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public void setPartnerKey(String partnerKey) {
        this.partnerKey = partnerKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getEnterpriseUrl() {
        return enterpriseUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getCustomProcessName() {
        return customProcessName;
    }

    public String getChannel() {
        return channel;
    }

    public String getCollectLevel() {
        return collectLevel;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public String getMfaId() {
        return mfaId;
    }

    public int getHttpTimeOut() {
        return httpTimeOut;
    }

    public int getBlackBoxMaxSize() {
        return blackBoxMaxSize;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getLivenessHttpTimeOut() {
        return livenessHttpTimeOut;
    }

    public int getFaceMissingInterval() {
        return faceMissingInterval;
    }

    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    public boolean getOpenLog() {
        return openLog;
    }

    public boolean getNoFMDevice() {
        return noFMDevice;
    }

    public boolean getNeedSeqid() {
        return needSeqid;
    }

    public boolean getTapToClose() {
        return tapToClose;
    }

    public boolean getHideLoadHud() {
        return hideLoadHud;
    }

    public boolean getHideWebCloseButton() {
        return hideWebCloseButton;
    }

    public boolean getSkipCaptcha() {
        return skipCaptcha;
    }

    public boolean getForceTLSVersion() {
        return forceTLSVersion;
    }

    public boolean getDebugger() {
        return debugger;
    }

    public boolean getRunningTasks() {
        return runningTasks;
    }

    public boolean getInstallPackageList() {
        return installPackageList;
    }

    public boolean getGPS() {
        return gps;
    }

    public boolean getReadPhone() {
        return readPhone;
    }

    public boolean getSensor() {
        return sensor;
    }

    public boolean getAlwaysDemotion() {
        return alwaysDemotion;
    }

    public boolean getUseDemotionData() {
        return useDemotionData;
    }

    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public boolean isShowSuccessResultPage() {
        return showSuccessResultPage;
    }

    public boolean isShowFailResultPage() {
        return showFailResultPage;
    }

    public boolean isWifiMacDisable() {
        return wifiMacDisable;
    }

    public boolean isGoogleAidDisable() {
        return googleAidDisable;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
