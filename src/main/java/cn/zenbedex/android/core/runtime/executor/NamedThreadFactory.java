/*
 * Creates plain threads for TimedExecutor's pool and renames each one to the executor's
 * threadNamePrefix, a decoded separator and the thread's default name. The prefix is read when
 * each thread is made, so setThreadNamePrefix affects only threads created afterwards.
 */
package cn.zenbedex.android.core.runtime.executor;

import java.util.concurrent.ThreadFactory;

/**
 * 自定义线程创建工厂
 */
final class NamedThreadFactory implements ThreadFactory {

    /**
     * @param timedExecutor 提供线程名前缀的执行器
     */
    NamedThreadFactory(TimedExecutor timedExecutor) {
        this.timedExecutor = timedExecutor;
    }

    /**
     * The executor that owns the pool and supplies the name prefix.
     */
    private TimedExecutor timedExecutor;

    /**
     * Hex pairs become bytes, then the first byte is XORed with 0x78 and each later byte with the
     * previous decoded byte and the fixed mask 'G'.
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
            byte mask = (byte) ('G');
            data[0] = (byte) (data[0] ^ 0x78);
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

    @Override
    public final Thread newThread(Runnable runnable)
    {
        Thread thread = new Thread(runnable);
        // The default name from new Thread is kept as the suffix, so threads sharing a prefix
        // still get distinct names.
        thread.setName(timedExecutor.threadNamePrefix + decode("27", 29) + thread.getName());
        return thread;
    }

}
