package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 系统常量信息收集的作业。
 * <p>
 * 见
 * {@link SystemInfoCollector#collectSdkInt()} 方法
 *
 */
final class ConstantSource implements Job {

    /**
     * Each call creates a fresh instance, though the job keeps no state.
     */
    static ConstantSource create() {
        return new ConstantSource();
    }

    private ConstantSource() {}

    @Override
    public final Object execute() {
        // Takes no inputs, so every run depends only on the collector.
        return SystemInfoCollector.collectSdkInt();
    }
}
