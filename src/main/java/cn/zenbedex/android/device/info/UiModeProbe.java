package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the UI mode when it runs.
 */
final class UiModeProbe implements Job {

    private final Context context;

    private UiModeProbe(Context context) {
        this.context = context;
    }

    static UiModeProbe create(Context context) {
        return new UiModeProbe(context);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectUiMode(context);
    }
}
