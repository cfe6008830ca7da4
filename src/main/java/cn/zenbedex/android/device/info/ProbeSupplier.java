package cn.zenbedex.android.device.info;

/**
 * A job that delegates to SystemInfoCollector.collectDebuggerConnected and carries no state.
 */
final class ProbeSupplier implements Jobs.Job {
    private ProbeSupplier() {
    }

    public static ProbeSupplier create() {
        return new ProbeSupplier();
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectDebuggerConnected();
    }
}
