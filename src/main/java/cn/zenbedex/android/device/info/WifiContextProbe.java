package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Job that combines the context and WifiManager to read Wi-Fi details.
 */
final class WifiContextProbe implements Jobs.Job {

	private final WifiManager wifiManager;
	private final Context context;

	@Override
	public Object execute() {
		return SystemInfoCollector.getWifiSsid(context, wifiManager);
	}

	/**
	 * The parameter order is context then manager, which is the reverse of the field order.
	 */
	private WifiContextProbe(Context context, WifiManager wifiManager) {
		this.wifiManager = wifiManager;
		this.context = context;
	}
	
	public static WifiContextProbe create(Context context, WifiManager wifiManager) {
		return new WifiContextProbe(context, wifiManager);
	}

}
