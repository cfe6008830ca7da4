package cn.zenbedex.android.device.info;

/**
 * Holder of the job type under the name the probes use.
 */
final class Jobs {

    /**
     * The executor's Job.
     */
    interface Job extends cn.zenbedex.android.core.runtime.executor.Job {
    }
}
