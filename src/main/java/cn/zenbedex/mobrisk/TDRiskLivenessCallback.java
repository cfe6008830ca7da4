package cn.zenbedex.mobrisk;

/**
 * Receives the liveness check's result.
 */
public interface TDRiskLivenessCallback {
    void onSuccess(String result);

    void onError(String code, String message, String detail);
}
