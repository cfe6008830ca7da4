package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;
import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * WiFi信息收集的作业。
 * <p>
 * {@link SystemInfoCollector#collectWifiEnabled(Context, WifiManager)}
 *
 */
final class WifiInfoSource implements Job {

    private final Context context;
    private final WifiManager wifiManager;

    private WifiInfoSource(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    /**
     * The factory is the only way to build this job. It holds both references until call runs on
     * the executor.
     */
    static WifiInfoSource create(Context context, WifiManager wifiManager) {
        return new WifiInfoSource(context, wifiManager);
    }

    @Override
    public final Object execute() throws Throwable {
        // The result and any exceptions come straight from the collector. This wrapper adds no
        // handling of its own.
        return SystemInfoCollector.collectWifiEnabled(this.context, this.wifiManager);
    }
}
