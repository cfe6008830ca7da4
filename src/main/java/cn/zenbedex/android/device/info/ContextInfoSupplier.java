/*
 * Captures a Context at creation and defers the last-update-time lookup until the JobRunner calls
 * execute on this job.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that returns SystemInfoCollector.collectLastUpdateTime for the Context given at creation.
 */
final class ContextInfoSupplier implements JobRunner.Job {
    private final Context context;

    private ContextInfoSupplier(Context context) {
        this.context = context;
    }

    static ContextInfoSupplier create(Context context) {
        return new ContextInfoSupplier(context);
    }

    @Override
    public final Object execute() {
        // Whatever the collector returns, null included, is handed back unchanged as an Object.
        return SystemInfoCollector.collectLastUpdateTime(this.context);
    }
}
