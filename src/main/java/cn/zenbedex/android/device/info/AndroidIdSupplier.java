package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Keeps the context so that the collection runs later, when the job executes.
 */
final class AndroidIdSupplier implements Jobs.Job {
    private final Context context;

    private AndroidIdSupplier(Context context) {
        this.context = context;
    }

    static AndroidIdSupplier create(Context context) {
        return new AndroidIdSupplier(context);
    }

    @Override
    public final Object execute() {
        // Each call to execute collects again, since nothing is cached here.
        return SystemInfoCollector.collectAndroidId(this.context);
    }
}
