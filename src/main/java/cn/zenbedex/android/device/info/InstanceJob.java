package cn.zenbedex.android.device.info;

/**
 * Stateless job that runs the default collection; one shared instance serves every caller.
 */
final class InstanceJob implements JobRunner.Job {
    /**
     * Eagerly created, so getInstance() never returns null.
     */
    private static InstanceJob instance = new InstanceJob();

    static InstanceJob getInstance() {
        return instance;
    }

    @Override
    public final Object execute() throws Throwable {
        return DeviceInfoCollector.collectDefault();
    }
}
