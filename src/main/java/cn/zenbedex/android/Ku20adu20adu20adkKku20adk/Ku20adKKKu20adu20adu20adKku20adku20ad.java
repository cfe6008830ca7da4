package cn.zenbedex.android.Ku20adu20adu20adkKku20adk;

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
public final class Ku20adKKKu20adu20adu20adKku20adku20ad {

    /**
     * 按CPU核数设定大小的线程池
     */
    private final ThreadPoolExecutor K₭₭₭kKk₭k;
    /**
     * 不限线程数、空闲5秒回收的线程池
     */
    private final ThreadPoolExecutor k₭kKkKkk₭K₭₭₭kK₭;
    private final HandlerThread ₭k₭Kk₭kkkKKKK₭KK₭;

    static {
        // Runs the decoder once when the class loads. The result is discarded.
        K₭₭₭kKk₭k("6b011b13190b01", 75);
    }

    /**
     * 提交到按CPU核数设定大小的线程池
     *
     * @param runnable 要执行的工作
     */
    public static void K₭₭₭kKk₭k(Runnable runnable) {
        Ku20adu20adu20adkKku20adk.K₭₭₭kKk₭k.K₭₭₭kKk₭k.execute(runnable);
    }

    /**
     * 提交到不限线程数的线程池
     *
     * @param runnable 要执行的工作
     */
    public static void k₭kKkKkk₭K₭₭₭kK₭(Runnable runnable) {
        Ku20adu20adu20adkKku20adk.K₭₭₭kKk₭k.k₭kKkKkk₭K₭₭₭kK₭.execute(runnable);
    }

    /**
     * 在HandlerThread上执行，线程未启动时先启动
     */
    public static void ₭k₭Kk₭kkkKKKK₭KK₭(Runnable runnable) {
        Ku20adKKKu20adu20adu20adKku20adku20ad config = Ku20adu20adu20adkKku20adk.K₭₭₭kKk₭k;

        // start() may be called only once per thread, so it is guarded by isAlive under the lock.
        synchronized (config) {
            if (!Ku20adu20adu20adkKku20adk.K₭₭₭kKk₭k.₭k₭Kk₭kkkKKKK₭KK₭.isAlive()) {
                Ku20adu20adu20adkKku20adk.K₭₭₭kKk₭k.₭k₭Kk₭kkkKKKK₭KK₭.start();
            }
        }

        // getLooper blocks until the started thread has prepared its looper.
        Handler handler = new Handler(Ku20adu20adu20adkKku20adk.K₭₭₭kKk₭k.₭k₭Kk₭kkkKKKK₭KK₭.getLooper());
        handler.post(runnable);
    }

    private Ku20adKKKu20adu20adu20adKku20adku20ad() {
        int coreNum = Runtime.getRuntime().availableProcessors();
        // With the default abort policy, a submission made while all max threads are busy and 8
        // tasks are queued throws. On 4 cores that means 7 running plus 8 waiting.
        K₭₭₭kKk₭k = new ThreadPoolExecutor(coreNum, coreNum + 3
                , 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(8)
                , new ku20adkKkKkku20adKu20adu20adu20adkKu20ad());


        //当前最大线数为4
        //等待上限是4
        //创建后不保存引用
        new ThreadPoolExecutor(2, 4
                , 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(4)
                , new ku20adkKkKkku20adKu20adu20adu20adkKu20ad()
                , new ThreadPoolExecutor.DiscardOldestPolicy());

        //SynchronousQueue 为同步等待队列
        k₭kKkKkk₭K₭₭₭kK₭ = new ThreadPoolExecutor(1, Integer.MAX_VALUE
                , 5000L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>()
                , new ku20adkKkKkku20adKu20adu20adu20adkKu20ad());

        ₭k₭Kk₭kkkKKKK₭KK₭ = new HandlerThread(K₭₭₭kKk₭k("6b514b43495b51", 27));
    }

    /**
     * 解码十六进制形式的混淆字符串
     */
    private static String K₭₭₭kKk₭k(String hex, int seed) {
        try {
            // An odd trailing hex character is ignored. An empty string fails at bytes[0] and
            // returns "".
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Each byte is combined with the byte decoded before it, so decoding must run strictly
            // from first to last.
            byte key = (byte) (seed ^ 0x51);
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
    static final class Ku20adu20adu20adkKku20adk {
        /**
         * Holder idiom: the JVM builds the instance on first access, exactly once, across threads.
         */
        static final Ku20adKKKu20adu20adu20adKku20adku20ad K₭₭₭kKk₭k = new Ku20adKKKu20adu20adu20adKku20adku20ad();
    }

    /**
     * 为新线程设置名称的线程工厂
     */
    public static final class ku20adkKkKkku20adKu20adu20adu20adkKu20ad implements ThreadFactory {
        /**
         * 解码十六进制形式的混淆字符串
         */
        private static String K₭₭₭kKk₭k(String hex, int seed) {
            try {
                int length = hex.length() / 2;
                char[] chars = hex.toCharArray();
                byte[] bytes = new byte[length];
                for (int index = 0; index < length; index++) {
                    int pos = index << 1;
                    int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                    bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
                }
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
            Thread thread = new Thread(r);
            // Every thread from this factory gets the same name.
            thread.setName(K₭₭₭kKk₭k("7a2339313b2923", 102));

            return thread;
        }
    }
}
