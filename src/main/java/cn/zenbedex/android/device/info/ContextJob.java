package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that runs a full collection for the Context it was created with.
 */
final class ContextJob implements JobRunner.Job {
    private Context context;

    private ContextJob(Context context) {
        this.context = context;
    }

    /**
     * The context is kept, not copied, until the job runs.
     */
    public static ContextJob create(Context context) {
        return new ContextJob(context);
    }

    @Override
    public final Object execute() {
        return DeviceInfoCollector.collect(context);
    }


}
