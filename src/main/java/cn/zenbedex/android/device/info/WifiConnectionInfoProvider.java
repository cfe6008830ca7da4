/*
 * Adapts a WifiManager to the InvokeHandler interface so each invoke returns the current Wi-Fi
 * connection info from the manager supplied at construction.
 */
package cn.zenbedex.android.device.info;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/*
 * WifiInfo信息提供者
 */

final class WifiConnectionInfoProvider implements InvokeHandler {

    private WifiManager wifiManager;

    WifiConnectionInfoProvider(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /*
     *  获取WifiManager.getConnectionInfo返回值信息
     *
     */
    @Override
    public final Object invoke() {

        return wifiManager.getConnectionInfo();
    }

}
