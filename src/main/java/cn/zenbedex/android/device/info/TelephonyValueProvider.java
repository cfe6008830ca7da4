package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Defers reading the SIM operator name until a value is requested.
 */
final class TelephonyValueProvider implements DeviceInfoCollector.ValueProvider {
    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // Throws if the manager given to the constructor is null.
        return telephonyManager.getSimOperatorName();
    }

    TelephonyValueProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
