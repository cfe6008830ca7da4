package cn.zenbedex.android.device.info;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class WifiStateHandler implements InvokeHandler {
    private WifiManager wifiManager;

    @Override
    public final Object invoke() {
        // Throws a NullPointerException if it was built with a null manager.
        return wifiManager.isWifiEnabled();
    }

    WifiStateHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
