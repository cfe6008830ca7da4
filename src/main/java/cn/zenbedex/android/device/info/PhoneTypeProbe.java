package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Provider returning the telephony phone type as a boxed Integer.
 */
final class PhoneTypeProbe implements DeviceInfoCollector.ValueProvider{
	
	private TelephonyManager telephonyManager;

	PhoneTypeProbe(TelephonyManager manager) {
		this.telephonyManager = manager;
	}
	
	@Override
	public Object get() {
		// The manager is read on every call and is never cached.
		return telephonyManager.getPhoneType();
	}
}
