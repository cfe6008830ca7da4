package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects this process's name when it runs.
 */
final class ProcessSource implements Job {

    private ProcessSource() {
    }

    static ProcessSource create() {
        return new ProcessSource();
    }

    @Override
    public final Object execute() {
        // Application.getProcessName needs API level 28 or higher.
        return SystemInfoCollector.collectProcessName();
    }
}
