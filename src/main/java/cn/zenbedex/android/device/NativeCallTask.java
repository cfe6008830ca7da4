package cn.zenbedex.android.device;

import cn.zenbedex.android.shell.common.HelperJNI;

/**
 * Forwards host, port and token to the native helper. The manager argument is not stored.
 */
final class NativeCallTask implements Runnable {
    private int port;
    private String token;
    private String host;

    NativeCallTask(RiskManager manager, String host, int port, String token) {
        this.host = host;
        this.port = port;
        this.token = token;
    }

    @Override
    public final void run() {
        // Native operation 67 receives the arguments as a boxed Object array in this order.
        HelperJNI.K₭₭₭kKk₭k(67, new Object[]{this.host, Integer.valueOf(this.port), this.token});
    }
}
