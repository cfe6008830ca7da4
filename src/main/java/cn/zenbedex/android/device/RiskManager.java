/*
 * Holds one shared manager that collects a device payload on a background handler thread, sends it
 * to a server, parses the reply and hands tokens to callers. init creates a two-count latch, marks
 * the manager started and posts an init task to the handler thread; initialize and collect fill
 * SessionState with the payload and count that latch down, and waitForInit lets callers block on
 * it for a bounded time. Token requests check server and partner permissions and the runtime
 * state, then return a cached or stored token, start an upload through SessionState, or queue the
 * callback for the next notifyCallbacks. handleResponse sends the payload, stores the returned
 * token and config and sets the status string, and upload schedules a delayed resend for some
 * outcomes. The static callback list, the status field, lastAcceptedPayload and the SessionState
 * singleton are shared across threads.
 */
package cn.zenbedex.android.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenbedex.android.core.runtime.executor.SharedExecutors;
import cn.zenbedex.android.core.SdkConfig;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.core.util.Logger;
import cn.zenbedex.android.core.util.PreferencesHelper;
import cn.zenbedex.android.cache.ConfigManager;
import cn.zenbedex.android.cache.SettingsIdentity;
import cn.zenbedex.android.cache.RuntimeHelper;
import cn.zenbedex.android.cache.Sampler;
import cn.zenbedex.android.device.filter.Filters;
import cn.zenbedex.android.device.info.ActivityLifecycleTracker;
import cn.zenbedex.android.device.info.DeviceInfoCollector;
import cn.zenbedex.android.device.info.SyncService;
import cn.zenbedex.android.device.info.SystemInfoCollector;
import cn.zenbedex.android.device.monitor.AppMonitor;
import cn.zenbedex.android.collect.loader.SdkLoader;
import cn.zenbedex.android.deviceinfo.EventReporter;
import cn.zenbedex.android.deviceinfo.SensorCollector;
import cn.zenbedex.android.reflect.handler.registry.ClassRegistry;
import cn.zenbedex.android.cache.ReportCache;
import cn.zenbedex.android.collect.model.SessionState;
import cn.zenbedex.android.collect.model.TimedToken;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.BlackBoxHelper;
import cn.zenbedex.android.shell.common.DeviceInfo;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.inter.FMCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RiskManager {

    /**
     * Set by upload the first time the filter check fails, so AppMonitor is initialised and the
     * response callback registered only on that first failing call.
     */
    public static boolean monitorStarted;

    /**
     * 回调
     */
    private static List<FMCallback> callbacks = new CopyOnWriteArrayList<FMCallback>();
    /**
     * handleResponse writes this each time it reaches the sampler check, and upload reads it right
     * after that call to decide whether to schedule a retry.
     */
    static boolean skippedBySampler = false;

    /**
     * 配置选项
     */
    public TDOption option;
    /**
     * forwardStatus scans this map for the first key that prefixes a domain and reports that
     * entry's value.
     */
    final Map<String, String> statusMessages = new ResourceMap(this);

    /**
     * The JVM initialises this holder the first time getInstance touches it, so the shared
     * instance, and the handler thread its constructor starts, are created lazily and only once
     * through getInstance.
     */
    static final class InstanceHolder {
        static final RiskManager INSTANCE = new RiskManager();
    }

    /**
     * Guards initialize so the activity lifecycle tracker is registered at most once on this
     * manager.
     */
    boolean lifecycleRegistered = false;
    /**
     * Set true by init before the init task is posted; waitForInit and getToken(Context) read it
     * from other threads, hence volatile.
     */
    volatile boolean started = false;

    /**
     * 记录SDK当前状态
     */
    public String status = decode("581509090913", 0);

    /**
     * 最后一次提交数据的时间戳
     */
    public long lastReportTime = 0;

    /**
     * When true, init logs and returns before creating latches or posting any work.
     */
    volatile boolean initFailed;
    /**
     * Created by init with a count of 2 and passed into systemInfo.collect; initialize counts it
     * down once on every path, releaseLatches drains it, and waitForInit waits on it.
     */
    CountDownLatch initLatch = null;
    /**
     * Created fresh by each off-main-thread waitForInit call; releaseLatches counts it down so the
     * waiting thread wakes before its 200 ms limit.
     */
    CountDownLatch waitLatch = null;
    /**
     * Guards the status and duplicate-payload checks at the start of handleResponse.
     */
    private final Object lock = new Object();

    /**
     * Supplies the payload in collect and the snapshot for fallback event reports; upload and
     * refreshIfExpired check it for null before use.
     */
    SystemInfoCollector systemInfo;

    /**
     * Registered as an AppMonitor listener by upload when the filter check fails.
     */
    final Action responseCallback = new ResponseCallback(this);
    /**
     * Stored after a successful reply; a later call whose payload has the same contents
     * (Arrays.equals compares bytes, not identity) returns without sending.
     */
    private volatile byte[] lastAcceptedPayload;
    /**
     * Started in the constructor; the handler bound to its looper runs the InitTask posted by
     * init, so initialization runs one task at a time off the caller's thread.
     */
    private HandlerThread handlerThread = new HandlerThread(decode("594258505a4842686e50565351504e", 87));
    private Handler handler;

    /**
     * Set by the static initializer; when false, init releases the latches instead of posting
     * initialization, and getToken(Context) falls back to ReportCache.buildReport.
     */
    public static boolean sdkReady;

    static {
        // Runs once when the class loads; any Throwable from loading the filters is caught, so the
        // class still loads and sdkReady records the outcome.
        try {
            Filters.load(CryptoUtils.getContext(), decode("59273d353f2d27", 50), decode("19757272737374", 97), null);
            sdkReady = true;
        } catch (Throwable e) {
            sdkReady = false;
            // 记录错误日志
            DeviceInfo.log(DeviceInfo.Tag.LOAD_FAILED, e.getMessage());
            // 记录异常情况
            BlackBoxHelper.reportResult(400, decode("617a575c1d0a45161f5e515c505813", 87));
        }
    }

    /**
     * Each construction starts its own handler thread and binds the handler to its looper;
     * getLooper blocks until the thread has prepared it.
     */
    public RiskManager() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static RiskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sends the payload once and processes the reply. Null or repeated payloads set SessionState
     * to 0 and return, a matching status returns with nothing changed, and a sampled-out call sets
     * state 1. Otherwise an empty reply throws, and the reply code picks one of five branches that
     * set the status, the runtime state and SessionState.
     */
    private void handleResponse(final byte[] payload) throws Exception {
        SessionState cache = SessionState.getInstance();
        int reportFlag;
        synchronized(lock){
            // Stays 0 unless the reply carries an extras object; its value is handed to
            // Sampler.record with the save time.
            reportFlag = 0;
            if (payload == null) {
                cache.setState(0);
                return;
            }
            // When status already holds this value, the call returns without touching SessionState
            // or sending anything.
            if(decode("5d6f70646268686a64", 99).equals(status)) return;
            if (lastAcceptedPayload != null) {
                if (Arrays.equals(lastAcceptedPayload, payload)) {
                    cache.setState(0);
                    return;
                }
            }
        }

        // When the sampler says so, the payload is not sent at all; skippedBySampler tells upload()
        // not to schedule a retry.
        if (Sampler.sample(CryptoUtils.getContext(), Config.partnerCode)) {
            skippedBySampler = true;
            status = decode("4b0c030e020a", 5);
            cache.setState(1);
            return;
        }
        // Cleared here so a sampled-out result from an earlier call cannot stop upload from
        // retrying this one.
        skippedBySampler = false;
        status = decode("5d47584c4a4040424c", 75);

        // url and baseUrl both hold the server URL; only the send-mode branch differs in which
        // variable it passes.
        String url = SdkConfig.serverUrl;

        // Three headers go with every send: the partner code, a fixed value and the app name.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(decode("5d0b091c00110d", 20), Config.partnerCode);
        headers.put(decode("5b0b0f19021e19", 22), decode("196d6a6a6b6b6c", 121));
        headers.put(decode("4c5e4f746153", 65), Config.appName);
        String baseUrl = SdkConfig.serverUrl;
        String result = null;
        // The app key, when set, picks the send mode; the last argument tells the loader which of
        // the three send modes to use.
        if (!TextUtils.isEmpty(Config.appKey)) {
            if (!Config.legacy)
                result = SdkLoader.load(url, headers, payload, 1);
            else
                result = SdkLoader.load(url, headers, payload, 0);
        } else
            result = SdkLoader.load(baseUrl, headers, payload, 2);

        // A null or empty reply is turned into an exception; upload catches it, sets a failure
        // status and schedules a retry.
        if (TextUtils.isEmpty(result))
            throw new Exception(decode("5f2322372b352922717d2e677a2f2d34", 58));

        // A malformed reply makes the JSONObject constructor throw JSONException to the caller.
        // optString returns "" for a missing key, so a reply without a code falls through to the
        // final failure branch.
        JSONObject root = new JSONObject(result);
        final String respCode = root.optString(decode("4e01060c", 3));
        final String message = root.optString(decode("49293e38", 38));

        RuntimeHelper runtime = RuntimeHelper.get();
        ConfigManager config = ConfigManager.getInstance();
        // Success branch: remembers the payload, and when a data object is present it stores its
        // token, preference value and config.
        if (decode("1d2f2f", 33).equals(respCode)) {
            this.lastAcceptedPayload = payload;
            status = decode("5e4a5a4c4a5a4c595f55", 66);
            JSONObject data = root.optJSONObject(decode("5f5352425d5c", 74));
            // Without a data object the status is still set and SyncService still started, but no
            // token or config is saved.
            if (data != null) {
                cache.reset();
                String tokenValue = data.optString(decode("596f707a7f5359", 122));
                String prefValue = data.optString(decode("4f030814", 23));
                JSONObject extras = data.optJSONObject(decode("4e", 25));
                if (extras != null) {
                    // The defaults apply when a key is missing: reportFlag 0, nativeMode -1 (which
                    // skips the native call) and port 443.
                    reportFlag = extras.optInt(decode("4b7174616d6b", 120), 0);
                    int nativeMode = extras.optInt(decode("5d78", 111), -1);
                    int port = extras.optInt(decode("5d6e", 96), 443);
                    // The native call runs only when the mode key is present and a non-empty host
                    // can be extracted from the server URL; it runs on the unbounded executor, so
                    // this method does not wait for it.
                    if (nativeMode != -1) {
                        final String host = DeviceInfoCollector.Settings.extractGroup(SdkConfig.serverUrl);
                        if (!TextUtils.isEmpty(host)) {
                            SharedExecutors.executeUnbounded(new NativeCallTask(this, host, port, tokenValue));
                        }
                    }
                }
                // The token is handed to ReportCache first; unless offline mode is on, it is also
                // saved with the current time, and that same time goes to Sampler.record.
                ReportCache.storeToken(tokenValue);
                PreferencesHelper.putString(CryptoUtils.getContext(), decode("5910494f1a110d", 14), prefValue);
                config.saveConfig(CryptoUtils.getContext(), data); // 保存配置数据到 文件中去

                if (!Config.offlineMode) {
                    long time = System.currentTimeMillis();
                    ReportCache.saveToken(CryptoUtils.getContext(), tokenValue, time);
                    Sampler.record(CryptoUtils.getContext(), Config.partnerCode, time, reportFlag);
                }
            }
            // Only the success branch starts SyncService and marks the data as sent.
            SyncService.get().start(CryptoUtils.getContext());
            RuntimeHelper.markSent(CryptoUtils.getContext());

        } else if (decode("1e1317", 30).equals(respCode)) {
            status = decode("4b010e030f07", 8);
            runtime.setState(RuntimeHelper.State.INVALID);
            cache.setState(1);
            DeviceInfo.log(DeviceInfo.Tag.INFO, message);
        } else if (decode("1e4843", 69).equals(respCode)) {
            status = decode("4b08070a060e", 1);
            runtime.setState(RuntimeHelper.State.STOPPED);
            cache.setState(1);
            DeviceInfo.log(DeviceInfo.Tag.STOPPED, message);
            RuntimeHelper.clear(CryptoUtils.getContext());
            DeviceInfo.log(DeviceInfo.Tag.END);
            return;
        } else if (decode("1e5258", 95).equals(respCode)) {
            status = decode("4b2a2528242c", 35);
            runtime.setState(RuntimeHelper.State.INVALID);
            cache.setState(1);
            DeviceInfo.log(DeviceInfo.Tag.INFO, message);
        } else { // 失败
            status = decode("4b313e333f37", 56);
            cache.setState(1);
            DeviceInfo.log(DeviceInfo.Tag.ERROR, result);
            DeviceInfo.log(DeviceInfo.Tag.END);
            return;
        }

        DeviceInfo.log(DeviceInfo.Tag.END);

    }

    /**
     * Sends the plugin the value of the first status entry whose key is a prefix of the given
     * domain; the map's iteration order decides which entry wins when several keys match. An empty
     * domain sends a fixed message instead.
     */
    static void forwardStatus(RiskManager manager, String domain) {
        // A null lookup result means no reporter is registered, and nothing is reported.
        EventReporter plugin = (EventReporter) ClassRegistry.getHandler(decode("4e266b71302a22283a306b6424213d362d2661673c39203e7c471c39203e",
                37));
        if (plugin != null) {
            if (TextUtils.isEmpty(domain)) {
                plugin.reportMessage(decode("451b0703044e12074a10150c12505d1c060e04161c47470c16", 9));
                return;
            }
            // first entry whose key starts the given text, else empty
            String value = "";
            for (Map.Entry<String, String> entry : manager.statusMessages.entrySet()) {
                if (domain.startsWith(entry.getKey())) {
                    value = entry.getValue();
                    break;
                }
            }
            plugin.reportMessage(value);
        }
    }

    /**
     * Reports the package version name through the reporter with code 1; the PackageInfo comes
     * from SettingsIdentity's first additional key, and a null PackageInfo reports a null version.
     */
    static void reportVersion(RiskManager manager, Context context) {
        EventReporter plugin = (EventReporter) ClassRegistry.getHandler(decode("4e662b31706a62687a702b2464617d766d6621277c79607e3c075c79607e",
                101));
        if (plugin != null) {
            PackageInfo info = (PackageInfo) SettingsIdentity.invokeAdditional(SettingsIdentity.ADDITIONAL_KEYS[0], new PackageInfoProvider(manager, context));
            String version = info != null ? info.versionName : null;
            plugin.report(context, 1, decode("19050202030304", 17), version);
        }
    }

    /**
     * Registers the lifecycle tracker once, initialises the native helper, optionally registers
     * the sensor collector, then collects the payload into SessionState with state 1. If
     * collection throws, state is set to 0 instead. On every path initLatch is counted down once
     * and the sensor collector unregistered, so sensors listen only while collection runs.
     */
    static void initialize(RiskManager manager, Context context) {
        SessionState cache = SessionState.getInstance();
        DeviceInfo.log(DeviceInfo.Tag.INIT);
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null && !manager.lifecycleRegistered) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            manager.lifecycleRegistered = true;
        }
        if (context != null) {
            try {
                // If the native call throws, the library is loaded explicitly and the call retried
                // once; a second failure is ignored and initialization goes on.
                HelperJNI.K₭₭₭kKk₭k(21, new Object[]{context});
            } catch (Throwable e) {
                try {
                    System.loadLibrary(decode("59405a52584a40", 85));
                    HelperJNI.K₭₭₭kKk₭k(21, new Object[]{context});
                } catch (Throwable e1) {
                    // ignore
                }
            }
        }
        SensorManager sensorManager = null;
        Logger.debug(decode("793e040c06141e4b56120a4e49060b004156031305031305", 11));
        try {
            if (Config.sensorEnabled) {
                sensorManager = (SensorManager) context.getSystemService(decode("5e534e585958", 75));
                SensorCollector plugin = (SensorCollector) ClassRegistry.getHandler(decode("4e1558420319111b0903585717120e051e1552450e1305040544d47839eb181818181818aa782bf9aa783959783959782b4b782b4b7839ebaa782bf918aa783959782bf61405",
                        22));
                if (plugin != null) {
                    plugin.register(sensorManager);
                }
            }
            // The status is set before collection, so other threads see it while collect blocks
            // for up to 10 s.
            manager.status = decode("4e4847444d425359434d", 74);
            cache.setData(manager.collect());
            cache.setState(1);
        } catch (Throwable e) {
            try {
                cache.setState(0);
            } catch (Throwable e1) {
                // Reached only when setState(0) itself throws: the latch and sensor cleanup still
                // run before that error is rethrown.
                CountDownLatch latch = manager.initLatch;
                if (latch != null) {
                    latch.countDown();
                }
                if (Config.sensorEnabled && sensorManager != null) {
                    SensorCollector plugin = (SensorCollector) ClassRegistry.getHandler(decode("4e024f55140e060c1e144f400005191209024552190412131253c36f2efc0f0f0f0f0f0fbd6f3ceebd6f2e4e6f2e4e6f3c5c6f3c5c6f2efcbd6f3cee0fbd6f2e4e6f3ce10312",
                            1));
                    if (plugin != null) {
                        plugin.unregister(sensorManager);
                    }
                }
                throw e1;
            }
            CountDownLatch latch = manager.initLatch;
            if (latch != null) {
                latch.countDown();
            }
            if (Config.sensorEnabled && sensorManager != null) {
                SensorCollector plugin = (SensorCollector) ClassRegistry.getHandler(decode("4e3578622339313b2923787737322e253e3572652e3325242564f45819cb3838383838388a580bd98a581979581979580b6b580b6b5819cb8a580bd9388a581979580bd63425",
                        54));
                if (plugin != null) {
                    plugin.unregister(sensorManager);
                }
            }
            return;
        }
        CountDownLatch latch = manager.initLatch;
        if (latch != null) {
            latch.countDown();
        }
        if (Config.sensorEnabled && sensorManager != null) {
            SensorCollector plugin = (SensorCollector) ClassRegistry.getHandler(decode("4e7e332968727a706268333c7c79656e757e392e65786e6f6e2fbf135280737373737373c1134092c1135232135232134020134020135280c113409273c113523213409d7f6e",
                    125));
            if (plugin != null) {
                plugin.unregister(sensorManager);
            }
        }
    }

    /**
     * Answers a callback-style token request. Either permission check failing gives an event
     * report built from the snapshot. With partner permission, READY may trigger a refresh, an
     * upload through TokenTask, a direct cached-token reply or queuing of the callback. Any other
     * state resets the runtime, and any Throwable turns into error JSON for the callback.
     */
    static void requestToken(RiskManager manager, Context context, FMCallback callback) {
        String token;
        if (!DeviceInfoCollector.Settings.checkOrThrow(context, SdkConfig.serverUrl, DeviceInfo.ServerPermission.INSTANCE.getValue())) {
            DeviceInfo.log(DeviceInfo.Tag.SERVER_DENIED, DeviceInfo.ServerPermission.INSTANCE.getValue());
            token = ReportCache.buildEventReport(manager.systemInfo.getSnapshot());
        } else if (DeviceInfoCollector.Settings.checkOrThrow(context, Config.partnerCode, DeviceInfo.PartnerPermission.INSTANCE.getValue())) {
            try {
                RuntimeHelper runtime = RuntimeHelper.get();
                RuntimeHelper.State state = runtime.checkState(context, Config.appName);
                runtime.setState(state);
                String result;
                if (state.equals(RuntimeHelper.State.READY)) {
                    SessionState cache = SessionState.getInstance();
                    if (manager.refreshIfExpired(context, callback)) {
                        return;
                    }
                    if (!Config.bypassSession) {
                        // When tryStart(1, 2) succeeds the stored payload is uploaded and
                        // TokenTask answers afterwards; an idle session gets a direct reply, and
                        // any other state queues the callback for the next notifyCallbacks.
                        if (cache.tryStart(1, 2)) {
                            DeviceInfo.log(DeviceInfo.Tag.END, decode("7d06392d2b212d6160252d293c", 42));
                            manager.postTask(cache.getData(), manager.new TokenTask(context, callback));
                        } else if (cache.isIdle()) {
                            manager.getTokenSafely(context, callback);
                        } else {
                            addCallback(callback);
                        }
                    } else {
                        DeviceInfo.log(DeviceInfo.Tag.BYPASS, decode("6c3e08050b194057121b11080e1512", 29));
                        result = ReportCache.buildEventReport(manager.systemInfo.getSnapshot());
                        notifyAndFinish(result, callback);
                    }
                } else {
                    runtime.reset(context);
                    result = ReportCache.buildEventReport(manager.systemInfo.getSnapshot());
                    notifyAndFinish(result, callback);
                }
                // Reached after the READY and non-READY paths, which have answered or queued the
                // callback already; the denied and error paths instead fall through to
                // notifyAndFinish below.
                Logger.debug(decode("6a5a692c3a76757a704c45756f202b7e6e787e6e78", 118));
                return;
            } catch (Throwable e) {
                token = DeviceInfo.errorToJson(e).toString();
            }
        } else {
            DeviceInfo.log(DeviceInfo.Tag.PARTNER_DENIED, DeviceInfo.PartnerPermission.INSTANCE.getValue());
            token = ReportCache.buildEventReport(manager.systemInfo.getSnapshot());
        }
        notifyAndFinish(token, callback);
    }

    /**
     * Hands the payload to DataWriteTask on the shared executor; a Throwable from submitting is
     * swallowed.
     */
    static void submitAsync(RiskManager manager, byte[] payload) {
        try {
            SharedExecutors.execute(new DataWriteTask(manager, payload));
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * When the filter does not match, no data is sent: AppMonitor is started once and SessionState
     * set to 1. Otherwise the payload is sent, and a retry 3 s later resends systemInfo's current
     * data, not the given payload, when the resulting status matches, the send was not sampled out
     * and the runtime is enabled.
     */
    static void upload(RiskManager manager, byte[] payload) {
        if (!Filters.matches(CryptoUtils.getContext())) {
            if (!monitorStarted) {
                monitorStarted = true;
                AppMonitor.init(CryptoUtils.getContext());
                AppMonitor.addListener(manager.responseCallback);
            }
            SessionState.getInstance().setState(1);
            return;
        }
        RuntimeHelper runtime = RuntimeHelper.get();
        try {
            manager.handleResponse(payload);
            if (decode("4b7b7479757d", 114).equals(manager.status)
                    && !skippedBySampler && manager.systemInfo != null
                    && !runtime.isDisabled()) {
                manager.scheduleRetry(manager.systemInfo.getData(), 3000L);
            }
        } catch (Throwable e) {
            manager.status = decode("4b010e030f07", 8);
            if (manager.systemInfo != null && !runtime.isDisabled()) {
                manager.scheduleRetry(manager.systemInfo.getData(), 3000L);
            }
        }
    }

    static void deliver(RiskManager manager, String result, FMCallback callback) {
        notifyAndFinish(result, callback);
    }

    /**
     * Waits with the longer timeout that waitForInit applies when its flag is true.
     */
    static void awaitInit(RiskManager manager, boolean sync) {
        manager.waitForInit(true);
    }

    /**
     * Unlike upload, this sends on the calling thread and lets any exception reach the caller,
     * with no retry.
     */
    static void sendData(RiskManager manager, byte[] payload) throws Exception {
        manager.handleResponse(payload);
    }

    /**
     * With no valid cached token, online mode tries the stored token and offline mode answers with
     * an event report. A valid token is answered through pickUniqueValue with flag 0, unless the
     * cached string is empty, which also goes to the stored token.
     */
    final void getTokenSafely(Context context, FMCallback callback) {
        String token;
        if (!ReportCache.isTokenValid()) {
            if (!Config.offlineMode) {
                deliverStoredToken(context, callback);
                return;
            }
            token = ReportCache.buildEventReport(systemInfo.getSnapshot());
        } else {
            String cached = ReportCache.getToken();
            if (TextUtils.isEmpty(cached)) {
                deliverStoredToken(context, callback);
                return;
            }
            token = ReportCache.pickUniqueValue(cached, 0);
        }
        notifyAndFinish(token, callback);
    }

    /**
     * Both branches read the same cached token; only the flag differs, 1 while the session is
     * running and 0 otherwise.
     */
    private static String buildCachedToken(SessionState cache) {
        String cached;
        int flag;
        if (cache.isRunning()) {
            cached = ReportCache.getToken();
            flag = 1;
        } else {
            cached = ReportCache.getToken();
            flag = 0;
        }
        return ReportCache.pickUniqueValue(cached, flag);
    }

    /**
     * Turns lowercase hex pairs into bytes, derives a one-byte key as key XOR 14, undoes the first
     * byte with 45 and each later byte with the previous decoded byte and the key, then reads the
     * bytes as UTF-8. Any exception prints its trace and returns an empty string.
     */
    private static String decode(String hex, int key) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            final String digits = "0123456789abcdef";
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (digits.indexOf(chars[2 * i]) << 4 | digits
                        .indexOf(chars[2 * i + 1]));
            }
            // For example, a key of 87 becomes 87 ^ 14 = 89 (1010111 ^ 0001110 = 1011001).
            key = 14 ^ key;
            key = (byte) key;

            // 解密第一位
            bytes[0] = (byte) (45 ^ bytes[0]);
            int next = bytes[0];

            // Each byte depends on the byte decoded just before it, so the loop must run in order
            // from index 1.
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (next ^ bytes[i] ^ key);
                next = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 添加回调
     * <p>
     *
     * @param callback 回调
     */
    public static void addCallback(FMCallback callback) {
        // A null callback is ignored; the copy-on-write list lets callers add while
        // notifyCallbacks iterates.
        if (callbacks != null && callback != null)
            callbacks.add(callback);
    }

    /**
     * 回调并释放资源
     * <p>
     *
     * @param result 结果
     */
    public static void notifyCallbacks(String result) {
        // Delivers the result to every queued callback, removing each after its call. Iteration
        // runs over a snapshot, so a callback added during delivery stays queued for the next
        // call. A callback queued twice is called twice, and both copies are removed because each
        // remove drops the first match.
        synchronized (RiskManager.class) {
            if (callbacks != null) {
                for (FMCallback callback : callbacks) {
                    if (callback != null)
                        callback.onEvent(result);
                    callbacks.remove(callback);
                }
            }
        }
        // After delivery, a result code of 302 is reported when the filter does not match, and the
        // code report is flushed with nulls in every case.
        if (CryptoUtils.getContext() != null) {
            if (!Filters.matches(CryptoUtils.getContext()))
                BlackBoxHelper.reportResult(302, decode("63751b1a5f45574c494d", 90));
        }
        BlackBoxHelper.reportCodes(null, null);
    }

    /**
     * 回调并释放资源
     * <p>
     *
     * @param result       结果
     * @param fmCallback   回调
     */
    private static void notifyAndFinish(String result, FMCallback fmCallback) {
        // Answers a single callback without touching the queued list; a null callback skips only
        // the call, and the same reporting as notifyCallbacks still follows.
        if (fmCallback != null)
            fmCallback.onEvent(result);
        if (CryptoUtils.getContext() != null) {
            if (!Filters.matches(CryptoUtils.getContext()))
                BlackBoxHelper.reportResult(302, decode("63751b1a5f45574c494d", 90));
        }
        BlackBoxHelper.reportCodes(null, null);
    }

    /**
     * 等待初始化结果
     */
    private void waitForInit(final boolean sync) {
        // Before start, a thread other than the main thread waits up to 200 ms on a fresh
        // waitLatch, while the main thread never blocks here. Both log warnings if the manager
        // still has not started.
        if(!started) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                CountDownLatch latch = waitLatch = new CountDownLatch(1);
                try {
                    latch.await(200, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    // ignore
                }
            }
            if(!started) {
                DeviceInfo.log(DeviceInfo.Tag.WARN, decode("694969202a657f302d637c7d606a212d636379", 106));
                Logger.logError(decode("604d7372213c726d6c717b3035537e7953777e6f2f327272686135337a6e7472207575",
                        123));
            }
        }
        // Waits for initialization for timeoutMillis, or three times that when sync is true; with
        // 2000 ms that is 6000 ms. A timeout is only logged, and the method returns either way.
        if (initLatch != null) {
            try {
                int timeout = sync ? Config.timeoutMillis * 3 : Config.timeoutMillis;
                if (!initLatch.await(timeout, TimeUnit.MILLISECONDS))
                    DeviceInfo.log(DeviceInfo.Tag.WARN, decode("62300b5e45034c5d1c0217170d034d5e170e025510",
                            4)
                            + timeout
                            + decode("4071", 97));
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * Each call starts a new handler thread, which quits once the retry has run. The delay argument
     * is not used; the retry always runs after 3000 ms.
     */
    private void scheduleRetry(final byte[] payload, long delay) {
        // Both runnables go to the same looper with the same delay; the message queue runs
        // equal-time messages in posting order, so the retry runs before the thread quits.
        final HandlerThread handlerThread = new HandlerThread(decode("59110b03091b11", 4));
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(new ByteLoadTask(this, payload), 3000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlerThread.quit();
            }
        }, 3000L);
    }

    /**
     * Runs BytesCallbackTask on the shared executor with the payload and the follow-up action.
     */
    private void postTask(final byte[] payload, final Action action) {
        SharedExecutors.execute(new BytesCallbackTask(this, payload, action));
    }

    /**
     * Synchronous counterpart of requestToken that returns a string. A successful tryStart starts
     * an upload without waiting for it. It then returns the cached token, or a fresh stored token
     * that is first copied into the cache, or else an event report; any Throwable becomes error
     * JSON.
     */
    private String getTokenInternal(Context context) {
        try {
            RuntimeHelper runtime = RuntimeHelper.get();
            if (!DeviceInfoCollector.Settings.checkOrThrow(context, SdkConfig.serverUrl, DeviceInfo.ServerPermission.INSTANCE.getValue())) {
                DeviceInfo.log(DeviceInfo.Tag.SERVER_DENIED, DeviceInfo.ServerPermission.INSTANCE.getValue());
                return ReportCache.buildEventReport(systemInfo.getSnapshot());
            }
            if (!DeviceInfoCollector.Settings.checkOrThrow(context, Config.partnerCode, DeviceInfo.PartnerPermission.INSTANCE.getValue())) {
                DeviceInfo.log(DeviceInfo.Tag.PARTNER_DENIED, DeviceInfo.PartnerPermission.INSTANCE.getValue());
                return ReportCache.buildEventReport(systemInfo.getSnapshot());
            }

            RuntimeHelper.State incomingState = runtime.checkState(context, Config.appName);
            runtime.setState(incomingState);
            if (incomingState.equals(RuntimeHelper.State.READY)) {
                SessionState cache = SessionState.getInstance();
                // With a null callback refreshIfExpired never returns true, but it may still
                // reinitialise and post an upload.
                refreshIfExpired(context, null);
                if (cache.tryStart(1, 2)) {
                    DeviceInfo.log(DeviceInfo.Tag.END,
                            decode("7d4e716563696529286d656174",
                                    98));
                    postUpload(cache.getData());
                }
                if (!Config.bypassSession) {
                    if (ReportCache.isTokenValid()) {
                        String token = buildCachedToken(cache);
                        // An empty pick result falls back to the raw cached token.
                        if (TextUtils.isEmpty(token)) {
                            return ReportCache.getToken();
                        }
                        Logger.debug(decode("6a013277612d2e212b171e2e347b70253523253523",
                                45));
                        return token;
                    }
                    if (!Config.offlineMode) {
                        TimedToken stored = ReportCache.loadToken(context);
                        if (stored != null && ReportCache.isTokenFresh(context)) {
                            ReportCache.storeToken(stored.getToken());
                            String token = buildCachedToken(cache);
                            if (TextUtils.isEmpty(token)) {
                                return ReportCache.getToken();
                            }
                            Logger.debug(decode("6a6f5c190f43404f457970405a151e4b5b4d4b5b4d",
                                    67));
                            return token;
                        }
                    }
                } else {
                    DeviceInfo.log(DeviceInfo.Tag.BYPASS, decode("6c182e232d3f6671343d372e283334", 59));
                }
            } else {
                runtime.reset(context);
            }
            Logger.debug(decode("6a231055430f0c0309353c0c165952071701071701",
                    15));
            return ReportCache.buildEventReport(systemInfo.getSnapshot());
        } catch (Throwable e) {
            return DeviceInfo.errorToJson(e).toString();
        }
    }

    /**
     * Counts initLatch down twice, draining the count of 2 that init sets, and wakes any waitLatch
     * waiter, so threads blocked in waitForInit return at once when the SDK cannot start.
     */
    private void releaseLatches() {
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = initLatch;
            if (latch != null) {
                latch.countDown();
            }
        }
        CountDownLatch latch = waitLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Runs DataDispatchTask on the shared executor with the payload.
     */
    private void postUpload(byte[] payload) {
        SharedExecutors.execute(new DataDispatchTask(this, payload));
    }

    final boolean refreshIfExpired(Context context, FMCallback callback) {
        // at least one full day since the last report
        if ((int) ((System.currentTimeMillis() - lastReportTime) / 86400000L) > 0 && context != null) {
            SessionState cache = SessionState.getInstance();
            // Reinitialises with the current option, waits, then sets SessionState to 2 and either
            // posts TokenTask and returns true or posts a plain upload.
            init(option);
            waitForInit(callback != null);
            if (systemInfo != null) {
                cache.setState(2);
                DeviceInfo.log(DeviceInfo.Tag.END, decode("7d3d0216101a165a5b1e161207", 17));
                if (callback != null) {
                    postTask(cache.getData(), new TokenTask(context, callback));
                    return true;
                }
                postUpload(cache.getData());
            }
        }
        return false;
    }

    /**
     * A fresh stored token is copied into the cache and answered through pickUniqueValue with flag
     * 0, and a missing one gets an event report. When the stored token is not fresh, the event
     * report goes through the callback list, so every queued callback receives it too.
     */
    private void deliverStoredToken(Context context, FMCallback callback) {
        if (ReportCache.isTokenFresh(context)) {
            TimedToken stored = ReportCache.loadToken(context);
            if (stored == null) {
                notifyAndFinish(ReportCache.buildEventReport(systemInfo.getSnapshot()), callback);
                return;
            }
            ReportCache.storeToken(stored.getToken());
            notifyAndFinish(ReportCache.pickUniqueValue(stored.getToken(), 0), callback);
        } else {
            String token = ReportCache.buildEventReport(systemInfo.getSnapshot());
            addCallback(callback);
            notifyCallbacks(token);
        }
    }

    /**
     * Starts collection with initLatch and a three-count latch, waits up to 10 s for the three
     * counts, and then finishes and reads the data even after a timeout. Null data throws, which
     * initialize turns into SessionState 0.
     */
    final byte[] collect() throws Exception {
        CountDownLatch latch = new CountDownLatch(3);
        systemInfo.collect(option, initLatch, latch);
        try {
            latch.await(10000L, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            // ignore
        }
        systemInfo.finish();
        byte[] data = systemInfo.getData();
        if (data == null) {
            throw new Exception(decode("495c4c4c181c52544852505d445f58171f5e515c50581d585959", 87));
        }
        return data;
    }

    /**
     * Follow-up work run after a payload task, and the listener type upload registers with
     * AppMonitor.
     */
    public interface Action {
        /**
         * 执行
         */
        void perform();
    }

    /**
     * Token获取任务
     *
     */
    final class TokenTask implements Action {
        private RiskManager outer = RiskManager.this;
        private final Context context;
        private final FMCallback callback;

        public TokenTask(final Context context, final FMCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * An idle session answers through the callback list with the valid cached token, or else
         * an event report, so queued callbacks get the same result. Any other state is set to 1
         * before getTokenSafely answers.
         */
        @Override
        public final void perform() {
            SessionState cache = SessionState.getInstance();
            if (cache.isIdle()) {
                if(ReportCache.isTokenValid()){
                    final String result = ReportCache.pickUniqueValue(ReportCache.getToken(), 0);
                    RiskManager.addCallback(callback);
                    RiskManager.notifyCallbacks(result);
                    return;
                }
                final String result = ReportCache.buildEventReport(outer.systemInfo.getSnapshot());
                RiskManager.addCallback(callback);
                RiskManager.notifyCallbacks(result);
                return;
            }
            cache.setState(1);
            outer.getTokenSafely(context, callback);
        }
    }

    /**
     * Token获取
     * <p>
     *
     * @param context Runtime
     * @param fmCallback 回调
     */
    public final void getToken(Context context, FMCallback fmCallback) {
        SharedExecutors.post(new FingerprintLoadTask(this, context,
                fmCallback));
    }

    /**
     * Token获取
     * <p>
     *
     * @param context Runtime
     * @return Token
     */
    public final String getToken(Context context) {
        waitForInit(false);
        String token = sdkReady && started ? getTokenInternal(context) : ReportCache.buildReport(context);
        RiskManager.notifyCallbacks(token);
        return token;
    }

    /**
     * 初始化
     * <p>
     *
     * @param option 选项
     */
    public final void init(TDOption option) {
        try {
            DeviceInfoCollector.Settings.configure(option);
        } catch (Throwable t) {
            // ignore
        }

        RuntimeHelper runtime = RuntimeHelper.get();

        RuntimeHelper.bind(CryptoUtils.getContext(), option.getAppKey());
        DeviceInfoCollector.Settings.checkOrThrow(CryptoUtils.getContext(), SdkConfig.serverUrl, DeviceInfo.ServerPermission.INSTANCE.getValue());
        DeviceInfoCollector.Settings.checkOrThrow(CryptoUtils.getContext(), Config.partnerCode, DeviceInfo.PartnerPermission.INSTANCE.getValue());

        if (initFailed) {
            Logger.debug(decode("641d3d272732373f29293d3371366a26333e282c7f6e3c31637b3c3c323d7476372f2b2d", 52));
            return;
        }

        initLatch = new CountDownLatch(2);
        started = true;
        if (!sdkReady) {
            releaseLatches();
            return;
        }

        handler.post(new InitTask(this, runtime, option));
    }
}
