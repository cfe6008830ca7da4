/*
 * Singleton job whose execute returns the result of SystemInfoCollector.collectOsArch; getInstance
 * hands out the one shared instance.
 */
package cn.zenbedex.android.device.info;

final class SecondSystemInfoJob implements CollectorConfig.Job {
    private static SecondSystemInfoJob INSTANCE = new SecondSystemInfoJob();

    static SecondSystemInfoJob getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectOsArch();
    }

}
