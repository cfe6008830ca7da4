package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Defers reading the SIM operator name until a value is requested.
 */
final class TelephonyValueProvider implements ValueProviders.ValueProvider {
    private TelephonyManager telephonyManager;

    @Override
    public final Object provide() {
        // Throws if the manager given to the constructor is null.
        return telephonyManager.getSimOperatorName();
    }

    TelephonyValueProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
