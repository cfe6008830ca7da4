package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Adapts TelephonyManager.getPhoneCount to InvokeHandler; each invoke queries the manager again
 * and boxes the slot count as an Integer.
 */
final class PhoneCountInvoker implements InvokeHandler {
    private TelephonyManager telephonyManager;

    PhoneCountInvoker(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object invoke() {
        return Integer.valueOf(this.telephonyManager.getPhoneCount());
    }
}
