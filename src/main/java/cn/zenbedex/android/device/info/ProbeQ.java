package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the Wi-Fi MAC address when it runs.
 */
final class ProbeQ implements Job {

    private final Context context;

    private final WifiManager wifiManager;

    private ProbeQ(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    static ProbeQ create(Context context, WifiManager wifiManager) {
        return new ProbeQ(context, wifiManager);
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectMacAddress(context, wifiManager);
    }
}
