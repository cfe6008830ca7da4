/*
 * Singleton job whose execute returns SystemInfoCollector.collectSecurityPatch's result. Its
 * throws Throwable lets any failure there reach the caller.
 */
package cn.zenbedex.android.device.info;

final class ThirdSystemInfoJob implements CollectorConfig.Job {
    private static ThirdSystemInfoJob INSTANCE = new ThirdSystemInfoJob();

    static ThirdSystemInfoJob getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object execute() throws Throwable {
        return SystemInfoCollector.collectSecurityPatch();
    }

}
