package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Provider returning the network operator name from the telephony manager.
 */
final class NetworkOperatorProbe implements ValueProviders.ValueProvider{
	
	private TelephonyManager telephonyManager;

	@Override
	public Object getValue() {
		// The value is read live on every call.
		return telephonyManager.getNetworkOperatorName();
	}


	NetworkOperatorProbe(TelephonyManager manager) {
		telephonyManager = manager;
	}
	
}
