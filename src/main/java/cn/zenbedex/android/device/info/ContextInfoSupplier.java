package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that returns SystemInfoCollector.collectLastUpdateTime for the Context given at creation.
 */
final class ContextInfoSupplier implements JobRunner.Job {
    private final Context context;

    private ContextInfoSupplier(Context context2) {
        this.context = context2;
    }

    static ContextInfoSupplier create(Context context2) {
        return new ContextInfoSupplier(context2);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectLastUpdateTime(this.context);
    }
}
