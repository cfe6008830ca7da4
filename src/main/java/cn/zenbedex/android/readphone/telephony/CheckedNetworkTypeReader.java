/*
 * Supplies the current mobile network type, autoboxed to Integer, as a value for the device-info
 * collector.
 */
package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.DeviceInfoCollector;

final class CheckedNetworkTypeReader implements DeviceInfoCollector.ValueProvider {
    private TelephonyManager telephonyManager;

    CheckedNetworkTypeReader(TelephonyManager manager) {
        this.telephonyManager = manager;
    }

    @Override
    public final Object get() {
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        // Any Throwable from the query is swallowed, leaving the preset NETWORK_TYPE_UNKNOWN as
        // the result.
        try{
            type = this.telephonyManager.getNetworkType();
        }catch(Throwable ignored){
        }

        return type;
    }
}
