package cn.zenbedex.android.device.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.zenbedex.android.device.RiskManager;
import cn.zenbedex.android.device.filter.Filters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity changes and runs its listeners once the upload filter matches again.
 */
public final class AppMonitor {

    private static final List<RiskManager.Action> listeners = new CopyOnWriteArrayList<RiskManager.Action>();
    private static boolean started;

    /**
     * Registers the connectivity receiver once.
     */
    public static synchronized void init(Context context) {
        if (started || context == null) {
            return;
        }
        started = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Filters.matches(context)) {
                    for (RiskManager.Action listener : listeners) {
                        listener.perform();
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void addListener(RiskManager.Action listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
