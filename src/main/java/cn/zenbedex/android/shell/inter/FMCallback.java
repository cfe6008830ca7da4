package cn.zenbedex.android.shell.inter;

/**
 * Receives one token (black box) from an asynchronous token request.
 */
public interface FMCallback {
    void onEvent(String blackBox);
}
