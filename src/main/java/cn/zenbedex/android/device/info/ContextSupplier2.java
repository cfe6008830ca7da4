package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Keeps the context so that the collection runs later, when the job executes.
 */
final class ContextSupplier2 implements Jobs.Job {
    private final Context context;

    private ContextSupplier2(Context context) {
        this.context = context;
    }

    static ContextSupplier2 create(Context context) {
        return new ContextSupplier2(context);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectDeviceInfo(this.context);
    }
}
