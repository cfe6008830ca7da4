package cn.zenbedex.android.device.util;

import cn.zenbedex.android.cache.SettingsIdentity;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Runs package-info handlers through the native dispatcher, under the keys it accepts.
 */
public final class InvokeUtils {

    public static final String[] keys = SettingsIdentity.ORDER_KEYS;

    /**
     * The handler's result as the dispatcher returns it, or null for a key it does not list.
     */
    public static Object invoke(String key, InvokeHandler handler) {
        return SettingsIdentity.invokeOrder(key, handler);
    }
}
