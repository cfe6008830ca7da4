package cn.zenbedex.mobrisk;

/**
 * Receives the risk module's events, or the error JSON when the module cannot be reached.
 */
public interface TDRiskCallback {
    void onEvent(String event);
}
