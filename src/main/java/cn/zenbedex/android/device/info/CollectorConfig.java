package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.util.CryptoUtils;

/**
 * Settings the collection reads: the job type, the storage key and the fail-fast switch.
 */
public final class CollectorConfig {

    /**
     * The collection job: the executor's Job under the name the collectors use.
     */
    public interface Job extends cn.zenbedex.android.core.runtime.executor.Job {
    }

    /**
     * Name of the preferences file that holds the stored options.
     */
    static String getKey() {
        // The file name is Config.keyPrefix itself, read on each call, so changing the prefix
        // changes which file the options are read from.
        return Config.keyPrefix;
    }

    /**
     * True in debuggable builds, where a missing option fails at once.
     */
    static boolean isDebuggable(Context context) {
        // The same check CryptoUtils applies elsewhere, so both agree on debuggable builds.
        return CryptoUtils.isDebuggable(context);
    }
}
