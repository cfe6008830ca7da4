package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.TimedExecutor;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable that runs every collection task through one TimedExecutor, each with its timeout, then
 * releases the optional latch. Each result is stored on state.data by its own loader.
 */
final class StartupTask implements Runnable {

    private SystemInfoCollector state;

    private String key;

    private TDOption o;

    private CountDownLatch latch;

    StartupTask(SystemInfoCollector state, String key, TDOption o, CountDownLatch latch) {
        this.state = state;
        this.key = key;
        this.o = o;
        this.latch = latch;
    }

    @Override
    public final void run() {
        TimedExecutor timed = new TimedExecutor();

        // The thread name is set before start so every queued task runs under it.
        timed.setThreadNamePrefix(decode("6d1208000a181238250e0f1a1c180b172f3007", 48));
        // With sensors disabled, setSensorTask is never called, so that slot on state.data keeps
        // whatever it held before.
        if (Config.sensorEnabled) {
            this.state.data.loadValue91(timed.setJob(SensorTask.create(this.state.context)));
        }
        this.state.data.loadValues77(timed.setJob(ContextCachedProbe.create(this.state.context)));
        this.state.data.loadValues37(timed.setJob(TelephonyInfoTask.create(this.state.context, this.state.config)));
        this.state.data.loadValue228(timed.setJob(WifiContextInfoProvider.create(this.state.context, this.state.token)));
        this.state.data.loadValues20(timed.setJob(AppListTask.create(this.state.context)));
        this.state.data.loadValue46(timed.setJob(BuildTask.create(this.state.context)));
        this.state.data.loadValue101(timed.setJob(CachedStaticProbe.getInstance()));
        this.state.data.loadValue205(timed.setJob(ContextValueProbe.create(this.state.context)));
        this.state.data.loadValue87(timed.setJob(ContextProbe.create(this.state.context)));
        // Native call 54 receives the context, the key and the option mask
        HelperJNI.K₭₭₭kKk₭k(54, new Object[]{this.state.context, key, o.getMask()});
        // Queued after native call 54 has returned, unlike the tasks above it.
        this.state.data.loadValue104(timed.setJob(NullaryProbe.create()));
        this.state.data.loadValue71(timed.setJob(ContextHandler.create(this.state.context)));
        this.state.data.loadValue145(timed.setJob(EnvironmentTask.getInstance()));
        this.state.data.loadValue229(timed.setJob(BasicInfoTask.create()));
        this.state.data.loadValues120(timed.setJob(ClassLoadTask.create(this.state.context)));
        this.state.data.loadValue49(timed.setJob(ConstantSource.create()));
        this.state.data.loadValue50(timed.setJob(ContextDataSupplier.create(this.state.context)));
        this.state.data.loadValues0(timed.setJob(CachedNullaryProbe.getInstance()));
        this.state.data.loadValue35(timed.setJob(PackageTask.create(this.state.context)));
        this.state.data.loadValues4(timed.setJob(FeatureTask.getInstance()));
        this.state.data.loadValue85(timed.setJob(SettingsTask.create(this.state.context)));
        this.state.data.loadValues72(timed.setJob(ConnectionProbe.create(this.state.context, this.state.token, this.state.appKey, this.state.config)));
        this.state.data.loadValues61(timed.setJob(ContextCallable.create(this.state.context)));
        this.state.data.loadValue48(timed.setJob(SettingsInfoTask.create(this.state.context)));
        this.state.data.loadValues28(timed.setJob(ContextServiceProvider.create(this.state.context)));
        this.state.data.loadValue55(timed.setJob(SaltedIdProbe.create(this.state.context, this.state.salt)));
        this.state.data.loadValue51(timed.setJob(ContextSignalProvider.create(this.state.context)));
        this.state.data.loadValue213(timed.setJob(HardwareInfoTask.create()));
        this.state.data.loadValue58(timed.setJob(MacAddressProbe.create(this.state.context, this.state.token)));
        this.state.data.loadValue212(timed.setJob(LocaleProbe.create(this.state.context)));
        this.state.data.loadValue98(timed.setJob(FirstSystemInfoJob.getInstance()));
        this.state.data.loadValue57(timed.setJob(ContextSnapshotProbe.create(this.state.context)));
        this.state.data.loadValue106(timed.setJob(ContextExtraProbe.create(this.state.context)));
        this.state.data.loadValue227(timed.setJob(SingletonInfoProvider.getInstance()));
        this.state.data.loadValue152(timed.setJob(AppKeyProbe.create(this.state.context, this.state.appKey)));
        this.state.data.loadValue135(timed.setJob(SingletonInvoker.getInstance()));
        this.state.data.loadValues147(timed.setJob(NetworkSource.create(this.state.context, this.state.appKey, this.state.token)));
        this.state.data.loadValue149(timed.setJob(RingerModeProbe.create(this.state.context)));
        // With wifi disabled, setProbeV is skipped and that slot is left untouched.
        if (Config.enableWifi) {
            this.state.data.loadValue123(timed.setJob(WifiInfoSource.create(this.state.context, this.state.extras)));
        }
        this.state.data.loadValue53(timed.setJob(InputMethodProbe.create(this.state.context)));
        this.state.data.loadValue102(timed.setJob(SecondSystemInfoJob.getInstance()));
        this.state.data.loadValue207(timed.setJob(ThirdSystemInfoJob.getInstance()));
        this.state.data.loadValue82(timed.setJob(UiModeProbe.create(this.state.context)));
        this.state.data.loadValue93(timed.setJob(FourthSystemInfoJob.getInstance()));
        // Each task ran (or timed out) as state.data loaded it; shutting down frees the thread.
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
