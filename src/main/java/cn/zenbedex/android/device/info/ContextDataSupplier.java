/*
 * Wraps one Context in a JobRunner job, so the available-storage lookup runs only when execute is
 * called, not at construction.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that returns SystemInfoCollector.collectAvailableStorage for the Context given at creation.
 */
final class ContextDataSupplier implements JobRunner.Job {
    private final Context context;

    private ContextDataSupplier(Context context) {
        this.context = context;
    }

    static ContextDataSupplier create(Context context) {
        return new ContextDataSupplier(context);
    }

    @Override
    public final Object execute() {
        // The Context is read here at execute time; assigning the field does not copy it.
        return SystemInfoCollector.collectAvailableStorage(this.context);
    }
}
