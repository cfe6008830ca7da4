/*
 * Supplies the current mobile network type to the device-info collector, delegating to a private
 * helper that returns an Integer.
 */
package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.DeviceInfoCollector;

final class NetworkTypeReader implements DeviceInfoCollector.ValueProvider {
    private TelephonyManager telephonyManager;

    NetworkTypeReader(TelephonyManager manager) {
        this.telephonyManager = manager;
    }

    private Integer readNetworkType() {
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        // Any Throwable is ignored, so the method returns NETWORK_TYPE_UNKNOWN instead of failing.
        try{
            type = this.telephonyManager.getNetworkType();
        }catch(Throwable ignored){
        }
        return type;

    }

    @Override
    public final Object get() {
        return this.readNetworkType();
    }
}
