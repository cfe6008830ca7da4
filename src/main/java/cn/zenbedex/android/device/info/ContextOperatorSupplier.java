/*
 * Defers the operator-name lookup for one Context until the job is executed, so construction does
 * no telephony work.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that returns SystemInfoCollector.collectOperatorName for the Context supplied at creation.
 */
final class ContextOperatorSupplier implements JobRunner.Job {
    private final Context context;

    private ContextOperatorSupplier(Context context) {
        this.context = context;
    }

    /**
     * The constructor is private, so this factory is the only way to build the job from outside
     * the class.
     */
    static ContextOperatorSupplier create(Context context) {
        return new ContextOperatorSupplier(context);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectOperatorName(this.context);
    }
}
