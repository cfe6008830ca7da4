package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Provider returning the phone type; despite the name, nothing is cached.
 */
final class PhoneTypeCachedProbe implements ValueProviders.ValueProvider {

	private TelephonyManager telephonyManager;

	@Override
	public Object getValue() {
		return telephonyManager.getPhoneType();
	}

	PhoneTypeCachedProbe(TelephonyManager manager) {
		telephonyManager = manager;
	}
	
}
