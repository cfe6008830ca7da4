package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Supplies TelephonyManager.getNetworkOperator as a ValueProvider value on each get, using the
 * manager given at construction.
 */
final class OperatorNameProvider implements DeviceInfoCollector.ValueProvider {
    private TelephonyManager telephonyManager;

    OperatorNameProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object get() {
        return this.telephonyManager.getNetworkOperator();
    }
}
