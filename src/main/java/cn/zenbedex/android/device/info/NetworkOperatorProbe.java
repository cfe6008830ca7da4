package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Provider returning the network operator name from the telephony manager.
 */
final class NetworkOperatorProbe implements DeviceInfoCollector.ValueProvider{
	
	private TelephonyManager telephonyManager;

	@Override
	public Object get() {
		// The value is read live on every call.
		return telephonyManager.getNetworkOperatorName();
	}


	NetworkOperatorProbe(TelephonyManager manager) {
		telephonyManager = manager;
	}
	
}
