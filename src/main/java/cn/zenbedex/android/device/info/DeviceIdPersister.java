package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Saves the manager's device id to preferences and to the private file.
 */
final class DeviceIdPersister implements Runnable {

    private final DeviceIdManager manager;

    private final Context context;

    DeviceIdPersister(DeviceIdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        // Both stores get the manager's id as it is when this runs, not when the runnable was
        // created.
        DeviceIdManager.saveToPreferences(context, manager.deviceId);
        DeviceIdManager.saveToFile(context, manager.deviceId);
    }
}
