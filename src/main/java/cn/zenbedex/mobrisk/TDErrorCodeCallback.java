package cn.zenbedex.mobrisk;

/**
 * Receives the fingerprint module's error codes.
 */
public interface TDErrorCodeCallback {
    void onResult(int code, String message);
}
