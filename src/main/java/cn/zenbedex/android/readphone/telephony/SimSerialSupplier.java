/*
 * Supplies the SIM operator name as a DeviceInfoCollector value, read through the TelephonyManager
 * passed in at construction.
 */
package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.DeviceInfoCollector;

final class SimSerialSupplier implements DeviceInfoCollector.ValueProvider {

    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // Queried anew on every call.
        return telephonyManager.getSimOperatorName();
    }

    SimSerialSupplier(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
