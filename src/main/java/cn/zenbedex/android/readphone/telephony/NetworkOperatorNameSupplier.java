/*
 * Supplies the network operator name as a DeviceInfoCollector value, using the TelephonyManager
 * handed to the package-private constructor.
 */
package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.info.DeviceInfoCollector;

final class NetworkOperatorNameSupplier implements DeviceInfoCollector.ValueProvider {

    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // Nothing is cached; each call queries the manager again.
        return telephonyManager.getNetworkOperatorName();
    }

    NetworkOperatorNameSupplier(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
