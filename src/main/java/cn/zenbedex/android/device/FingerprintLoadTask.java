package cn.zenbedex.android.device;

import android.content.Context;

import cn.zenbedex.android.cache.ReportCache;
import cn.zenbedex.android.shell.inter.FMCallback;

/**
 * Loads the fingerprint and then reports to the callback.
 */
final class FingerprintLoadTask implements Runnable {
    private FMCallback callback;
    private Context context;
    private RiskManager manager;

    FingerprintLoadTask(RiskManager manager,
                        Context context, FMCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Marks loading before either path is taken. Nothing in this method clears the mark.
        RiskManager.setLoading(this.manager, true);

        // Once ready with fingerprinting enabled, the callback is notified directly and the cache
        // is skipped.
        if (RiskManager.ready && this.manager.fingerprintEnabled) {
            RiskManager.notifyCallback(this.manager, this.context,  this.callback);
            return;
        }

        // Otherwise cached report data is read and handed over to the loader.
        String cache = ReportCache.load(this.context);
        RiskManager.loadFingerprint(this.manager, cache, this.callback);
    }
}
