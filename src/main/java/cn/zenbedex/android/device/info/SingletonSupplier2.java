package cn.zenbedex.android.device.info;

/**
 * Stateless job shared through one eagerly created instance that runs collectSingleton.
 */
final class SingletonSupplier2 implements JobRunner.Job {
    private static SingletonSupplier2 instance = new SingletonSupplier2();

    static SingletonSupplier2 getInstance() {
        return instance;
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectSingleton();
    }
}
