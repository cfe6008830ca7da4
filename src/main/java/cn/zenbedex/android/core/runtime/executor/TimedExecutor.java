package cn.zenbedex.android.core.runtime.executor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 有超时时间的单任务线程执行器
 */
public final class TimedExecutor implements Job, Callable {

    private Job job;
    /**
     * 线程池
     */
    private final ThreadPoolExecutor threadPool;

    /**
     * 初始化执行器
     */
    public TimedExecutor() {
        this(null);
    }

    /**
     * 初始化执行器
     *
     * @param job 计算实现
     */
    private TimedExecutor(Job job) {
        this(null, null);

    }

    /**
     * 初始化执行器
     *
     * @param job        计算实现
     * @param threadPool 线程池
     */
    private TimedExecutor(Job job, ThreadPoolExecutor threadPool) {
        this.job = job;
        // One core thread and a queue holding one task. A task arriving while both are busy starts
        // an extra thread (no upper bound). Extra threads exit after 10 s idle. The factory keeps
        // this executor so it can read the prefix when each thread is made.
        this.threadPool =
                new ThreadPoolExecutor(1, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1), new NamedThreadFactory(this));
    }

    /**
     * Turns lowercase hex pairs into bytes. The first byte is XORed with a fixed constant, and
     * each later byte is XORed with the previous decoded byte and a mask derived from key.
     * Uppercase hex gives indexOf -1 and corrupts the byte. An odd trailing character is ignored.
     * Any exception yields "".
     */
    private static String decode(String input, int key) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                final int pos = i * 2;
                final String hex = "0123456789abcdef";
                data[i] = (byte) (hex.indexOf(chars[pos]) << 4 | hex.indexOf(chars[pos + 1]));
            }
            byte mask = (byte) (key ^ 'W');
            data[0] = (byte) (data[0] ^ 0x0d);
            byte previous = data[0];
            for (int i = 1; i < data.length; i++) {
                data[i] = (byte) (previous ^ data[i] ^ mask);
                previous = data[i];
            }
            return new String(data, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 设置任务
     *
     * @param job 任务的回调接口
     * @return 当前TimedExecutor对象
     */
    public final Job setJob(Job job) {
        this.job = job;
        return this;
    }

    /**
     * When false, execute() waits without limit for the job.
     */
    private boolean useTimeout = true;					// 使用超时任务
    /**
     * Default wait in execute(), in milliseconds.
     */
    private long timeoutMillis = 500;					// 超时时间
    String threadNamePrefix = decode("792339313b2923", 111);

    @Override
    public final Object execute() throws Throwable {
        Object result = null;
        // With no job set, nothing is submitted and null is returned.
        if (this.job != null && this.threadPool != null) {
            FutureTask task = new FutureTask(this);
            this.threadPool.execute(task);
            if (useTimeout) {
                // On timeout the task is cancelled, which interrupts its pool thread, and
                // TimeoutException is thrown.
                try {
                    result = task.get(this.timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    task.cancel(true);
                    throw e;
                }
            } else {
                result = task.get();
            }
        }
        return result;
    }

    /**
     * 设置线程名称
     *
     * @param namePrefix 名称
     */
    public final void setThreadNamePrefix(String namePrefix) {
        threadNamePrefix = namePrefix;
    }

    @Override
    public final Object call() throws Exception {
        try {
            return job.execute();
        } catch (Throwable throwable) {
            // Wraps any Throwable to fit Callable's signature. task.get() then reports it as an
            // ExecutionException whose cause is this wrapper.
            throw new Exception(throwable);
        }

    }

    public final void shutdown() {
        if (this.threadPool != null) {
            // Running and queued tasks still finish. A later execute() is rejected by the pool when it
            // calls execute.
            this.threadPool.shutdown();
        }
    }
}
