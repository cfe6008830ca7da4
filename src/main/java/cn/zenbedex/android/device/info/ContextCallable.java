package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.collect.probe.executor.CollectTask;

/**
 * Collection task whose result is the collection state, the permissions the app holds.
 */
final class ContextCallable implements CollectTask {

    private Context context;

    private ContextCallable(Context context) {
        this.context = context;
    }

    public static ContextCallable create(Context context) {
        return new ContextCallable(context);
    }

    @Override
    public final Object execute() throws Throwable {
        return SystemInfoCollector.collectGrantedPermissions(this.context);
    }
}
