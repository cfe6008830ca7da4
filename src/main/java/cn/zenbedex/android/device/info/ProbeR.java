package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the configured locale when it runs.
 */
final class ProbeR implements Job {

    private final Context context;

    private ProbeR(Context context) {
        this.context = context;
    }

    static ProbeR create(Context context) {
        return new ProbeR(context);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectLocale(context);
    }
}
