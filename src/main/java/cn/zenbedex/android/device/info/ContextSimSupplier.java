/*
 * Same shape as the other Context jobs, except that its factory is public and its field is not
 * final.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that returns SystemInfoCollector.collectSimState for the Context given at creation.
 */
final class ContextSimSupplier implements JobRunner.Job {
    private Context context;

    private ContextSimSupplier(Context context) {
        this.context = context;
    }

    public static ContextSimSupplier create(Context context) {
        return new ContextSimSupplier(context);
    }

    @Override
    public final Object execute() {
        // The Context is only read here, so it must still be usable when the runner reaches this
        // job.
        return SystemInfoCollector.collectSimState(this.context);
    }
}
