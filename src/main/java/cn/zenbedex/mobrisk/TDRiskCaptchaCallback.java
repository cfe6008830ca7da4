package cn.zenbedex.mobrisk;

/**
 * Receives the captcha's events; success and failure end the display.
 */
public interface TDRiskCaptchaCallback {
    void onReady();

    void onSuccess(String token);

    void onFailed(int code, String message);
}
