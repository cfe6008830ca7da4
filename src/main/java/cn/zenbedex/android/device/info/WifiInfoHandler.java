package cn.zenbedex.android.device.info;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Wraps the connection-info call so it can go through InvokeHandler dispatch.
 */
final class WifiInfoHandler implements InvokeHandler {
    private WifiManager wifiManager;

    @Override
    public final Object invoke() {
        // Throws if the manager given to the constructor is null.
        return wifiManager.getConnectionInfo();
    }


    WifiInfoHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
