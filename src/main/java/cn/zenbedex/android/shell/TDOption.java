package cn.zenbedex.android.shell;

/**
 * Options handed to FMAgent.init; DeviceInfoCollector's configure copies them into Config.
 */
public final class TDOption {

    private String platform;
    private String partnerCode;
    private String appName;
    private String environment;
    private int waitTime;
    private int blackBoxMaxSize;
    private String domain;
    private String country;
    private String customProcessName;
    private String enterpriseUrl;
    private String customFilePath;
    private String apkSignedSHA256;
    private String applicationIdSHA256;
    private String collectLevel;
    private int httpTimeout;
    private String tdChannel;
    private String appKey;
    private String customMessage;
    private int mask;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getBlackBoxMaxSize() {
        return blackBoxMaxSize;
    }

    public void setBlackBoxMaxSize(int blackBoxMaxSize) {
        this.blackBoxMaxSize = blackBoxMaxSize;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCustomProcessName() {
        return customProcessName;
    }

    public void setCustomProcessName(String customProcessName) {
        this.customProcessName = customProcessName;
    }

    public String getEnterpriseUrl() {
        return enterpriseUrl;
    }

    public void setEnterpriseUrl(String enterpriseUrl) {
        this.enterpriseUrl = enterpriseUrl;
    }

    public String getCustomFilePath() {
        return customFilePath;
    }

    public void setCustomFilePath(String customFilePath) {
        this.customFilePath = customFilePath;
    }

    public String getApkSignedSHA256() {
        return apkSignedSHA256;
    }

    public void setApkSignedSHA256(String apkSignedSHA256) {
        this.apkSignedSHA256 = apkSignedSHA256;
    }

    public String getApplicationIdSHA256() {
        return applicationIdSHA256;
    }

    public void setApplicationIdSHA256(String applicationIdSHA256) {
        this.applicationIdSHA256 = applicationIdSHA256;
    }

    public String getCollectLevel() {
        return collectLevel;
    }

    public void setCollectLevel(String collectLevel) {
        this.collectLevel = collectLevel;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public String getTDChannel() {
        return tdChannel;
    }

    public void setTDChannel(String tdChannel) {
        this.tdChannel = tdChannel;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
