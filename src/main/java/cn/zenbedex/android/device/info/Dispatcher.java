package cn.zenbedex.android.device.info;

/**
 * Stops what the collection keeps between runs when the identity is reset.
 */
public final class Dispatcher {

    /**
     * Drops the cached environment values, so the next collection reads them again.
     */
    public static void shutdown() {
        // This is the only step, so stored device ids and collected stores are left as they are.
        DeviceEnvironment.clearCache();
    }
}
