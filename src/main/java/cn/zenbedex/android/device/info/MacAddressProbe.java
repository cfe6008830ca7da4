package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the Wi-Fi MAC address when it runs.
 */
final class MacAddressProbe implements Job {

    private final Context context;

    private final WifiManager wifiManager;

    private MacAddressProbe(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    static MacAddressProbe create(Context context, WifiManager wifiManager) {
        return new MacAddressProbe(context, wifiManager);
    }

    @Override
    public final Object execute() {
        // Each run queries the manager given at creation, so the address reflects the state at run
        // time.
        return SystemInfoCollector.collectMacAddress(context, wifiManager);
    }
}
