package cn.zenbedex.android.device.info;

/**
 * A shared stateless instance; every call re-runs the collection.
 */
final class SingletonSupplier implements Jobs.Job {
    private static SingletonSupplier INSTANCE = new SingletonSupplier();

    static SingletonSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object execute() throws Throwable {
        return SystemInfoCollector.collectSharedLibraries();
    }

}
