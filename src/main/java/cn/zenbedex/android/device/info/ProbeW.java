package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the default input method when it runs.
 */
final class ProbeW implements Job {

    private final Context context;

    private ProbeW(Context context) {
        this.context = context;
    }

    static ProbeW create(Context context) {
        return new ProbeW(context);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectInputMethod(context);
    }
}
