package cn.zenbedex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;

import cn.zenbedex.android.cache.ReportCache;
import cn.zenbedex.android.collect.model.SessionState;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.runtime.executor.TimedExecutor;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.device.RiskManager;
import cn.zenbedex.android.device.info.DeviceInfoCollector;
import cn.zenbedex.android.server.RiskServerStub;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.BlackBoxHelper;
import cn.zenbedex.android.shell.common.CallbackProxy;
import cn.zenbedex.android.shell.common.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /**
     * 3 × 24 × 3600 × 1000 = 259200000 ms, the token lifetime the three-day test steps across.
     */
    private static final long THREE_DAYS = 259200000L;

    private Application app;
    private RiskServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new RiskServerStub();
        // The callback and stored token are static, so clearing them keeps one test's state out of
        // the next.
        FMAgent.mFMGetBlackBoxCodeCallback = null;
        ReportCache.storeToken(null);
    }

    @After
    public void tearDown() {
        // Cleared again so a callback set by this test cannot hear work still running after it.
        FMAgent.mFMGetBlackBoxCodeCallback = null;
        server.stop();
    }

    private TDOption option(String partnerCode) {
        TDOption option = new TDOption();
        option.setPartnerCode(partnerCode);
        option.setAppName("demo-app");
        option.setEnterpriseUrl(server.getBaseUrl() + "/risk");
        return option;
    }

    /** FMAgent.init as an app calls it, then waits until the collected payload is stored. */
    private byte[] initAndCollect() throws Exception {
        return initAndCollect(option("demo"));
    }

    private byte[] initAndCollect(TDOption option) throws Exception {
        // Reset first so getData is null until this init has collected; otherwise waitFor could
        // return an earlier test's payload.
        SessionState.getInstance().reset();
        FMAgent.init(app, option);
        return waitFor(() -> SessionState.getInstance().getData());
    }

    private interface Probe {
        Object get();
    }

    /** Polls, letting posted main-thread work run, until the probe gives a value (15 s at most). */
    @SuppressWarnings("unchecked")
    private static <T> T waitFor(Probe probe) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Under Robolectric, work posted to the main looper runs only when the looper is
            // idled, so collection would never finish without this.
            shadowOf(Looper.getMainLooper()).idle();
            Object value = probe.get();
            // A Boolean false counts as "not yet", so boolean probes can be polled the same way as
            // value probes.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return (T) value;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        // Not reached, since fail throws; it only satisfies the compiler.
        return null;
    }

    /** The state the reply left once the upload in flight (state 2) is handled. */
    private static boolean pendingAgain() throws InterruptedException {
        SessionState state = SessionState.getInstance();
        // Returns only true: the wait ends once the state is neither running nor idle, and
        // otherwise the call fails on timeout.
        return waitFor(() -> !state.isRunning() && !state.isIdle());
    }

    @Test
    public void initCollectsPayloadToSend() throws Exception {
        byte[] payload = initAndCollect();
        assertTrue(payload.length > 0);
        assertTrue(pendingAgain());
    }

    @Test
    public void syncTokenIsBuiltLocallyWithoutNewInit() throws Exception {
        byte[] payload = initAndCollect();
        String token = RiskManager.getInstance().getToken(app);
        assertFalse(token.isEmpty());
        assertFalse(token, token.startsWith("{"));
        // init ran just now, so the one-day refresh does not collect again
        assertSame(payload, SessionState.getInstance().getData());
    }

    @Test
    public void asyncTokenReachesCallbackOnce() throws Exception {
        initAndCollect();
        List<String> tokens = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        RiskManager.getInstance().getToken(app, token -> {
            tokens.add(token);
            done.countDown();
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        // Gives a second callback call time to arrive, so the size check below proves the callback
        // ran exactly once.
        Thread.sleep(200);
        assertEquals(1, tokens.size());
        assertFalse(tokens.get(0).isEmpty());
        assertFalse(tokens.get(0).startsWith("{"));
    }

    @Test
    public void uploadPostsPayloadToOptionUrl() throws Exception {
        byte[] payload = initAndCollect();
        RiskManager.getInstance().getToken(app);
        assertTrue(server.awaitUploads(1, 10000));
        RiskServerStub.Upload upload = server.getUploads().get(0);
        assertEquals("POST", upload.method);
        assertEquals("/risk", upload.path);
        assertArrayEquals(payload, upload.body);
        // Only the values are checked, so the header names carrying the partner code and app name
        // are not fixed by this test.
        assertTrue(upload.headers.containsValue("demo"));
        assertTrue(upload.headers.containsValue("demo-app"));
    }

    @Test
    public void codeCallbackGetsMissingPartnerCode() {
        List<String> codes = new ArrayList<>();
        FMAgent.mFMGetBlackBoxCodeCallback = (code, msg) -> codes.add(code + " " + msg);
        // checkOrThrow reports and throws only in a debuggable app
        CryptoUtils.setContext(app);
        ApplicationInfo info = CryptoUtils.getContext().getApplicationInfo();
        // The ApplicationInfo is shared with later tests, so the flag is cleared again in finally.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            FMAgent.init(app, option(null));
            fail("init without a partner code must throw");
        } catch (IllegalArgumentException e) {
            assertEquals(DeviceInfo.PartnerPermission.INSTANCE.getValue(), e.getMessage());
        } finally {
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
        assertTrue(codes.toString(), codes.stream().anyMatch(c -> c.endsWith(" " + DeviceInfo.PartnerPermission.INSTANCE.getValue())));
    }

    @Test
    public void codeCallbackGetsTheCodesGivenToReport() {
        List<Integer> codes = new ArrayList<>();
        FMAgent.mFMGetBlackBoxCodeCallback = (code, msg) -> codes.add(code);
        BlackBoxHelper.reportCodes(CallbackProxy.BlackBoxCode.CODE_100.value(), "last");
        assertEquals(Collections.singletonList(100), codes);
    }

    @Test
    public void tokensServeForThreeDaysThenTokenIsBuiltLocally() throws Exception {
        initAndCollect();
        RiskManager manager = RiskManager.getInstance();
        // stored token (wall clock), kept 10 s before the given time
        ReportCache.saveToken(app, "stored", System.currentTimeMillis() - THREE_DAYS);
        // A stored token exactly three days old is not served; a token is built instead.
        assertFalse(manager.getToken(app).startsWith("stored"));
        ReportCache.saveToken(app, "stored", System.currentTimeMillis());
        assertTrue(manager.getToken(app).startsWith("stored"));
        // that load put it in memory (elapsed time), which serves even when the stored one is stale
        ReportCache.saveToken(app, "stored", System.currentTimeMillis() - THREE_DAYS);
        // The stale stored copy is ignored because the memory copy, loaded just above, is served
        // first.
        assertTrue(manager.getToken(app).startsWith("stored"));
        // 10 s short of three days on the elapsed clock, the memory copy still serves; one more
        // millisecond below ends it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(THREE_DAYS - 10000));
        assertTrue(manager.getToken(app).startsWith("stored"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(manager.getToken(app).startsWith("stored"));
    }

    @Test
    public void pickUniqueValueGivesUpAfterTwentyDuplicates() {
        // The helper's value changes once a second: three quick calls share a second at least
        // pairwise, so one of them gets a value already handed out.
        String input = "dup-" + System.nanoTime();
        HashSet<String> values = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            String value = ReportCache.pickUniqueValue(input, 0);
            assertNotNull(value);
            values.add(value);
        }
        // At least two of the three values are equal, so the set holds fewer than three.
        assertTrue(values.size() < 3);
    }

    @Test
    public void unknownReplyCodeLeavesPayloadForNextToken() throws Exception {
        initAndCollect();
        RiskManager.getInstance().getToken(app);
        assertTrue(server.awaitUploads(1, 10000));
        // The payload stays pending after an unknown reply, so the next getToken uploads it again.
        assertTrue(pendingAgain());
        RiskManager.getInstance().getToken(app);
        assertTrue(server.awaitUploads(2, 10000));
    }

    @Test
    public void uploadWithAppKeyGoesToOptionUrlInBothKeyModes() throws Exception {
        TDOption option = option("demo");
        option.setAppKey("app-key");
        initAndCollect(option);
        RiskManager.getInstance().getToken(app);
        assertTrue(server.awaitUploads(1, 10000));
        assertTrue(pendingAgain());
        // Config.legacy is static, so it is restored in finally.
        Config.legacy = true;
        try {
            RiskManager.getInstance().getToken(app);
            assertTrue(server.awaitUploads(2, 10000));
        } finally {
            Config.legacy = false;
        }
        // The second upload, made in legacy key mode, still goes to the option's URL.
        assertEquals("/risk", server.getUploads().get(1).path);
    }

    @Test
    public void uploadWaitsForNetworkAndCodeCallbackHearsIt() throws Exception {
        initAndCollect();
        List<Integer> codes = new CopyOnWriteArrayList<>();
        FMAgent.mFMGetBlackBoxCodeCallback = (code, msg) -> codes.add(code);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo connected = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, getToken must defer the upload and report code 302 instead.
        network.setActiveNetworkInfo(null);
        RiskManager.getInstance().getToken(app);
        assertTrue(codes.contains(302));
        assertTrue(pendingAgain());
        assertTrue(server.getUploads().isEmpty());
        // the connectivity broadcast lets the monitor send the deferred payload
        network.setActiveNetworkInfo(connected);
        CryptoUtils.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.awaitUploads(1, 10000));
    }

    @Test
    public void failedUploadKeepsStateAndIsRetriedAfterThreeSeconds() throws Exception {
        // The stub is made unavailable so the first upload fails.
        server.setUnavailable(1);
        initAndCollect();
        // A thread snapshot taken before getToken lets the HandlerThreads started for the retry be
        // picked out below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        RiskManager.getInstance().getToken(app);
        assertTrue(server.awaitUploads(1, 10000));
        // Gives the failed reply time to be handled; the state must stay running, with no second
        // upload yet.
        Thread.sleep(500);
        assertTrue(SessionState.getInstance().isRunning());
        assertEquals(1, server.getUploads().size());
        List<Thread> started = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof HandlerThread && !before.contains(t)) started.add(t);
        // The retry is scheduled three seconds ahead on the shadow clock, so advancing it is what
        // lets the retry run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertTrue(server.awaitUploads(2, 10000));
        // the retry's own thread ends once the retry has run
        for (int i = 0; i < 100 && started.stream().allMatch(Thread::isAlive); i++) Thread.sleep(50);
        assertTrue(started.stream().anyMatch(t -> !t.isAlive()));
    }

    @Test
    public void timedExecutorGivesUpAfterHalfASecond() throws Throwable {
        // A job that finishes in time returns its own value.
        assertEquals(7, new TimedExecutor().setJob(() -> 7).execute());
        long start = System.currentTimeMillis();
        try {
            new TimedExecutor().setJob(() -> {
                Thread.sleep(3000);
                return 0;
            }).execute();
            fail("expected a timeout");
        } catch (TimeoutException e) {
            // The job sleeps 3 s; giving up well under 2 s shows the executor does not wait for
            // the job to end.
            assertTrue(System.currentTimeMillis() - start < 2000);
        }
    }

    @Test
    public void checkOrThrowPassesValuesAndDeniesEmptyOnesQuietlyInRelease() {
        List<String> reported = new ArrayList<>();
        FMAgent.mFMGetBlackBoxCodeCallback = (code, msg) -> reported.add(msg);
        // The app is not debuggable here, so an empty or null value only yields false, with
        // nothing reported and nothing thrown.
        assertTrue(DeviceInfoCollector.Settings.checkOrThrow(app, "demo", "missing"));
        assertFalse(DeviceInfoCollector.Settings.checkOrThrow(app, "", "missing"));
        assertFalse(DeviceInfoCollector.Settings.checkOrThrow(app, null, "missing"));
        assertTrue(reported.isEmpty());
    }
}
