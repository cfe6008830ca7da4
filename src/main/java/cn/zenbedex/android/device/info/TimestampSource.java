package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 时间戳收集的作业
 * <p>
 * 将设定的时刻交给 {@link SystemInfoCollector#collectTimestamp(long)} 处理。
 *
 */
final class TimestampSource implements Job {

    /**
     * Each job keeps the time it was created with.
     */
    private long timestamp;

    static TimestampSource create(long time) {
        TimestampSource source = new TimestampSource();
        source.timestamp = time;
        return source;
    }

    @Override
    public final Object execute() {
        return SystemInfoCollector.collectTimestamp(this.timestamp);
    }
}
