package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Provider returning the phone type; despite the name, nothing is cached.
 */
final class PhoneTypeCachedProbe implements DeviceInfoCollector.ValueProvider {

	private TelephonyManager telephonyManager;

	@Override
	public Object get() {
		return telephonyManager.getPhoneType();
	}

	PhoneTypeCachedProbe(TelephonyManager manager) {
		telephonyManager = manager;
	}
	
}
