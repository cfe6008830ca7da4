package cn.zenbedex.android.shell.inter;

/**
 * Receives the black-box codes and results with their messages.
 */
public interface FMGetBlackBoxCodeCallback {
    void onResult(int code, String msg);
}
