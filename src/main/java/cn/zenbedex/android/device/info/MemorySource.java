package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the app's heap sizes when it runs.
 */
final class MemorySource implements Job {

    private MemorySource() {
    }

    static MemorySource create() {
        return new MemorySource();
    }

    @Override
    public final Object execute() {
        // There are three byte counts, read at run time, in the order max, total and free.
        return SystemInfoCollector.collectHeapMemory();
    }
}
