package cn.zenbedex.android.core.runtime.executor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the shared thread pools and a single HandlerThread. The instance is created lazily through
 * the holder class.
 */
public final class SharedExecutors {

    /**
     * 按CPU核数设定大小的线程池
     */
    private final ThreadPoolExecutor corePool;
    /**
     * 不限线程数、空闲5秒回收的线程池
     */
    private final ThreadPoolExecutor unboundedPool;
    /**
     * Started on the first post, not at construction.
     */
    private final HandlerThread handlerThread;

    /**
     * 提交到按CPU核数设定大小的线程池
     *
     * @param runnable 要执行的工作
     */
    public static void execute(Runnable runnable) {
        // Under the default abort policy this throws RejectedExecutionException when all threads
        // are busy and the queue is full.
        Holder.INSTANCE.corePool.execute(runnable);
    }

    /**
     * 提交到不限线程数的线程池
     *
     * @param runnable 要执行的工作
     */
    public static void executeUnbounded(Runnable runnable) {
        // The SynchronousQueue holds nothing, so a submission with no idle thread starts a new
        // one, with no upper limit.
        Holder.INSTANCE.unboundedPool.execute(runnable);
    }

    /**
     * 在HandlerThread上执行，线程未启动时先启动
     */
    public static void post(Runnable runnable) {
        // start() may be called only once per thread, so it is guarded by isAlive under the lock.
        synchronized (Holder.INSTANCE) {
            if (!Holder.INSTANCE.handlerThread.isAlive()) {
                Holder.INSTANCE.handlerThread.start();
            }
        }

        // getLooper blocks until the started thread has prepared its looper.
        new Handler(Holder.INSTANCE.handlerThread.getLooper()).post(runnable);
    }

    private SharedExecutors() {
        // Keep-alive is 0, so threads above coreNum end as soon as they go idle.
        int coreNum = Runtime.getRuntime().availableProcessors();
        // With the default abort policy, a submission made while all max threads are busy and 8
        // tasks are queued throws. On 4 cores that means 7 running plus 8 waiting.
        corePool = new ThreadPoolExecutor(coreNum, coreNum + 3
                , 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(8)
                , new PoolThreadFactory());


        //当前最大线数为4
        //等待上限是4
        //创建后不保存引用
        new ThreadPoolExecutor(2, 4
                , 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(4)
                , new PoolThreadFactory()
                , new ThreadPoolExecutor.DiscardOldestPolicy());

        //SynchronousQueue 为同步等待队列
        unboundedPool = new ThreadPoolExecutor(1, Integer.MAX_VALUE
                , 5000L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>()
                , new PoolThreadFactory());

        // The name comes from decode. A failed decode yields an empty name.
        handlerThread = new HandlerThread(decode("6b514b43495b51", 27));
    }

    /**
     * 解码十六进制形式的混淆字符串
     */
    private static String decode(String hex, int seed) {
        try {
            // An odd trailing hex character is ignored. An empty string fails at bytes[0] and
            // returns "".
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                // Two hex characters make one byte. For example, 4f gives high 0x40 and low 0xf,
                // so the byte is 0x4f.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Each byte is combined with the byte decoded before it, so decoding must run strictly
            // from first to last.
            byte key = (byte) (seed ^ 0x51);
            // The first byte uses the fixed mask 0x1f rather than the key.
            bytes[0] ^= 0x1f;
            byte previous = bytes[0];
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (previous ^ bytes[index] ^ key);
                previous = bytes[index];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 单例持有类
     */
    static final class Holder {
        /**
         * Holder idiom: the JVM builds the instance on first access, exactly once, across threads.
         */
        static final SharedExecutors INSTANCE = new SharedExecutors();
    }

    /**
     * 为新线程设置名称的线程工厂
     */
    public static final class PoolThreadFactory implements ThreadFactory {
        /**
         * 解码十六进制形式的混淆字符串
         */
        private static String decode(String hex, int seed) {
            try {
                int length = hex.length() / 2;
                char[] chars = hex.toCharArray();
                byte[] bytes = new byte[length];
                for (int index = 0; index < length; index++) {
                    int pos = index << 1;
                    int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                    bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
                }
                // Same scheme as the outer decode, but with first-byte mask 0xe and key 0x38.
                bytes[0] ^= 0xe;
                byte previous = bytes[0];
                for (int index = 1; index < length; index++) {
                    bytes[index] = (byte) (previous ^ bytes[index] ^ 0x38);
                    previous = bytes[index];
                }
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public final Thread newThread(Runnable r) {
            // new Thread inherits daemon status from the creating thread, so threads from here are
            // daemons only when the submitter's thread is one.
            Thread thread = new Thread(r);
            // Every thread from this factory gets the same name.
            thread.setName(decode("7a2339313b2923", 102));

            return thread;
        }
    }
}
