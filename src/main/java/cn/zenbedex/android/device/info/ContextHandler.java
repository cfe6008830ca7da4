package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Defers SystemInfoCollector.collectInteractive until execution and holds the context until then.
 */
final class ContextHandler implements Jobs.Job {
    private Context context;

    private ContextHandler(Context context) {
        this.context = context;
    }

    public static ContextHandler create(Context context) {
        return new ContextHandler(context);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectInteractive(this.context);
    }
}
