package cn.zenbedex.android.device;

/**
 * Defers dispatch of the given bytes to whichever executor runs it.
 */
final class DataDispatchTask implements Runnable {
    private byte[] data;
    private RiskManager runner;

    DataDispatchTask(RiskManager manager, byte[] data) {
        this.runner = manager;
        this.data = data;
    }

    @Override
    public final void run() {
        RiskManager.upload(this.runner, this.data);
    }
}
