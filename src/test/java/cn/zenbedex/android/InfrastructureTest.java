package cn.zenbedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.zenbedex.android.cache.FileMigrator;
import cn.zenbedex.android.cache.FileUtils;
import cn.zenbedex.android.cache.ReportCache;
import cn.zenbedex.android.cache.Sampler;
import cn.zenbedex.android.cache.SettingsIdentity;
import cn.zenbedex.android.collect.model.ParamStore;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.shell.inter.InvokeHandler;
import cn.zenbedex.android.shell.json.ShellInfo;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class InfrastructureTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Preference files sharing one map; keys that old accepts read "old" until written; remove leaves "". */
    private Context prefs(Map<String, String> map, Predicate<String> old) {
        // One proxy serves as both the preferences and their editor, so edit() returns it and
        // writes land directly in the map.
        Object preferences = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SharedPreferences.class, SharedPreferences.Editor.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getString":
                            String key = (String) args[0];
                            // Precedence: a value written to the map, then "old" for keys the
                            // predicate accepts, then the caller's default.
                            return map.containsKey(key) ? map.get(key) : old.test(key) ? "old" : args[1];
                        case "putString":
                        case "remove":
                            // remove stores "" rather than deleting, so a test can see that a key
                            // was removed.
                            map.put((String) args[0], args.length > 1 ? (String) args[1] : "");
                            return proxy;
                        default:
                            return "edit".equals(method.getName()) ? proxy : null;
                    }
                });
        return new ContextWrapper(app) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return (SharedPreferences) preferences;
            }
        };
    }

    /** The JSON carried after the report's prefix, which both reports share. */
    private static JSONObject envelope(String report, String prefix) throws Exception {
        int start = report.indexOf("eyJ"); // base64 of {"
        // Start must be above 0: the report must carry a non-empty prefix before the JSON.
        assertTrue(report, start > 0);
        assertEquals(prefix, report.substring(0, start));
        String body = report.substring(start);
        // URL-safe base64 without padding, so no '+', '/', '=' or whitespace may appear.
        assertFalse(body, body.matches(".*[+/=\\s].*"));
        return new JSONObject(new String(Base64.decode(body, Base64.URL_SAFE)));
    }

    @Test
    public void reportsAreSignedBase64UrlEnvelopesOnlyWithSecret() throws Exception {
        String first = ReportCache.buildReport(app);
        String prefix = first.substring(0, first.indexOf("eyJ"));
        // With no secret set, the envelope carries no "sign" field.
        assertFalse(envelope(ReportCache.buildEventReport("ck"), prefix).has("sign"));
        Config.appSecret = "s3cret";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("s3cret".getBytes(), "HmacSHA256"));
            for (String report : new String[]{ReportCache.buildReport(app), ReportCache.buildEventReport("ck")}) {
                JSONObject json = envelope(report, prefix);
                // The sign is hex over the JSON with "sign" removed; comparing as BigInteger
                // ignores leading zeros in the hex.
                BigInteger sign = new BigInteger((String) json.remove("sign"), 16);
                assertEquals(new BigInteger(1, mac.doFinal(json.toString().getBytes())), sign);
            }
            assertTrue(envelope(ReportCache.buildEventReport("ck"), prefix).toString().contains("\"ck\""));
        } finally {
            Config.appSecret = null;
        }
    }

    @Test
    public void settingsCallsAreMemoisedPerListedKeyUntilReset() {
        int[] calls = {0};
        // Counts real invocations, so a memoised call returns the earlier count unchanged.
        InvokeHandler count = () -> ++calls[0];
        SettingsIdentity.reset();
        String key = SettingsIdentity.SYSTEM_KEYS[0];
        assertEquals(1, SettingsIdentity.invokeSystem(key, count));
        assertEquals(1, SettingsIdentity.invokeSystem(key, count));
        // Secure keys have their own memo entries, so this call reaches the handler and counts 2.
        assertEquals(2, SettingsIdentity.invokeSecure(SettingsIdentity.SECURE_KEYS[0], count));
        // A key not in the lists is neither memoised nor invoked; it yields null.
        assertNull(SettingsIdentity.invokeSystem("unlisted", count));
        SettingsIdentity.reset();
        assertEquals(3, SettingsIdentity.invokeSystem(key, count));
    }

    @Test
    public void writeFileWithoutTextKeepsExistingContent() {
        File file = new File(app.getFilesDir(), "kept");
        assertTrue(FileUtils.writeFile(file, "data"));
        // Null text reports false and leaves the file's content as it was.
        assertFalse(FileUtils.writeFile(file, null));
        assertEquals("data", FileUtils.readFileHeader(file));
    }

    @Test
    public void migrateCopiesToSuffixedNameWithoutOverwriting() {
        Map<String, String> map = new HashMap<>();
        Context ctx = prefs(map, k -> false);
        String key = FileMigrator.withSuffix("mig");
        // With no source value, nothing is copied.
        FileMigrator.migrate(ctx, "mig");
        assertFalse(map.containsKey(key));
        map.put("mig", "v1");
        FileMigrator.migrate(ctx, "mig");
        assertEquals("v1", map.get(key));
        map.put("mig", "v2");
        FileMigrator.migrate(ctx, "mig");
        // The suffixed copy already exists, so v2 does not overwrite v1.
        assertEquals("v1", map.get(key));
    }

    @Test
    public void migrateMovesOldTokenKeyButKeepsNewValue() {
        Map<String, String> map = new HashMap<>();
        String oldSuffix = FileMigrator.withDeviceId("");
        Context ctx = prefs(map, k -> k.endsWith(oldSuffix));
        FileMigrator.migrate(ctx);
        assertTrue(map.entrySet().stream().anyMatch(e -> e.getKey().endsWith(FileMigrator.withDeviceIdAndUid("")) && e.getValue().equals("old")));
        assertTrue(map.entrySet().stream().anyMatch(e -> e.getKey().endsWith(oldSuffix) && e.getValue().isEmpty()));
        map.clear();
        ReportCache.saveToken(ctx, "tok", System.currentTimeMillis());
        assertEquals("tok", ReportCache.loadToken(ctx).getToken());
        // Saving the token also clears an old-key entry, which the stub records as "".
        assertTrue(map.containsValue(""));
    }

    @Test
    public void sdkInfoReadsValueMigratedFromItsOwnOldKey() {
        String suffix = FileMigrator.withSuffix("");
        // Only keys without the suffix read "old", so the value must come from the old key.
        assertEquals("old", ShellInfo.getSdkInfo(prefs(new HashMap<>(), k -> !k.endsWith(suffix))));
    }

    @Test
    public void samplerUsesRecordedRateForOneDay() {
        long now = System.currentTimeMillis();
        assertFalse(Sampler.sample(app, "api-none"));
        Sampler.record(app, "api", now, 100);
        assertTrue(Sampler.sample(app, "api"));
        Sampler.record(app, "api", now, 0);
        assertFalse(Sampler.sample(app, "api"));
        // 90000000 ms is 25 hours, older than one day, so the recorded 100 no longer applies.
        Sampler.record(app, "api", now - 90000000L, 100);
        assertFalse(Sampler.sample(app, "api"));
    }

    /** A slot as the payload serializer reads it. */
    private static ParamStore.ParamValue slot(ParamStore store, String name) throws Exception {
        Field field = ParamStore.class.getDeclaredField(name);
        field.setAccessible(true);
        return (ParamStore.ParamValue) field.get(store);
    }

    @Test
    public void multiValueLoadNeedsExactPartCountAndRecordsErrors() throws Exception {
        ParamStore store = new ParamStore();
        // A single part fails the exact part count: both slots are invalid and the message stays
        // empty.
        store.loadValues112(() -> "x");
        assertFalse(slot(store, "value112").valid || slot(store, "value113").valid);
        assertEquals("", slot(store, "value113").message);
        store.loadValues112(() -> {
            throw new IllegalStateException("boom");
        });
        assertFalse(slot(store, "value113").valid);
        // An exception from the loader is kept in the slot's message.
        assertTrue(slot(store, "value113").message.contains("boom"));
    }

    @Test
    public void loaderPostsBodyAndHeadersAndPassesReplyHeaders() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> seen = new ArrayList<>();
        server.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Sdk")
                    + " " + new String(ex.getRequestBody().readAllBytes()));
            ex.getResponseHeaders().add("X-Reply", "r1");
            byte[] out = "ok".getBytes();
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? HttpURLConnection.HTTP_INTERNAL_ERROR : HttpURLConnection.HTTP_OK, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            List<Map> replies = new ArrayList<>();
            Map<String, String> headers = Collections.singletonMap("X-Sdk", "h1");
            // The callback receives each reply's headers, which is how "r1" reaches replies.
            assertEquals("ok", SdkRoot.BaseLoader.load(base + "/cfg", headers, "body".getBytes(), 0, replies::add));
            assertEquals("[POST h1 body]", seen.toString());
            assertTrue(replies.toString().contains("r1"));
            try {
                SdkRoot.BaseLoader.load(base + "/fail", headers, new byte[0], 0, replies::add);
                fail("a non-200 status must throw");
            } catch (java.io.IOException expected) {
                // Reply headers are passed even for the 500 reply, before the IOException is
                // thrown.
                assertEquals(2, replies.size());
            }
        } finally {
            server.stop(0);
        }
    }
}
