package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that returns SystemInfoCollector.collectAvailableStorage for the Context given at creation.
 */
final class ContextDataSupplier implements JobRunner.Job {
    private final Context context;

    private ContextDataSupplier(Context context2) {
        this.context = context2;
    }

    static ContextDataSupplier create(Context context2) {
        return new ContextDataSupplier(context2);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectAvailableStorage(this.context);
    }
}
