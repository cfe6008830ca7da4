package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the app storage's total size when it runs.
 */
final class ContextExtraProbe implements Job {

    private final Context context;

    private ContextExtraProbe(Context context) {
        // The context is held until the job runs; the storage size is read then, not when the
        // probe is created.
        this.context = context;
    }

    static ContextExtraProbe create(Context context) {
        return new ContextExtraProbe(context);
    }

    @Override
    public final Object execute() {
        // The probe reads StatFs over the files directory each time it runs, so every run reports
        // the current total.
        return SystemInfoCollector.collectTotalStorage(context);
    }
}
