package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 延迟获取信息收集作业。
 * <p>
 * 见 {@link SystemInfoCollector#collectServiceDeviceId()} 方法
 *
 */
final class LazySource implements Job {

    @Override
    public final Object execute() throws Throwable {
        // Exceptions from the collector propagate to the executor.
        return SystemInfoCollector.collectServiceDeviceId();
    }

    private LazySource() {}

    // private modifier used as Singleton pattern.
    private static LazySource instance = new LazySource();

    static LazySource create() {
        return instance;
    }
}
