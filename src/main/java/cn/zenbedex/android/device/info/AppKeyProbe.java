package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the data saver status when it runs.
 */
final class AppKeyProbe implements Job {

    private final Context context;

    private final ConnectivityManager connectivityManager;

    private AppKeyProbe(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    static AppKeyProbe create(Context context, ConnectivityManager connectivityManager) {
        return new AppKeyProbe(context, connectivityManager);
    }

    @Override
    public final Object execute() {
        // The data saver status is read at execute time through the manager given at create, which
        // is passed on as given, null included.
        return SystemInfoCollector.collectDataSaver(context, connectivityManager);
    }
}
