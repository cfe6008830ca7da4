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
     * A single shared instance. Each call to create replaces the static timestamp, so jobs created
     * earlier will also report the newest value when they run.
     */
    private static TimestampSource instance = new TimestampSource();

    private static long timestamp;

    static TimestampSource create(long time) {
        timestamp = time;
        return instance;
    }

    @Override
    public final Object execute() {
        // Reads the static field at run time, not the value from when the job was created.
        return SystemInfoCollector.collectTimestamp(TimestampSource.timestamp);
    }
}
