package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Runs the follow-up work of an accepted upload.
 */
public final class SyncService {

    /**
     * It is created eagerly, so get never returns null and every caller shares one instance.
     */
    private static final SyncService INSTANCE = new SyncService();

    public static SyncService get() {
        return INSTANCE;
    }

    /**
     * Persists the known device id off the calling thread.
     */
    public void start(Context context) {
        DeviceIdManager.getInstance().persistAsync(context);
    }
}
