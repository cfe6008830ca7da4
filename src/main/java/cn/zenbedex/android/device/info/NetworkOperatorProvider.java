/*
 * Adapts a TelephonyManager to DeviceInfoCollector.ValueProvider so get returns the network
 * operator string the manager reports, read on every call with nothing kept in this class.
 */
package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/*
 * Network operator的MCC+MNC 提供者
 */
final class NetworkOperatorProvider implements DeviceInfoCollector.ValueProvider {

    private TelephonyManager telephonyManager;

    NetworkOperatorProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /*
     *  调用TelephonyManager的getNetworkOperator获取值
     */
    @Override
    public final Object get() {
        return telephonyManager.getNetworkOperator();
    }
}
