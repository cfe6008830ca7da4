/*
 * Supplies the phone count from a TelephonyManager as a DeviceInfoCollector value; the class is
 * public, but only same-package code can construct it.
 */
package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.DeviceInfoCollector;

public class PhoneTypeSupplier implements DeviceInfoCollector.ValueProvider {

    private TelephonyManager telephonyManager;

    PhoneTypeSupplier(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object get() {
        return telephonyManager.getPhoneCount();
    }
}
