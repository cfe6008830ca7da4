package cn.zenbedex.android.shell.inter;

/**
 * A deferred call: invoke() runs it and returns its result.
 */
public interface InvokeHandler {
    Object invoke();
}
