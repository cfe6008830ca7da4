package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that returns SystemInfoCollector.collectSimState for the Context given at creation.
 */
final class ContextSimSupplier implements JobRunner.Job {
    private Context context;

    private ContextSimSupplier(Context context2) {
        this.context = context2;
    }

    public static ContextSimSupplier create(Context context2) {
        return new ContextSimSupplier(context2);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectSimState(this.context);
    }
}
