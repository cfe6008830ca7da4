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
final class CollectTask2 implements Runnable {

    private SystemInfoCollector collector;
    private String tag;
    private TDOption option;
    private CountDownLatch latch;

    CollectTask2(SystemInfoCollector p, String s, TDOption t, CountDownLatch l) {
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
        executor.add(decode("730319111b090329341f1e0b0d091a063e2f03", 0x4a));
        // Service-state collection is added only when the build flag enables it. Its handler is
        // also given the fixed argument shown.
        if (Config.ENABLE_SERVICE) {
            collector.probe.addServiceState(executor.add(ServiceStateHandler.create(collector.context, 0x79)));
        }
        // Every add returns a handle that is registered on the probe before execution. The probe
        // can therefore hold results for every job in this batch.
        collector.probe.addWifiContext(executor.add(WifiContextProbe.create(collector.context, collector.telephonyManager)));
        collector.probe.addContextSupplier2(executor.add(ContextSupplier2.create(collector.context)));
        collector.probe.addBuildInfo(executor.add(BuildInfoSource.create()));
        collector.probe.addStaticInfo(executor.add(StaticInfoProvider.create()));
        collector.probe.addContextSim(executor.add(ContextSimSupplier.create(collector.context)));
        collector.probe.addProperty(executor.add(PropertySupplier.create(collector.context)));
        collector.probe.addProbe(executor.add(ProbeSupplier.create()));
        collector.probe.addLocation(executor.add(LocationSupplier.create(collector.context, collector.locationManager)));
        collector.probe.addProcess(executor.add(ProcessSource.create()));
        // These jobs are added only when extended collection is configured. The probe receives
        // none of their handles otherwise.
        if (Config.ENABLE_EXTENDED) {
            collector.probe.addSingleton2(executor.add(SingletonSupplier2.create()));
            collector.probe.addLazy(executor.add(LazySource.create()));
            collector.probe.addMemory(executor.add(MemorySource.create()));
            collector.probe.addRuntime(executor.add(RuntimeSource.create()));
            collector.probe.addSingleton(executor.add(SingletonSupplier.create()));
        }
        collector.probe.addAccount(executor.add(AccountSupplier.create(collector.context)));
        // The native call runs synchronously, after the account job is queued but before the
        // subscriber job. Moving it would change what is queued when it runs.
        HelperJNI.K₭₭₭kKk₭k(37, new Object[] { collector.context,
                this.tag, this.option.getMask() });
        collector.probe
                .addSubscriber(executor.add(SubscriberSupplier.create(collector.context)));
        // Every job must be added before execute is called.
        executor.execute();
        // The latch is released only after execute returns, so waiting threads see a finished
        // batch. A null latch is allowed and simply skipped.
        CountDownLatch l = this.latch;
        if (l != null) {
            l.countDown();
        }
    }
}
