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
    private String tag;
    private TDOption option;
    private CountDownLatch latch;

    InfoCollectTask(SystemInfoCollector p, String s, TDOption t, CountDownLatch l) {
        this.collector = p;
        this.tag = s;
        this.option = t;
        this.latch = l;
    }

    /**
     * The same hex-pair scheme as the other decoder, but with fixed keys. The mask parameter is
     * never read, so callers cannot change the output through it.
     */
    private static String decode(String src, int mask) {
        String sTable = "0123456789abcdef";
        String result = "";
        try {
            int len = src.length();
            len /= 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((sTable.indexOf(chars[i << 1]) << 4) | sTable
                        .indexOf(chars[(i << 1) + 1]));
            }
            bytes[0] = (byte) (bytes[0] ^ 0x07);
            byte t = bytes[0];
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (t ^ bytes[i] ^ 0x18);
                t = bytes[i];
            }
            result = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void run() {
        // A new executor is created for each run, so jobs from earlier runs never mix with this
        // one.
        TimedExecutor executor = new TimedExecutor();
        executor.setThreadNamePrefix(decode("730319111b090329341f1e0b0d091a063e2f03", 0x4a));
        // Service-state collection is added only when the build flag enables it. Its handler is
        // also given the fixed argument shown.
        if (Config.ENABLE_SERVICE) {
            collector.probe.loadValue36(executor.setJob(ServiceStateHandler.create(collector.context, 0x79)));
        }
        // Every add returns a handle that is registered on the probe before execution. The probe
        // can therefore hold results for every job in this batch.
        collector.probe.loadValue97(executor.setJob(WifiContextProbe.create(collector.context, collector.telephonyManager)));
        collector.probe.loadValue204(executor.setJob(AndroidIdSupplier.create(collector.context)));
        collector.probe.loadValue47(executor.setJob(BuildInfoTask.create()));
        collector.probe.loadValue132(executor.setJob(StaticInfoProvider.getInstance()));
        collector.probe.loadValue127(executor.setJob(ContextSimSupplier.create(collector.context)));
        collector.probe.loadValue114(executor.setJob(ContextBuildInfoTask.create(collector.context)));
        collector.probe.loadValue103(executor.setJob(ProbeSupplier.create()));
        collector.probe.loadValues40(executor.setJob(LocationInfoTask.create(collector.context, collector.locationManager)));
        collector.probe.loadValue34(executor.setJob(ProcessSource.create()));
        // These jobs are added only when extended collection is configured. The probe receives
        // none of their handles otherwise.
        if (Config.ENABLE_EXTENDED) {
            collector.probe.loadValue96(executor.setJob(HelperValueSupplier.getInstance()));
            collector.probe.loadValue88(executor.setJob(LazySource.create()));
            collector.probe.loadValues42(executor.setJob(MemorySource.create()));
            collector.probe.loadValue107(executor.setJob(RuntimeTask.getInstance()));
            collector.probe.loadValues112(executor.setJob(SingletonSupplier.getInstance()));
        }
        collector.probe.loadValues3(executor.setJob(AccountSupplier.create(collector.context)));
        // The native call runs synchronously, after the account job is queued but before the
        // subscriber job. Moving it would change what is queued when it runs.
        HelperJNI.K₭₭₭kKk₭k(37, new Object[] { collector.context,
                this.tag, this.option.getMask() });
        collector.probe
                .loadValue86(executor.setJob(ContextJob.create(collector.context)));
        // Each job ran as the probe loaded it; shutting down frees the executor's thread.
        executor.shutdown();
        // The latch is released only after the batch, so waiting threads see a finished
        // batch. A null latch is allowed and simply skipped.
        CountDownLatch l = this.latch;
        if (l != null) {
            l.countDown();
        }
    }
}
