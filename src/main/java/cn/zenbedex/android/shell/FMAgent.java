package cn.zenbedex.android.shell;

import android.content.Context;

import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.device.RiskManager;
import cn.zenbedex.android.shell.inter.FMGetBlackBoxCodeCallback;

/**
 * SDK entry: keeps the black-box code callback and starts the manager.
 */
public final class FMAgent {

    public static FMGetBlackBoxCodeCallback mFMGetBlackBoxCodeCallback;

    /**
     * The context is kept before RiskManager first loads, as its static block reads it.
     */
    public static void init(Context context, TDOption option) {
        CryptoUtils.setContext(context);
        RiskManager.getInstance().init(option);
    }
}
