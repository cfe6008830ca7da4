package cn.zenbedex.android.device.info;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.zenbedex.android.core.Config;

/**
 * Keeps Config.isBackground in step with the app's started activities.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts starts minus stops and changes only in these lifecycle callbacks.
     */
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        // Background when no started activity remains. A stop counted before any start drives the
        // count below zero, which still reads as background.
        Config.isBackground = ++started <= 0;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Config.isBackground = --started <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
