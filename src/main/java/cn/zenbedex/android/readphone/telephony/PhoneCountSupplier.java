/*
 * Supplies the phone type constant from the stored TelephonyManager as a DeviceInfoCollector
 * value.
 */
package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.DeviceInfoCollector;

final class PhoneCountSupplier implements DeviceInfoCollector.ValueProvider {

    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // Returned as a boxed Integer and queried again on every call.
        return telephonyManager.getPhoneType();
    }

    PhoneCountSupplier(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
