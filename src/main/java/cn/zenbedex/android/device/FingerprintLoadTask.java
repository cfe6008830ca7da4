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
        // Waits for init before either path is taken.
        RiskManager.awaitInit(this.manager, true);

        // Once the SDK is ready and init has started, the token request runs and the fallback is
        // skipped.
        if (RiskManager.sdkReady && this.manager.started) {
            RiskManager.requestToken(this.manager, this.context,  this.callback);
            return;
        }

        // Otherwise a fallback token is built from the context and delivered.
        RiskManager.deliver(this.manager, ReportCache.buildReport(this.context), this.callback);
    }
}
