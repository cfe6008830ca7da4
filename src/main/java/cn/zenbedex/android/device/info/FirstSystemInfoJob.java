/*
 * Singleton job whose execute returns the result of SystemInfoCollector.collectKernelVersion;
 * getInstance hands out the one shared instance.
 */
package cn.zenbedex.android.device.info;

final class FirstSystemInfoJob implements CollectorConfig.Job {
    private static FirstSystemInfoJob INSTANCE = new FirstSystemInfoJob();

    static CollectorConfig.Job getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectKernelVersion();
    }

}
