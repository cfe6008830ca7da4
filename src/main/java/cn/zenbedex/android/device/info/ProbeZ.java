package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the UI mode when it runs.
 */
final class ProbeZ implements Job {

    private final Context context;

    private ProbeZ(Context context) {
        this.context = context;
    }

    static ProbeZ create(Context context) {
        return new ProbeZ(context);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectUiMode(context);
    }
}
