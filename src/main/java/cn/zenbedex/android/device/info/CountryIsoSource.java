package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * 获取国家码的任务
 * 
 */
final class CountryIsoSource implements DeviceInfoCollector.ValueProvider {

	CountryIsoSource(TelephonyManager manager) {
		this.telephonyManager = manager;
	}

	@Override
	public final Object get() {
		// Returns whatever the telephony manager reports. Null or empty values are passed on
		// unchanged.
		return this.telephonyManager.getNetworkCountryIso();
	}

	private TelephonyManager telephonyManager;
}
