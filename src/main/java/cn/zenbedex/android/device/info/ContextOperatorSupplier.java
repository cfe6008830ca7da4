package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that returns SystemInfoCollector.collectOperatorName for the Context supplied at creation.
 */
final class ContextOperatorSupplier implements JobRunner.Job {
    private final Context context;

    private ContextOperatorSupplier(Context context2) {
        this.context = context2;
    }

    static ContextOperatorSupplier create(Context context2) {
        return new ContextOperatorSupplier(context2);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectOperatorName(this.context);
    }
}
