package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the connection's address, metering and roaming when it runs.
 */
final class ConnectionProbe implements Job {

    private final Context context;

    private final WifiManager wifiManager;

    private final ConnectivityManager connectivityManager;

    private final TelephonyManager telephonyManager;

    /**
     * The managers are fetched by the caller and held here, so execute does no service lookup.
     */
    private ConnectionProbe(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }

    static ConnectionProbe create(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        return new ConnectionProbe(context, wifiManager, connectivityManager, telephonyManager);
    }

    @Override
    public final Object execute() {
        // Runs when the job executes. Until then the probe only carries its inputs, and any null
        // manager is handed on as given.
        return SystemInfoCollector.collectConnection(context, wifiManager, connectivityManager, telephonyManager);
    }
}
