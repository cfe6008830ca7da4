package cn.zenbedex.android.device.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.cache.FileUtils;
import cn.zenbedex.android.collect.annotation.MemberMarker;
import cn.zenbedex.android.collect.model.ParamStore;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.SdkConfig;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.device.cache.IdChecker;
import cn.zenbedex.android.device.info.DeviceInfoCollector.Settings;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.DeviceInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CryptoUtils.setContext(app);
    }

    @Test
    public void payloadIsFrozenAtFinishAndKeyedByMarkerIds() throws Exception {
        SystemInfoCollector c = SystemInfoCollector.create(app);
        // Only done is awaited, so collect must count it down three times within the 20 s below.
        CountDownLatch done = new CountDownLatch(3);
        c.collect(new TDOption(), new CountDownLatch(2), done);
        new JSONObject(c.getSnapshot());
        // Until finish runs there is no payload, although a snapshot can already be read.
        assertNull(c.getData());
        assertTrue(done.await(20, TimeUnit.SECONDS));
        c.finish();
        byte[] payload = c.getData();
        byte[] copy = payload.clone();
        c.store.loadValue135(() -> "late-value");
        // Loads after finish do not change the payload; it stays as frozen.
        assertArrayEquals(copy, c.getData());
        assertEquals(new String(payload, "UTF-8"), c.getSnapshot());
        Set<String> ids = new HashSet<>();
        for (Field f : ParamStore.class.getDeclaredFields()) {
            if (f.isAnnotationPresent(MemberMarker.class)) ids.add("" + f.getAnnotation(MemberMarker.class).id());
        }
        JSONObject json = new JSONObject(c.getSnapshot());
        assertTrue(json.length() > 0);
        // Every JSON key must be the id of a MemberMarker field of ParamStore.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) assertTrue(ids.contains(keys.next()));
    }

    @Test
    public void emptyValueInDebuggableAppIsReportedAndThrows() {
        List<String> reported = new ArrayList<>();
        FMAgent.mFMGetBlackBoxCodeCallback = (code, msg) -> reported.add(code + " " + msg);
        ApplicationInfo info = app.getApplicationInfo();
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        String msg = DeviceInfo.ServerPermission.INSTANCE.getValue();
        try {
            Settings.checkOrThrow(app, "", msg);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(msg, e.getMessage());
        } finally {
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            FMAgent.mFMGetBlackBoxCodeCallback = null;
        }
        // Exactly one report, with code 101 and the message, before the throw.
        assertEquals(Collections.singletonList("101 " + msg), reported);
    }

    @Test
    public void configureAppliesFloorsUrlOverrideMaskBitsAndStoredNames() throws Exception {
        // StorageUtil reads through the SDK's first kept context
        CryptoUtils.getContext().getSharedPreferences(Config.keyPrefix, Context.MODE_PRIVATE).edit()
                .putString("partnerCode", "pc").putString("appName", "an").commit();
        TDOption o = new TDOption();
        o.setBlackBoxMaxSize(1000);
        o.setHttpTimeout(500);
        o.setDomain("http://127.0.0.1:1");
        o.setEnterpriseUrl("http://127.0.0.1:2/e");
        Settings.configure(o);
        // 1000 is below the floor and is raised to 5120.
        assertEquals(5120, Config.blackBoxMaxSize);
        // A 500 ms timeout is raised to 2000.
        assertEquals(2000, Config.connectTimeout);
        // The enterprise URL wins over the domain.
        assertEquals("http://127.0.0.1:2/e", SdkConfig.serverUrl);
        assertEquals("pc an pc", Config.partnerCode + " " + Config.appName + " " + SdkConfig.partnerCode);
        List<Field> flags = new ArrayList<>();
        for (Field f : Config.class.getFields()) if (f.getName().startsWith("maskFlag")) flags.add(f);
        assertEquals(12, flags.size());
        for (Field f : flags) {
            // Field names are "maskFlag" (8 characters) followed by hex, so each flag's own value,
            // set alone, must set only that flag.
            o.setMask(Integer.parseInt(f.getName().substring(8), 16));
            Settings.configure(o);
            for (Field g : flags) assertEquals(g.getName(), g == f, g.getBoolean(null));
        }
        // Mask 0 clears all the static flags, so later tests start without them.
        o.setMask(0);
        Settings.configure(o);
    }

    @Test
    public void extractGroupOfNullIsNull() {
        assertNull(Settings.extractGroup(null));
    }

    @Test
    public void simInfoFallsBackToSingleSimAndCachesOnlyValues() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager shadow = shadowOf(tm);
        shadow.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadow.setNetworkCountryIso(null);
        DeviceInfoCollector.clearCache();
        Map map = DeviceInfoCollector.collect(app);
        String[] k = DeviceInfoCollector.mapKeys;
        // With SIM state ABSENT there is no READY SIM, so these fields fall back to "".
        assertEquals("", map.get(k[11]));
        assertEquals("", map.get(k[9])); // no READY SIM
        assertEquals("" + tm.getPhoneType(), map.get(k[10]));
        // A null country is returned as null and not cached, so the next collect reads "fr".
        assertNull(map.get(k[6]));
        shadow.setNetworkCountryIso("fr");
        assertEquals("fr", DeviceInfoCollector.collect(app).get(k[6]));
        shadow.setNetworkCountryIso("de");
        // Once cached, "fr" stays until clearCache, even though the country is now "de".
        assertEquals("fr", DeviceInfoCollector.collect(app).get(k[6]));
        DeviceInfoCollector.clearCache();
        assertEquals("de", DeviceInfoCollector.collect(app).get(k[6]));
    }

    @Test
    public void generateMakesAndKeepsIdWhenNoneIsStored() throws Exception {
        String[] id = new String[1];
        // generate starts threads, so runAndJoin waits for them before the stored id is checked.
        runAndJoin(() -> id[0] = DeviceIdGenerator.generate(app));
        assertFalse(id[0].isEmpty());
        assertEquals(6, DeviceIdGenerator.getFlags());
        // The second call returns the id already made.
        assertEquals(id[0], DeviceIdGenerator.generate(app));
    }

    @Test
    public void needsNewIdOnlyWhenEveryEntryIsEmpty() {
        assertTrue(IdChecker.needsNewId(new String[]{null, "", null}));
        assertFalse(IdChecker.needsNewId(new String[]{null, "", "id"}));
    }

    @Test
    public void syncServiceSavesIdToPreferencesAndFile() throws Exception {
        DeviceIdManager m = DeviceIdManager.getInstance();
        // Clearing the cached id makes getDeviceId read from storage, not memory.
        m.deviceId = null;
        m.setDeviceId("both");
        Set<String> before = new HashSet<>(Arrays.asList(app.getFilesDir().list()));
        runAndJoin(() -> SyncService.get().start(app));
        int copies = 0;
        // Only new files holding the id count; exactly one copy must be written.
        for (File f : app.getFilesDir().listFiles()) if (!before.contains(f.getName()) && "both".equals(FileUtils.readFileHeader(f))) copies++;
        assertEquals(1, copies);
        m.deviceId = null;
        assertEquals("both", m.getDeviceId(app));
        m.deviceId = null;
    }

    @Test
    public void managerPrefersPreferencesThenReadsFileCopy() {
        DeviceIdManager m = DeviceIdManager.getInstance();
        DeviceIdManager.saveToFile(app, "file");
        DeviceIdManager.saveToPreferences(app, "pref");
        m.deviceId = null;
        assertEquals("pref", m.getDeviceId(app));
        // An empty preference value falls through to the file copy.
        DeviceIdManager.saveToPreferences(app, "");
        m.deviceId = null;
        String read = m.getDeviceId(app);
        m.deviceId = null;
        assertEquals("file", read);
    }

    /** Runs the action, then waits (5 s at most each) for the threads it started. */
    private static void runAndJoin(Runnable action) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        // Each new thread gets up to 5 s; threads still running after that are left running.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(5000);
    }

    @Test
    public void serviceStateJobKeepsItsCodeAndCountsCompareByValue() throws Throwable {
        assertEquals("", ServiceStateHandler.create(app, 0).execute());
        Map<String, Integer> counts = new HashMap<>();
        counts.put("a", 200);
        counts.put("b", 200);
        // 200 lies outside Integer's boxed cache (-128..127), so equal counts compare as 0 only
        // when compared by value, not by identity.
        assertEquals(0, new CountComparator(counts).compare("a", "b"));
    }

    @Test
    public void lightReadingsComeFromOneValueEvents() {
        // A reading of 12.9 is kept as "12", so the fraction is dropped, not rounded.
        new SensorDataListener().onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_LIGHT), new float[]{12.9f}).build());
        assertTrue(((List<?>) SensorDataListener.getReadings().get(3)).contains("12"));
    }

    @Test
    public void deviceIdQueryGivesUpWhenServiceNeverConnects() throws Exception {
        // Grants every permission and reports the bind as started, but never calls the connection
        // back.
        Context neverConnects = new ContextWrapper(app) {
            @Override
            public int checkPermission(String permission, int pid, int uid) {
                return PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                return true;
            }
        };
        String[] id = new String[1];
        Thread t = new Thread(() -> id[0] = DeviceIdClient.fetchDeviceId(neverConnects));
        // A daemon thread, so a hung query cannot keep the JVM alive after the test.
        t.setDaemon(true);
        t.start();
        t.join(10000);
        // The query gave up within the 10 s join and returned "".
        assertEquals("", id[0]);
    }

    @Test
    public void lifecycleTrackerKeepsBackgroundFlag() {
        ActivityLifecycleTracker t = new ActivityLifecycleTracker();
        t.onActivityStarted(null);
        t.onActivityStarted(null);
        t.onActivityStopped(null);
        // Two starts and one stop still leave one activity started, so the app is not in the
        // background.
        assertFalse(Config.isBackground);
        t.onActivityStopped(null);
        assertTrue(Config.isBackground);
        // isBackground is static, so it is reset for later tests.
        Config.isBackground = false;
    }
}
