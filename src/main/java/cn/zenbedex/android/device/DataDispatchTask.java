/*
 * Runnable that passes its stored byte payload to RiskManager.upload for its manager, with no
 * callback or error handling of its own.
 */
package cn.zenbedex.android.device;

final class DataDispatchTask implements Runnable {
    private byte[] data;
    private RiskManager manager;

    DataDispatchTask(RiskManager manager, byte[] data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public final void run() {
        RiskManager.upload(this.manager, this.data);
    }
}
