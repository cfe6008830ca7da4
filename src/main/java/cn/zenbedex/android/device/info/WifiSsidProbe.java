package cn.zenbedex.android.device.info;

import android.net.wifi.WifiInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler returning the SSID from a WifiInfo captured at construction.
 */
final class WifiSsidProbe implements InvokeHandler {

	private final WifiInfo wifiInfo;

	@Override
	public Object invoke() {
		// Reads the captured snapshot, so later network changes are not seen.
		return wifiInfo.getSSID();
	}

	WifiSsidProbe(WifiInfo wifiInfo) {
		this.wifiInfo = wifiInfo;
	}

}
