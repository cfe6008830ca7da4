package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/**
 * Same phone-count lookup as PhoneCountInvoker, exposed through DeviceInfoCollector.ValueProvider;
 * each get queries the manager again.
 */
final class PhoneCountProvider implements DeviceInfoCollector.ValueProvider {
    private TelephonyManager telephonyManager;

    PhoneCountProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object get() {
        return Integer.valueOf(this.telephonyManager.getPhoneCount());
    }
}
