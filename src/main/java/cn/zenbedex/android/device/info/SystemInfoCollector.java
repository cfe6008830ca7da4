package cn.zenbedex.android.device.info;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.zenbedex.android.collect.annotation.MemberMarker;
import cn.zenbedex.android.collect.model.ParamStore;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.shell.TDOption;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Collects the device information in three parts, each on its own thread, into one ParamStore,
 * and gives the filled store as the upload payload: a JSON object keyed by MemberMarker id.
 */
public final class SystemInfoCollector {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    Context context;

    SensorManager sensorManager;

    WindowManager windowManager;

    ActivityManager activityManager;

    WifiManager wifiManager;

    LocationManager locationManager;

    TelephonyManager telephonyManager;

    ConnectivityManager connectivityManager;

    String salt;

    /**
     * The one holder the three parts fill.
     */
    ParamStore store;

    /**
     * register and unregister must both use this one instance, or finish() leaves sensors
     * sampling.
     */
    private final SensorDataListener sensorListener = new SensorDataListener();

    /**
     * The store as finish() serialised it; later results do not change it.
     */
    private volatile byte[] payload;

    /**
     * A collector for the context's application, with its system services and an empty store.
     */
    public static SystemInfoCollector create(Context context) {
        SystemInfoCollector collector = new SystemInfoCollector();
        // The collector keeps the application context rather than the caller's. The Wi-Fi service
        // below is also fetched from it, unlike the other services.
        collector.context = context.getApplicationContext();
        collector.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        collector.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        collector.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        collector.wifiManager = (WifiManager) collector.context.getSystemService(Context.WIFI_SERVICE);
        collector.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        collector.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        collector.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The salt is read once here, so later config changes do not affect this collector.
        collector.salt = Config.secretSalt;
        // Each collector gets its own store, which its three parts fill concurrently.
        collector.store = new ParamStore();
        return collector;
    }

    /**
     * Starts sampling the sensors and the three parts, and returns at once. Each part counts latch
     * down when done; the first also counts initLatch down.
     */
    public void collect(TDOption option, CountDownLatch initLatch, CountDownLatch latch) {
        // Sampling starts before the parts so readings build up while they run. Registration
        // covers every sensor type, and finish() removes all of it.
        if (Config.sensorEnabled && sensorManager != null) {
            for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // The partner code is read once so that all three parts get the same value.
        String partnerCode = Config.partnerCode;
        // Only this part receives initLatch. To wait for all three parts, latch needs a count of
        // 3, because each part counts it down once.
        new Thread(new InitRunnable(this, partnerCode, option, initLatch, latch)).start();
        new Thread(new InfoCollectTask(this, partnerCode, option, latch)).start();
        new Thread(new StartupTask(this, partnerCode, option, latch)).start();
    }

    /**
     * End of the first part; the native calls around it carry that part's work.
     */
    void collect() {
    }

    /**
     * Stops the sensor sampling and serialises the store once; later calls keep the first result.
     */
    public synchronized void finish() {
        // This method is synchronized, so only the first caller serialises; later calls return
        // without touching the sensors.
        if (payload != null) {
            return;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        // The payload is assigned last, after sampling stops. Because the field is volatile,
        // getData() then sees the complete array.
        payload = encode().getBytes(UTF_8);
    }

    /**
     * The payload finish() made, or null before it.
     */
    public byte[] getData() {
        return payload;
    }

    /**
     * The store as it stands: the payload once finished, else what the parts have filled so far.
     */
    public String getSnapshot() {
        // The field is read once, so the null check and the decode use the same array.
        byte[] finished = payload;
        return finished != null ? new String(finished, UTF_8) : encode();
    }

    /**
     * Each filled ParamStore field under its MemberMarker id, with the value's type, validity and
     * error message.
     */
    private String encode() {
        JSONObject json = new JSONObject();
        try {
            // getDeclaredFields returns only ParamStore's own fields; fields without the marker
            // are skipped.
            for (Field field : ParamStore.class.getDeclaredFields()) {
                MemberMarker marker = field.getAnnotation(MemberMarker.class);
                if (marker == null) {
                    continue;
                }
                field.setAccessible(true);
                // Every marked field must hold a ParamStore.ParamValue. A field of another type
                // ends the loop, and the JSON keeps only the fields read before it.
                ParamStore.ParamValue value = (ParamStore.ParamValue) field.get(store);
                // A field that has not been filled is left out rather than written as null.
                if (value != null) {
                    // The key is the id in decimal, for example id 36 gives "36". wrap turns lists
                    // into JSON arrays and null into JSON null. A null message leaves out the
                    // "message" key.
                    json.put(String.valueOf(marker.id()), new JSONObject().put("type", value.type)
                            .put("valid", value.valid).put("value", JSONObject.wrap(value.value))
                            .put("message", value.message));
                }
            }
        } catch (Exception e) {
            // The fields are readable and JSON takes every value kept, so this is not reached.
        }
        return json.toString();
    }

    private static Context appContext() {
        return CryptoUtils.getContext();
    }

    private static ArrayList list(Object... values) {
        // The values are copied into an ArrayList, so the result can grow, unlike the fixed-size
        // Arrays.asList.
        return new ArrayList(Arrays.asList(values));
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo wifiInfo(WifiManager wifiManager) {
        return (WifiInfo) new WifiConnectionInfoProvider(wifiManager).invoke();
    }

    // Build and system properties

    static Object collectModel() {
        return Build.MODEL;
    }

    static Object collectBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    static Object collectHardwareInfo() {
        return Build.HARDWARE;
    }

    static Object collectSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    static Object collectBuildTags() {
        return Build.TAGS;
    }

    static Object getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static Object collectVmVersion() {
        return System.getProperty("java.vm.version");
    }

    static Object collectKernelVersion() {
        return System.getProperty("os.version");
    }

    static Object collectOsArch() {
        return System.getProperty("os.arch");
    }

    static Object collectSecurityPatch() {
        return Build.VERSION.SECURITY_PATCH;
    }

    static Object collectBuildTime() {
        return Build.TIME;
    }

    static Object collectTimestamp(long time) {
        return time;
    }

    static Object getCpuInfo() {
        // The result is the core count, then the ABIs joined by commas, for example [8,
        // "arm64-v8a,armeabi-v7a"].
        return list(Runtime.getRuntime().availableProcessors(), TextUtils.join(",", Build.SUPPORTED_ABIS));
    }

    static Object collectHeapMemory() {
        Runtime runtime = Runtime.getRuntime();
        return list(runtime.maxMemory(), runtime.totalMemory(), runtime.freeMemory());
    }

    static Object collectProcessName() {
        return Application.getProcessName();
    }

    static Object collectDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    // Environment, native helper and device id

    static Object collectEnvironment() {
        // The flag sets are combined with OR, so each source needs its own bits, for example 1 | 4
        // = 5. Overlapping bits cannot be told apart afterwards.
        return DeviceEnvironment.fileNameFlags() | DeviceEnvironment.stackTraceFlags()
                | DeviceEnvironment.installedPackageFlags(appContext());
    }

    static Object collectClassLoaders(Context context) {
        return list(context.getClassLoader().getClass().getName(), DeviceEnvironment.isHookedClassLoader());
    }

    static Object collectPackageVersion(Context context) {
        return DeviceEnvironment.packageVersion(context);
    }

    static Object collectApkHeader(Context context) {
        return DeviceEnvironment.apkHeader(context);
    }

    static Object collectSignatureHash(Context context) {
        return DeviceEnvironment.signatureHash(context);
    }

    static Object collectHelperValue() {
        return DeviceEnvironment.splitHelperValue();
    }

    static Object collectHelperFlag() {
        return DeviceEnvironment.helperFlag();
    }

    static Object collectFileNames() {
        return DeviceEnvironment.scanFileNames();
    }

    /**
     * The stored device id; without one, a generated id that is then kept and persisted.
     */
    static Object getDeviceId() {
        Context context = appContext();
        DeviceIdManager manager = DeviceIdManager.getInstance();
        // An id is generated and persisted only when the manager has none for this context.
        if (TextUtils.isEmpty(manager.getDeviceId(context))) {
            manager.setDeviceId(DeviceIdGenerator.generate(context));
            manager.persistAsync(context);
        }
        // The id is read again after the set, so the caller gets what the manager now holds.
        return manager.getDeviceId(context);
    }

    static Object collectServiceDeviceId() {
        return DeviceIdClient.fetchDeviceId(appContext());
    }

    // The app and its packages

    static Object collectPackageName(Context context) {
        return context.getPackageName();
    }

    static Object getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    static Object collectTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    static Object collectFirstInstallTime(Context context) {
        return ((PackageInfo) new PackageInfoProbe(context).invoke()).firstInstallTime;
    }

    static Object collectLastUpdateTime(Context context) {
        return ((PackageInfo) new AppPackageInfoProbe(context).invoke()).lastUpdateTime;
    }

    static Object collectAppList(Context context) {
        ArrayList names = new ArrayList();
        // Flag 0 asks for no extra package data; only the names are used.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    static Object collectFeatures() {
        ArrayList names = new ArrayList();
        for (FeatureInfo feature : appContext().getPackageManager().getSystemAvailableFeatures()) {
            // Entries with a null name describe the OpenGL ES version rather than a named feature,
            // so they are skipped.
            if (feature.name != null) {
                names.add(feature.name);
            }
        }
        return names;
    }

    static Object collectSharedLibraries() {
        String[] names = appContext().getPackageManager().getSystemSharedLibraryNames();
        // A null array becomes an empty list, so the caller always gets a list.
        return names == null ? new ArrayList() : list((Object[]) names);
    }

    /**
     * The requested permissions the app holds, which bound what the collection can read.
     */
    static Object collectGrantedPermissions(Context context) throws PackageManager.NameNotFoundException {
        ArrayList granted = new ArrayList();
        String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the app requests none; the loop condition covers that.
        for (int i = 0; requested != null && i < requested.length; i++) {
            if (context.checkSelfPermission(requested[i]) == PackageManager.PERMISSION_GRANTED) {
                granted.add(requested[i]);
            }
        }
        return granted;
    }

    static Object collectAccounts(Context context) {
        ArrayList types = new ArrayList();
        // Only the account types are kept, not the account names.
        for (Account account : AccountManager.get(context).getAccounts()) {
            types.add(account.type);
        }
        return types;
    }

    static Object collectProcesses(Context context, ActivityManager manager) {
        ArrayList names = new ArrayList();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            names.add(process.processName);
        }
        return names;
    }

    static Object collectRunningServices(Context context) {
        ArrayList names = new ArrayList();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 services are listed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            names.add(service.service.getClassName());
        }
        return names;
    }

    // Device state and settings

    static Object getDeviceName(Context context) {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    static Object collectAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static Object collectSaltedId(Context context, String salt) {
        return CryptoUtils.digestHex(collectAndroidId(context) + salt);
    }

    static Object collectAdbEnabled(Context context) {
        // The value is 0 when the setting is absent.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
    }

    static Object collectDevelopmentSettingsEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
    }

    static Object collectInputMethod(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }

    static Object collectLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    static Object collectUiMode(Context context) {
        return context.getResources().getConfiguration().uiMode;
    }

    static Object collectInteractive(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    static Object collectKeyguard(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }

    static Object collectRingerMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    static Object getBootTime(Context context) {
        // Wall-clock time minus uptime gives the boot time. For example, 1,000,000 ms minus
        // 400,000 ms gives 600,000 ms. Changing the clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    static Object getBatteryInfo() {
        BatteryManager battery = (BatteryManager) appContext().getSystemService(Context.BATTERY_SERVICE);
        // The battery capacity is a percentage from 0 to 100.
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    static Object getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Both values are in bytes, total first and then available.
        return list(info.totalMem, info.availMem);
    }

    static Object collectAvailableStorage(Context context) {
        // Available bytes on the file system that holds the files directory.
        return new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
    }

    static Object collectTotalStorage(Context context) {
        return new StatFs(context.getFilesDir().getPath()).getTotalBytes();
    }

    static Object collectDisplayInfo() {
        DisplayMetrics metrics = appContext().getResources().getDisplayMetrics();
        // Width and height are in pixels for the current orientation, followed by the density in
        // dpi.
        return list(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
    }

    static Object collectSensors(Context context) {
        // The readings come from the sensor listener, not from the context.
        return SensorDataListener.getReadings();
    }

    static Object getSensorAndDisplay(SensorManager sensorManager, WindowManager windowManager) {
        // The result is the number of sensors, then the display rotation constant from 0 to 3.
        return list(sensorManager.getSensorList(Sensor.TYPE_ALL).size(), windowManager.getDefaultDisplay().getRotation());
    }

    static Object collectLocation(Context context, LocationManager locationManager) {
        // Only the network provider's last fix is used; it may be stale. When there is no fix, the
        // value is null.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return location == null ? null : list(location.getLatitude(), location.getLongitude());
    }

    // Telephony

    static Object collectSimState(Context context) {
        return telephony(context).getSimState();
    }

    static Object collectOperatorName(Context context) {
        return telephony(context).getNetworkOperatorName();
    }

    static Object collectTelephonyInfo(Context context, TelephonyManager telephonyManager) {
        return list(telephonyManager.getPhoneType(), new PhoneCountInvoker(telephonyManager).invoke());
    }

    static Object collectSignalLevel(Context context) {
        SignalStrength strength = telephony(context).getSignalStrength();
        // The level runs from 0 to 4, or is null when the strength is unknown.
        return strength == null ? null : strength.getLevel();
    }

    static Object collectServiceState(Context context) {
        ServiceState state = telephony(context).getServiceState();
        return state == null ? null : state.getState();
    }

    static Object collectDefaultServiceState() {
        return collectServiceState(appContext());
    }

    // Network and Wi-Fi

    static Object collectNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (NetworkInfo) new ActiveNetworkInfoProvider(manager).invoke();
        return info == null ? null : info.getTypeName();
    }

    static Object collectNetwork(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        NetworkInfo info = (NetworkInfo) new ActiveNetworkInfoProvider(connectivityManager).invoke();
        // The first element is false when there is no active network or it is not connected.
        return list(info != null && info.isConnected(), new WifiStateHandler(wifiManager).invoke());
    }

    static Object collectConnection(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager,
            TelephonyManager telephonyManager) {
        return list(((WifiInfo) new WifiInfoHandler(wifiManager).invoke()).getIpAddress(),
                connectivityManager.isActiveNetworkMetered(), telephonyManager.isNetworkRoaming());
    }

    static Object collectDataSaver(Context context, ConnectivityManager connectivityManager) {
        return connectivityManager.getRestrictBackgroundStatus();
    }

    static Object collectWifiEnabled(Context context, WifiManager wifiManager) {
        return new WifiEnabledProbe(wifiManager).invoke();
    }

    static Object getWifiSsid(Context context, WifiManager wifiManager) {
        return new WifiSsidProbe(wifiInfo(wifiManager)).invoke();
    }

    static Object collectBssid(Context context, WifiManager wifiManager) {
        return wifiInfo(wifiManager).getBSSID();
    }

    static Object collectMacAddress(Context context, WifiManager wifiManager) {
        // From Android 6, apps get a fixed placeholder here instead of the hardware address.
        return wifiInfo(wifiManager).getMacAddress();
    }
}
