package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.runtime.executor.TimedExecutor;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.CountDownLatch;

/**
 * 信息采集Task
 * <p>
 * 将各项信息收集作业加入执行器并执行，执行完成后释放 latch。
 *
 */
final class InfoCollectTask implements Runnable {

    private SystemInfoCollector collector;
    private String partnerCode;
    private TDOption option;
    private CountDownLatch latch;

    /**
     * The latch may be null. The collector and option may not be null, because run reads the
     * store, the context and option.getMask().
     */
    InfoCollectTask(SystemInfoCollector collector, String partnerCode, TDOption option, CountDownLatch latch) {
        this.collector = collector;
        this.partnerCode = partnerCode;
        this.option = option;
        this.latch = latch;
    }

    /**
     * The same hex-pair scheme as the other decoder, but with fixed keys. The mask parameter is
     * never read, so callers cannot change the output through it.
     */
    private static String decode(String src, int mask) {
        String sTable = "0123456789abcdef";
        String result = "";
        try {
            // An odd length drops the last character. An empty source makes the write to bytes[0]
            // throw, so an empty string is returned.
            int len = src.length();
            len /= 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                // Two hex digits make one byte, for example "4a" gives (4 << 4) | 10 = 0x4a. A
                // character outside the table counts as -1.
                bytes[i] = (byte) ((sTable.indexOf(chars[i << 1]) << 4) | sTable
                        .indexOf(chars[(i << 1) + 1]));
            }
            // The first byte depends only on its own pair and the fixed key.
            bytes[0] = (byte) (bytes[0] ^ 0x07);
            byte t = bytes[0];
            for (int i = 1; i < len; i++) {
                // Each byte is mixed with the previous output byte, so one wrong pair changes
                // every byte after it as well.
                bytes[i] = (byte) (t ^ bytes[i] ^ 0x18);
                t = bytes[i];
            }
            result = new String(bytes, "UTF-8");
        } catch (Exception e) {
            // A failure is printed and does not reach the caller, who gets the empty result.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void run() {
        // A new executor is created for each run, so jobs from earlier runs never mix with this
        // one.
        TimedExecutor executor = new TimedExecutor();
        // The prefix is decoded on each run; the value passed as the second argument has no effect
        // on it.
        executor.setThreadNamePrefix(decode("730319111b090329341f1e0b0d091a063e2f03", 0x4a));
        // Service-state collection is added only when the build flag enables it. Its handler is
        // also given the fixed argument shown.
        if (Config.ENABLE_SERVICE) {
            collector.store.loadValue36(executor.setJob(ServiceStateHandler.create(collector.context, 0x79)));
        }
        // Every add returns a handle that is registered on the store before execution. The store
        // can therefore hold results for every job in this batch.
        collector.store.loadValue97(executor.setJob(WifiContextProbe.create(collector.context, collector.wifiManager)));
        collector.store.loadValue204(executor.setJob(AndroidIdSupplier.create(collector.context)));
        collector.store.loadValue47(executor.setJob(BuildInfoTask.create()));
        collector.store.loadValue132(executor.setJob(StaticInfoProvider.getInstance()));
        collector.store.loadValue127(executor.setJob(ContextSimSupplier.create(collector.context)));
        collector.store.loadValue114(executor.setJob(ContextBuildInfoTask.create(collector.context)));
        collector.store.loadValue103(executor.setJob(ProbeSupplier.create()));
        collector.store.loadValues40(executor.setJob(LocationInfoTask.create(collector.context, collector.locationManager)));
        collector.store.loadValue34(executor.setJob(ProcessSource.create()));
        // These jobs are added only when extended collection is configured. The store receives
        // none of their handles otherwise.
        if (Config.ENABLE_EXTENDED) {
            collector.store.loadValue96(executor.setJob(HelperValueSupplier.getInstance()));
            collector.store.loadValue88(executor.setJob(LazySource.create()));
            collector.store.loadValues42(executor.setJob(MemorySource.create()));
            collector.store.loadValue107(executor.setJob(RuntimeTask.getInstance()));
            collector.store.loadValues112(executor.setJob(SingletonSupplier.getInstance()));
        }
        collector.store.loadValues3(executor.setJob(AccountSupplier.create(collector.context)));
        // The native call runs synchronously, after the account job is queued but before the
        // subscriber job. Moving it would change what is queued when it runs.
        HelperJNI.K₭₭₭kKk₭k(37, new Object[] { collector.context,
                this.partnerCode, this.option.getMask() });
        collector.store
                .loadValue86(executor.setJob(ContextJob.create(collector.context)));
        // Each job ran as the store loaded it; shutting down frees the executor's thread.
        executor.shutdown();
        // The latch is released only after the batch, so waiting threads see a finished
        // batch. A null latch is allowed and simply skipped.
        CountDownLatch latch = this.latch;
        if (latch != null) {
            latch.countDown();
        }
    }
}
