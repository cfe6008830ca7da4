package cn.zenbedex.android.device.info;

/**
 * Stateless job shared through one eagerly created instance that runs collectHelperValue.
 */
final class HelperValueSupplier implements JobRunner.Job {
    /**
     * It has no fields, so every batch can reuse this one instance.
     */
    private static HelperValueSupplier instance = new HelperValueSupplier();

    static HelperValueSupplier getInstance() {
        return instance;
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectHelperValue();
    }
}
