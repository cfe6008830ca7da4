/*
 * Singleton job whose execute returns the result of SystemInfoCollector.collectBuildTime;
 * getInstance hands out the one shared instance.
 */
package cn.zenbedex.android.device.info;

final class FourthSystemInfoJob implements CollectorConfig.Job {
    private static FourthSystemInfoJob INSTANCE = new FourthSystemInfoJob();

    static FourthSystemInfoJob getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectBuildTime();
    }

}
