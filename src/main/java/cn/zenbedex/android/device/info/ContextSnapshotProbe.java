package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects whether the keyguard is secured when it runs.
 */
final class ContextSnapshotProbe implements Job {

    private final Context context;

    private ContextSnapshotProbe(Context context) {
        this.context = context;
    }

    static ContextSnapshotProbe create(Context context) {
        return new ContextSnapshotProbe(context);
    }

    @Override
    public final Object execute() {
        // The keyguard service is looked up only when the job runs, so creating the probe reads no
        // device state.
        return SystemInfoCollector.collectKeyguard(context);
    }
}
