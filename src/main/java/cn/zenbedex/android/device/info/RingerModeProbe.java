package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the ringer mode when it runs.
 */
final class RingerModeProbe implements Job {

    private final Context context;

    private RingerModeProbe(Context context) {
        this.context = context;
    }

    static RingerModeProbe create(Context context) {
        return new RingerModeProbe(context);
    }

    @Override
    public final Object execute() {
        // The value is the AudioManager ringer-mode int for silent, vibrate or normal.
        return SystemInfoCollector.collectRingerMode(context);
    }
}
