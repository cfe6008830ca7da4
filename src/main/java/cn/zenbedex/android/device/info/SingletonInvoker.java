package cn.zenbedex.android.device.info;

/**
 * Shared stateless job, and any Throwable from collectHelperFlag propagates to the caller.
 */
final class SingletonInvoker implements JobRunner.Job {
    private static SingletonInvoker instance = new SingletonInvoker();

    static SingletonInvoker getInstance() {
        return instance;
    }

    @Override
    public final Object execute() throws Throwable {
        return SystemInfoCollector.collectHelperFlag();
    }
}
