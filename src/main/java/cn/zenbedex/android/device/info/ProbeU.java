package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the ringer mode when it runs.
 */
final class ProbeU implements Job {

    private final Context context;

    private ProbeU(Context context) {
        this.context = context;
    }

    static ProbeU create(Context context) {
        return new ProbeU(context);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectRingerMode(context);
    }
}
