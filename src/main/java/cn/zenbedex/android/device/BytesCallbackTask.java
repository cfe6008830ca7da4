/*
 * Runnable that uploads a byte payload through RiskManager.upload and then runs an optional
 * callback. A null callback is skipped, and the callback runs only if upload returns without
 * throwing.
 */
package cn.zenbedex.android.device;

final class BytesCallbackTask implements Runnable {
    private RiskManager.Action callback;
    private byte[] data;
    private RiskManager manager;

    BytesCallbackTask(RiskManager manager, byte[] data, RiskManager.Action callback) {
        this.manager = manager;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RiskManager.upload(this.manager, this.data);
        if (this.callback != null) {
            this.callback.perform();
        }
    }
}
