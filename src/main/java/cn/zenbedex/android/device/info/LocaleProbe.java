package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the configured locale when it runs.
 */
final class LocaleProbe implements Job {

    private final Context context;

    private LocaleProbe(Context context) {
        this.context = context;
    }

    static LocaleProbe create(Context context) {
        return new LocaleProbe(context);
    }

    @Override
    public final Object execute() {
        // Only the first locale in the configured list is taken, in its toString form.
        return SystemInfoCollector.collectLocale(context);
    }
}
