/*
 * Adapts a TelephonyManager to DeviceInfoCollector.ValueProvider so get returns the network
 * country ISO code that the manager reports at the time of the call.
 */
package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/*
 * Network country iso code 提供者
 *
 */
final class NetworkCountryIsoProvider implements DeviceInfoCollector.ValueProvider {

    private TelephonyManager telephonyManager;

    NetworkCountryIsoProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /*
     *  调用TelephonyManager的getNetworkCountryIso获取值
     */
    @Override
    public final Object get() {
        return telephonyManager.getNetworkCountryIso();
    }
}
