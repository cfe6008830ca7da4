package cn.zenbedex.android.device;

import cn.zenbedex.android.shell.common.HelperJNI;

/**
 * Forwards name, code and arg to the native helper. The manager argument is not stored.
 */
final class NativeCallTask implements Runnable {
    private int code;
    private String arg;
    private String name;

    NativeCallTask(RiskManager manager, String name, int code, String arg) {
        this.name = name;
        this.code = code;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Native operation 67 receives the arguments as a boxed Object array in this order.
        HelperJNI.K₭₭₭kKk₭k(67, new Object[]{this.name, Integer.valueOf(this.code), this.arg});
    }
}
