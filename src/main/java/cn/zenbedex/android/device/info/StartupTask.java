package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.TimedExecutor;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable that runs every collection task through one TimedExecutor, each with its timeout, then
 * releases the optional latch. Each result is stored on collector.store by its own loader.
 */
final class StartupTask implements Runnable {

    private SystemInfoCollector collector;

    private String partnerCode;

    private TDOption option;

    private CountDownLatch latch;

    StartupTask(SystemInfoCollector collector, String partnerCode, TDOption option, CountDownLatch latch) {
        this.collector = collector;
        this.partnerCode = partnerCode;
        this.option = option;
        this.latch = latch;
    }

    @Override
    public final void run() {
        TimedExecutor timed = new TimedExecutor();

        // The thread name is set before start so every queued task runs under it.
        timed.setThreadNamePrefix(decode("6d1208000a181238250e0f1a1c180b172f3007", 48));
        // With sensors disabled, loadValue91 is never called, so that slot on collector.store
        // keeps whatever it held before.
        if (Config.sensorEnabled) {
            this.collector.store.loadValue91(timed.setJob(SensorTask.create(this.collector.context)));
        }
        this.collector.store.loadValues77(timed.setJob(ContextCachedProbe.create(this.collector.context)));
        this.collector.store.loadValues37(timed.setJob(TelephonyInfoTask.create(this.collector.context, this.collector.telephonyManager)));
        this.collector.store.loadValue228(timed.setJob(WifiContextInfoProvider.create(this.collector.context, this.collector.wifiManager)));
        this.collector.store.loadValues20(timed.setJob(AppListTask.create(this.collector.context)));
        this.collector.store.loadValue46(timed.setJob(BuildTask.create(this.collector.context)));
        this.collector.store.loadValue101(timed.setJob(CachedStaticProbe.getInstance()));
        this.collector.store.loadValue205(timed.setJob(ContextValueProbe.create(this.collector.context)));
        this.collector.store.loadValue87(timed.setJob(ContextProbe.create(this.collector.context)));
        // Native call 54 receives the context, the partner code and the option mask
        HelperJNI.K₭₭₭kKk₭k(54, new Object[]{this.collector.context, partnerCode, option.getMask()});
        // Queued after native call 54 has returned, unlike the tasks above it.
        this.collector.store.loadValue104(timed.setJob(NullaryProbe.create()));
        this.collector.store.loadValue71(timed.setJob(ContextHandler.create(this.collector.context)));
        this.collector.store.loadValue145(timed.setJob(EnvironmentTask.getInstance()));
        this.collector.store.loadValue229(timed.setJob(BasicInfoTask.create()));
        this.collector.store.loadValues120(timed.setJob(ClassLoadTask.create(this.collector.context)));
        this.collector.store.loadValue49(timed.setJob(ConstantSource.create()));
        this.collector.store.loadValue50(timed.setJob(ContextDataSupplier.create(this.collector.context)));
        this.collector.store.loadValues0(timed.setJob(CachedNullaryProbe.getInstance()));
        this.collector.store.loadValue35(timed.setJob(PackageTask.create(this.collector.context)));
        this.collector.store.loadValues4(timed.setJob(FeatureTask.getInstance()));
        this.collector.store.loadValue85(timed.setJob(SettingsTask.create(this.collector.context)));
        this.collector.store.loadValues72(timed.setJob(ConnectionProbe.create(this.collector.context, this.collector.wifiManager, this.collector.connectivityManager, this.collector.telephonyManager)));
        this.collector.store.loadValues61(timed.setJob(ContextCallable.create(this.collector.context)));
        this.collector.store.loadValue48(timed.setJob(SettingsInfoTask.create(this.collector.context)));
        this.collector.store.loadValues28(timed.setJob(ContextServiceProvider.create(this.collector.context)));
        this.collector.store.loadValue55(timed.setJob(SaltedIdProbe.create(this.collector.context, this.collector.salt)));
        this.collector.store.loadValue51(timed.setJob(ContextSignalProvider.create(this.collector.context)));
        this.collector.store.loadValue213(timed.setJob(HardwareInfoTask.create()));
        this.collector.store.loadValue58(timed.setJob(MacAddressProbe.create(this.collector.context, this.collector.wifiManager)));
        this.collector.store.loadValue212(timed.setJob(LocaleProbe.create(this.collector.context)));
        this.collector.store.loadValue98(timed.setJob(FirstSystemInfoJob.getInstance()));
        this.collector.store.loadValue57(timed.setJob(ContextSnapshotProbe.create(this.collector.context)));
        this.collector.store.loadValue106(timed.setJob(ContextExtraProbe.create(this.collector.context)));
        this.collector.store.loadValue227(timed.setJob(SingletonInfoProvider.getInstance()));
        this.collector.store.loadValue152(timed.setJob(AppKeyProbe.create(this.collector.context, this.collector.connectivityManager)));
        this.collector.store.loadValue135(timed.setJob(SingletonInvoker.getInstance()));
        this.collector.store.loadValues147(timed.setJob(NetworkSource.create(this.collector.context, this.collector.connectivityManager, this.collector.wifiManager)));
        this.collector.store.loadValue149(timed.setJob(RingerModeProbe.create(this.collector.context)));
        // With wifi disabled, loadValue123 is skipped and that slot is left untouched.
        if (Config.enableWifi) {
            this.collector.store.loadValue123(timed.setJob(WifiInfoSource.create(this.collector.context, this.collector.wifiManager)));
        }
        this.collector.store.loadValue53(timed.setJob(InputMethodProbe.create(this.collector.context)));
        this.collector.store.loadValue102(timed.setJob(SecondSystemInfoJob.getInstance()));
        this.collector.store.loadValue207(timed.setJob(ThirdSystemInfoJob.getInstance()));
        this.collector.store.loadValue82(timed.setJob(UiModeProbe.create(this.collector.context)));
        this.collector.store.loadValue93(timed.setJob(FourthSystemInfoJob.getInstance()));
        // Each task ran (or timed out) as collector.store loaded it; shutting down frees the thread.
        timed.shutdown();
        // The latch is optional. It is counted down after the batch; a task that timed out may
        // still be running.
        if (latch != null) {
            latch.countDown();
        }
    }

    // Decodes a hex string whose bytes are chained together with XOR
    private static String decode(String hex, int xorKey) {
        try {
            // Two hex digits per byte, so an odd trailing character is ignored. Only lowercase
            // digits map; any other character yields -1 from indexOf.
            int l = hex.length() / 2;
            char[] hs = hex.toCharArray();
            byte[] b = new byte[l];
            for (int i = 0; i < l; i++) {
                b[i] = (byte) ("0123456789abcdef".indexOf(hs[i << 1]) << 4 |
                        "0123456789abcdef".indexOf(hs[(i << 1) + 1]));
            }
            // An empty string makes this index throw. The catch below then returns "".
            b[0] ^= 0x19;
            // prev holds the already decoded previous byte. Each output byte therefore depends on
            // the whole prefix, and the loop must run in order.
            byte prev = b[0];
            for (int i = 1; i < b.length; i++) {
                // Example: if the decoded previous byte is 0x41 and the input byte is 0x4a, the
                // result is 0x41 ^ 0x4a ^ 0x09 = 0x02.
                b[i] = (byte) (prev ^ b[i] ^ 9);
                prev = b[i];
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
