package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

/**
 * Supplies the value of getSimOperatorName from the telephony manager it was built with.
 */
final class SimSerialSupplier implements CompatUtil.ValueSupplier {

    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // Each call queries the manager again, so the result follows the current SIM state.
        return telephonyManager.getSimOperatorName();
    }

    SimSerialSupplier(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }
}
