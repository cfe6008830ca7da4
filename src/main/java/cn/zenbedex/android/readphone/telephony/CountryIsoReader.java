package cn.zenbedex.android.readphone.telephony;

import android.telephony.TelephonyManager;

final class CountryIsoReader implements PhoneInfo.ValueSupplier {
    private TelephonyManager telephonyManager;

    @Override
    public final Object get() {
        // Unlike the network type readers, nothing is caught here, so any exception reaches the
        // caller of get.
        return this.telephonyManager.getNetworkCountryIso();
    }

    CountryIsoReader(TelephonyManager mgr) {
        this.telephonyManager = mgr;
    }
}
