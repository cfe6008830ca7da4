package cn.zenbedex.android.device.info;

/**
 * Holder of the job type under the name part of the collectors use.
 */
final class JobRunner {

    /**
     * The executor's Job.
     */
    interface Job extends cn.zenbedex.android.core.runtime.executor.Job {
    }
}
