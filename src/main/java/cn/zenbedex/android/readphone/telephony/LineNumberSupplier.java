/*
 * Supplies the ISO country code of the current network as a DeviceInfoCollector value, read
 * through the TelephonyManager given at construction.
 */
package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.DeviceInfoCollector;

final class LineNumberSupplier implements DeviceInfoCollector.ValueProvider {

    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // Read fresh on each call.
        return telephonyManager.getNetworkCountryIso();
    }

    LineNumberSupplier(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
