package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.TimedExecutor;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable that queues every collection task on one TimedExecutor, starts it, then releases the
 * optional latch. Each future is stored on state.data by its own setter.
 */
final class StartupTask implements Runnable {

    private CollectionState state;

    private String key;

    private TDOption o;

    private CountDownLatch latch;

    StartupTask(CollectionState state, String key, TDOption o, CountDownLatch latch) {
        this.state = state;
        this.key = key;
        this.o = o;
        this.latch = latch;
    }

    @Override
    public final void run() {
        TimedExecutor timed = new TimedExecutor();

        // The thread name is set before start so every queued task runs under it.
        timed.setName(decode("6d1208000a181238250e0f1a1c180b172f3007", 48));
        // With sensors disabled, setSensorTask is never called, so that slot on state.data keeps
        // whatever it held before.
        if (Config.enableSensors) {
            this.state.data.setSensorTask(timed.submit(SensorTask.create(this.state.context)));
        }
        this.state.data.setContextCachedProbe(timed.submit(ContextCachedProbe.create(this.state.context)));
        this.state.data.setProbeA(timed.submit(ProbeA.create(this.state.context, this.state.config)));
        this.state.data.setProbeB(timed.submit(ProbeB.create(this.state.context, this.state.token)));
        this.state.data.setProbeC(timed.submit(ProbeC.create(this.state.context)));
        this.state.data.setBuildTask(timed.submit(BuildTask.create(this.state.context)));
        this.state.data.setCachedStaticProbe(timed.submit(CachedStaticProbe.create()));
        this.state.data.setContextValueProbe(timed.submit(ContextValueProbe.create(this.state.context)));
        this.state.data.setContextDetailProbe(timed.submit(ContextDetailProbe.create(this.state.context)));
        // Native call 54 receives the context, the key and the option mask
        HelperJNI.K₭₭₭kKk₭k(54, new Object[]{this.state.context, key, o.getMask()});
        // Queued after native call 54 has returned, unlike the tasks above it.
        this.state.data.setStaticDetailProbe(timed.submit(StaticDetailProbe.create()));
        this.state.data.setContextStatusProbe(timed.submit(ContextStatusProbe.create(this.state.context)));
        this.state.data.setSingletonTaskA(timed.submit(SingletonTaskA.create()));
        this.state.data.setProbeD(timed.submit(ProbeD.create()));
        this.state.data.setProbeE(timed.submit(ProbeE.create(this.state.context)));
        this.state.data.setProbeF(timed.submit(ProbeF.create()));
        this.state.data.setProbeG(timed.submit(ProbeG.create(this.state.context)));
        this.state.data.setCachedNullaryProbe(timed.submit(CachedNullaryProbe.create()));
        this.state.data.setProbeH(timed.submit(ProbeH.create(this.state.context)));
        this.state.data.setSingletonTaskB(timed.submit(SingletonTaskB.create()));
        this.state.data.setProbeI(timed.submit(ProbeI.create(this.state.context)));
        this.state.data.setProbeJ(timed.submit(ProbeJ.create(this.state.context, this.state.token, this.state.appKey, this.state.config)));
        this.state.data.setContextCallable(timed.submit(ContextCallable.create(this.state.context)));
        this.state.data.setProbeL(timed.submit(ProbeL.create(this.state.context)));
        this.state.data.setProbeM(timed.submit(ProbeM.create(this.state.context)));
        this.state.data.setProbeN(timed.submit(ProbeN.create(this.state.context, this.state.salt)));
        this.state.data.setProbeO(timed.submit(ProbeO.create(this.state.context)));
        this.state.data.setProbeP(timed.submit(ProbeP.create()));
        this.state.data.setProbeQ(timed.submit(ProbeQ.create(this.state.context, this.state.token)));
        this.state.data.setProbeR(timed.submit(ProbeR.create(this.state.context)));
        this.state.data.setProbeS(timed.submit(ProbeS.create()));
        this.state.data.setContextSnapshotProbe(timed.submit(ContextSnapshotProbe.create(this.state.context)));
        this.state.data.setContextExtraProbe(timed.submit(ContextExtraProbe.create(this.state.context)));
        this.state.data.setStaticSnapshotProbe(timed.submit(StaticSnapshotProbe.create()));
        this.state.data.setAppKeyProbe(timed.submit(AppKeyProbe.create(this.state.context, this.state.appKey)));
        this.state.data.setStaticExtraProbe(timed.submit(StaticExtraProbe.create()));
        this.state.data.setProbeT(timed.submit(ProbeT.create(this.state.context, this.state.appKey, this.state.token)));
        this.state.data.setProbeU(timed.submit(ProbeU.create(this.state.context)));
        // With wifi disabled, setProbeV is skipped and that slot is left untouched.
        if (Config.enableWifi) {
            this.state.data.setProbeV(timed.submit(ProbeV.create(this.state.context, this.state.extras)));
        }
        this.state.data.setProbeW(timed.submit(ProbeW.create(this.state.context)));
        this.state.data.setProbeX(timed.submit(ProbeX.create()));
        this.state.data.setProbeY(timed.submit(ProbeY.create()));
        this.state.data.setProbeZ(timed.submit(ProbeZ.create(this.state.context)));
        this.state.data.setProbeAA(timed.submit(ProbeAA.create()));
        // Start only after all submissions, so every task is queued before the executor begins
        // running them.
        timed.start();
        // The latch is optional. It is counted down once the executor has started, not when the
        // tasks finish, so a waiter cannot assume any result is ready.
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
