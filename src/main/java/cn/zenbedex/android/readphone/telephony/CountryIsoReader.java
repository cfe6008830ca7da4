/*
 * Supplies the network country ISO code from TelephonyManager to the device-info collector.
 */
package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.DeviceInfoCollector;

final class CountryIsoReader implements DeviceInfoCollector.ValueProvider {
    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // No exception is caught here; any failure propagates to the caller.
        return this.telephonyManager.getNetworkCountryIso();
    }

    CountryIsoReader(TelephonyManager mgr) {
        this.telephonyManager = mgr;
    }
}
