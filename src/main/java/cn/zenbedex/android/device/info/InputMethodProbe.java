package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the default input method when it runs.
 */
final class InputMethodProbe implements Job {

    private final Context context;

    private InputMethodProbe(Context context) {
        this.context = context;
    }

    static InputMethodProbe create(Context context) {
        return new InputMethodProbe(context);
    }

    @Override
    public final Object execute() {
        // This returns the setting string as stored, or null when no default input method is set.
        return SystemInfoCollector.collectInputMethod(context);
    }
}
