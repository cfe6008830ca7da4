package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

/**
 * Supplies the value of getNetworkOperatorName from the telephony manager it was built with.
 */
final class NetworkOperatorNameSupplier implements CompatUtil.ValueSupplier {

    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // Each call queries the manager again, so the result follows the current network.
        return telephonyManager.getNetworkOperatorName();
    }

    NetworkOperatorNameSupplier(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
