package cn.zenbedex.android.device.info;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler reporting whether Wi-Fi is switched on.
 */
final class WifiEnabledProbe implements InvokeHandler {

	private final WifiManager wifiManager;

	@Override
	public Object invoke() {
		// Autoboxed to Boolean because invoke returns Object.
		return wifiManager.isWifiEnabled();
	}

	WifiEnabledProbe(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

}
