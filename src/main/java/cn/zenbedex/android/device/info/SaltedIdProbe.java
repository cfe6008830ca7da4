package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the salted digest of the Android id when it runs.
 */
final class SaltedIdProbe implements Job {

    private final Context context;

    private final String salt;

    private SaltedIdProbe(Context context, String salt) {
        this.context = context;
        this.salt = salt;
    }

    static SaltedIdProbe create(Context context, String salt) {
        return new SaltedIdProbe(context, salt);
    }

    @Override
    public final Object execute() {
        // The digest covers the Android id followed by this salt; changing either one changes the
        // result.
        return SystemInfoCollector.collectSaltedId(context, salt);
    }
}
