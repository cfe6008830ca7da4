/*
 * Adapts a TelephonyManager to DeviceInfoCollector.ValueProvider, with get returning the SIM
 * operator name as reported when called; the manager is supplied once through the constructor.
 */
package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

/*
 * SimOperatorName 提供者
 * 调用TelephonyManager.getSimOperatorName
 */
final class SimOperatorNameProvider implements DeviceInfoCollector.ValueProvider {

    private TelephonyManager telephonyManager;

    SimOperatorNameProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /*
     *  调用TelephonyManager的getSimOperatorName获取值
     */
    @Override
    public final Object get() {
        return telephonyManager.getSimOperatorName();
    }
}
