/*
 * Gathers telephony details into a map keyed by mapKeys entries, trying several sources in turn
 * and sharing single-device lookups through a static cache. collectSimInfo tries a reflectively
 * loaded class, then the TelephonyManager itself when API 23+ reports two or more phones, then
 * another class loaded by name, and finally collectFallback. Each of the first three is accepted
 * only when collectFromObject yields a non-empty map. collectFromObject reads each field for two
 * slots by reflection, fills slot-0 gaps through getOrCompute, and pairs the two values with
 * joinParts. Settings.configure separately copies an option object into static Config and
 * SdkConfig fields and picks the server URL.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zenbedex.android.core.SdkConfig;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.device.info.CollectorConfig;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.core.util.PreferencesHelper;
import cn.zenbedex.android.cache.DeviceInfo;
import cn.zenbedex.android.cache.PermissionUtils;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.BlackBoxHelper;
import cn.zenbedex.android.shell.common.StorageUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfoCollector {

    /**
     * Keys into the static cache; indexes 0 and 4 to 8 are read below, each paired with its own
     * provider kind, so one key serves both collectFallback and collectFromObject.
     */
    private static String[] cacheKeys = {
            decode("5c1704312d12141e33390f0e0f", 91),
            decode("5c22310706373130313b2b27371b0d", 110),
            decode("5c32210011232f3a361c1d", 126),
            decode("5c0013203b0408042a2e0a0720391a0d0515", 76),
            decode("5c74674c5d67756e6b6f5e5a6c6d6c707d464c6a", 56),
            decode("5c293a11003a283336320f143e3c383e303617042723", 101),
            decode("5c37240f1e24362d282c110a202226202e28", 123),
            decode("5c4754627f41677a505256505e58796a494d", 11),
            decode("5c2437021e21272d170b2f33", 104),
            decode("5c293a11003a283336321406223e", 101),
            decode("5c150620311e1737341b15020a1116", 89),
            decode("5c697a5e466b444d626b4e4c6362", 37),
            decode("5c796a5c417f454d6c607376594063747c6c", 53),
    };

    /**
     * Raw map shared by every call; it holds only non-null values and empties only through
     * clearCache.
     */
    private static ConcurrentHashMap cache = new ConcurrentHashMap();

    /**
     * Supplies a value to getOrCompute, which calls it only on a cache miss.
     */
    public interface ValueProvider {
        Object get();
    }

    /**
     * Indexes 6 to 11 and 15 are result-map keys; indexes 6 to 10 are also the method names
     * collectFromObject looks up by reflection with one int parameter, so they must match those
     * names exactly.
     */
    public static final String[] mapKeys = {
            decode("5c382b1e023d3b311c16202120", 116),
            decode("5c24370100313736373d2d21311d0b", 104),
            decode("5c42517865474b143f7b584f4757", 14),
            decode("5c46557465575b4e426869", 10),
            decode("5c6c7f4c576864684642666b4c5576616979", 32),
            decode("5c7467514c724840616d7e7b544d6e797161", 56),
            decode("5c44577c6d57455e5b5f6e6a5c5d5c404d767c5a", 8),
            decode("5c5a496273495b4045417c674d4f4b4d434564775450", 22),
            decode("5c37240f1e24362d282c110a202226202e28", 123),
            decode("5c2d3e08152b0d103a383c3a343213002327", 97),
            decode("5c4251647847414b716d4955", 14),
            decode("5c1102293802100b0e0a2c3e1a06", 93),
            decode("5c617254456a6343406f61767e6562", 45),
            decode("5c1f0c2736111312171000061a14393b141d383a1514", 83),
            decode("5c081b3f270a252c030a2f2d0203", 68),
            decode("5c392a0b1a2824313d0d073229382d282c08082c3a213d3a", 117),
    };

    /**
     * Holds one slot row from querySimSlot and also hosts static setup and helper methods; the
     * slot index passed to the constructor is not kept.
     */
    public static class Settings {
        int subId;
        String displayName;
        String simInfo;

        /**
         * Copies option values into static config; order matters where a later step reads an
         * earlier one. Size and timeout have floors, e.g. a black-box size of 1000 becomes 5 *
         * 1024 = 5120 and an HTTP timeout of 500 becomes 2000.
         */
        public static void configure(TDOption option) {
            Config.platform = option.getPlatform();
            if (decode("550f1e0c", 79).equals(Config.platform)) {
                PreferencesHelper.putFlag(decode("4368514f786a707462584c726371", 50));
            }
            Config.partnerCode = option.getPartnerCode();
            Config.appName = option.getAppName();
            // An empty partner code or app name falls back to storage using CollectorConfig's key;
            // SdkConfig.partnerCode is set after that fallback, so it sees the loaded value.
            if (TextUtils.isEmpty(Config.partnerCode)) {
                Config.partnerCode = StorageUtil.loadPartnerCode(CollectorConfig.getKey());
            }
            SdkConfig.partnerCode = Config.partnerCode;
            if (TextUtils.isEmpty(Config.appName)) {
                Config.appName = StorageUtil.loadAppName(CollectorConfig.getKey());
            }
            Config.environment = option.getEnvironment();
            Config.waitTime = option.getWaitTime();
            Config.blackBoxMaxSize = Math.max(option.getBlackBoxMaxSize(), 5 * 1024);
            Config.domain = option.getDomain();
            Config.country = option.getCountry();
            Config.customProcessName = option.getCustomProcessName();
            Config.enterpriseUrl = option.getEnterpriseUrl();
            Config.customFilePath = option.getCustomFilePath();
            Config.apkSignedSHA256 = option.getApkSignedSHA256();
            Config.applicationIdSHA256 = option.getApplicationIdSHA256();
            // Only three recognized strings set levels 0, 1 or 2; any other value, null included,
            // leaves Config.collectLevel as it was.
            String collectLevel = option.getCollectLevel();
            if (decode("69", 70).equals(collectLevel)) {
                Config.collectLevel = 0;
            } else if (decode("68", 21).equals(collectLevel)) {
                Config.collectLevel = 1;
            } else if (decode("6d", 40).equals(collectLevel)) {
                Config.collectLevel = 2;
            }
            Config.connectTimeout = Math.max(option.getHttpTimeout(), 2000);
            SdkConfig.tdChannel = option.getTDChannel();
            Config.appKey = option.getAppKey();
            Config.customMessage = option.getCustomMessage();
            // The URL is chosen by precedence: the country table first, then the environment or
            // domain step, then enterpriseUrl over everything. An empty country gives null, a set
            // but unlisted country gives "", and a listed one gets a suffix appended.
            String country = Config.country;
            String baseUrl = null;
            if (TextUtils.isEmpty(country)) {
                baseUrl = null;
            } else {
                if (country.equals(decode("7062", 53))) {
                    baseUrl = decode("4d120e0a0d471b0e540850451850411f17131e444e051f", 95);
                } else if (country.equals(decode("63181f", 93))) {
                    baseUrl = decode("4d263a3e39732f3a713b72712c64752b23272a707a312b", 107);
                } else if (country.equals(decode("7603", 70))) {
                    baseUrl = decode("4d1b0703044e12075b134d4c115948161e1a174d470c16", 86);
                } else if (country.equals(decode("6635", 105))) {
                    baseUrl = decode("4d6c7074733965703c7d333b662e3f61696d603a307b61", 33);
                } else if (country.equals(decode("6c393e3b", 101))) {
                    baseUrl = decode("4d617d797e34687d3b7034366b23326c64606d373d766c", 44);
                }
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = "";
                } else {
                    baseUrl += decode("0a3f7e7b676c777c3a2836", 32);
                }
            }
            SdkConfig.serverUrl = baseUrl;
            // With no domain, two environment values replace the URL outright and any other keeps
            // the country result; with a domain, the suffix depends on whether the domain contains
            // a fixed marker.
            if (TextUtils.isEmpty(Config.domain)) {
                if (decode("555a4553494e4f455e59", 9).equals(Config.environment)) {
                    SdkConfig.serverUrl = decode("4d332f2b2c663a2f63226c643971603e36323f656f243e7461202539322922647668", 126);
                } else if (decode("56362b2e222933", 117).equals(Config.environment)) {
                    SdkConfig.serverUrl = decode("4d372b2f28623e2b623d2f3a3d2c7171302a22283a306b6b203a706524213d362d2660726c", 122);
                }
            } else {
                if (Config.domain.contains(decode("4430383c316b612a30", 112))) {
                    SdkConfig.serverUrl = Config.domain + decode("0a4d0c09151e050e485a44", 82);
                } else {
                    SdkConfig.serverUrl = Config.domain + decode("0a5e1f1a060d161d477c77074f120d191f15195b54090c11", 65);
                }
            }
            if (!TextUtils.isEmpty(Config.enterpriseUrl)) {
                SdkConfig.serverUrl = Config.enterpriseUrl;
            }
            // Each flag is one bit of the mask, e.g. mask 0x12 sets maskFlag02 and maskFlag10 and
            // clears the other ten.
            int mask = option.getMask();
            Config.maskFlag02 = (mask & 0x2) != 0;
            Config.maskFlag08 = (mask & 0x8) != 0;
            Config.maskFlag10 = (mask & 0x10) != 0;
            Config.maskFlag20 = (mask & 0x20) != 0;
            Config.maskFlag100 = (mask & 0x100) != 0;
            Config.maskFlag01 = (mask & 0x1) != 0;
            Config.maskFlag200 = (mask & 0x200) != 0;
            Config.maskFlag1000 = (mask & 0x1000) != 0;
            Config.maskFlag4000 = (mask & 0x4000) != 0;
            Config.maskFlag40 = (mask & 0x40) != 0;
            Config.maskFlag800 = (mask & 0x800) != 0;
            Config.maskFlag2000 = (mask & 0x2000) != 0;
        }

        public Settings(int subId, String simSlotIndex, String displayName, String simInfo) {
            this.subId = subId;
            this.displayName = displayName;
            this.simInfo = simInfo;
        }

        /**
         * Returns capture group 1 of the first match of a fixed pattern; null input, no match or
         * any error (such as a pattern without a group) gives null.
         */
        public static String extractGroup(String text) {
            if (text == null) return null;
            try {
                Pattern pattern = Pattern.compile(decode("7b7204441804004e110402515044180400074d1104020301101202", 85));
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            } catch (Throwable e) {
            }
            return null;
        }

        /**
         * Returns true when the value is non-null and, for a String, non-empty. For a null or
         * empty value, it returns false when the app is not debuggable. When the app is debuggable,
         * it first reports through the callback if one is set and info exists, and then always
         * throws IllegalArgumentException with the given message.
         */
        public static boolean checkOrThrow(Context context, Object value, String message) {
            boolean isEmpty = false;
            if (value == null || (value instanceof String && TextUtils.isEmpty((String) value))) {
                isEmpty = true;
            }

            if (isEmpty) {
                if (CollectorConfig.isDebuggable(context)) {
                    if (FMAgent.mFMGetBlackBoxCodeCallback != null) {
                        new BlackBoxHelper();
                        DeviceInfo deviceInfo = BlackBoxHelper.getBlackBoxInfo(message);
                        if (deviceInfo != null) {
                            FMAgent.mFMGetBlackBoxCodeCallback.onResult(deviceInfo.code, deviceInfo.name);
                        }
                    }
                    throw new IllegalArgumentException(message);
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        // Decodes a hex string whose bytes are XOR-chained with the given key.
        private static String decode(String str, int i) {
            try {
                // Each pair of hex digits forms one byte; a trailing odd digit is dropped, and
                // characters outside the lowercase set give -1 from indexOf. Empty input makes the
                // byteArray[0] access throw, so "" is returned.
                int strLen = str.length() / 2;
                char[] hexArray = str.toCharArray();
                byte[] byteArray = new byte[strLen];

                for (int i2 = 0; i2 < strLen; ++i2) {
                    int idx = i2 << 1;
                    byteArray[i2] = (byte) ("0123456789abcdef".indexOf(hexArray[idx]) << 4 | "0123456789abcdef".indexOf(hexArray[idx + 1]));
                }

                // The first byte is unmasked with a fixed constant; every later byte is XORed with
                // the decoded byte before it and with key ^ 0x51, so bytes must be handled in
                // order. With key 0x51 that mask is 0, and each byte is XORed only with its
                // predecessor.
                int firstByte = i ^ 0x51;
                byteArray[0] ^= 0x25;
                byte prev = byteArray[0];
                for (int j = 1; j < strLen; ++j) {
                    byteArray[j] ^= prev ^ firstByte;
                    prev = byteArray[j];
                }
                return new String(byteArray, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Single-slot variant: the slot 0 row supplies display name and info when present, otherwise
     * cached telephony probes do; values are stored singly, not joined as in collectFromObject.
     */
    private static Map collectFallback(Context context, TelephonyManager telephonyManager) {
        Map map = new HashMap();
        Settings slot0 = querySimSlot(0, context);
        String countryIso = (String) getOrCompute(cacheKeys[4], new CountryIsoSource(telephonyManager));
        map.put(mapKeys[6], countryIso);
        String displayName;
        String simInfo;
        if (slot0 != null) {
            displayName = slot0.displayName;
            simInfo = slot0.simInfo;
        } else {
            displayName = (String) getOrCompute(cacheKeys[5], new NetworkOperatorProbe(telephonyManager));
            simInfo = (String) getOrCompute(cacheKeys[6], new NetworkOperatorProvider(telephonyManager));
        }
        map.put(mapKeys[7], displayName);
        map.put(mapKeys[8], simInfo);
        // The SIM operator name is read only when the SIM state is READY; otherwise it is stored as
        // "".
        String simOperatorName = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                ? (String) getOrCompute(cacheKeys[7], new TelephonyValueProvider(telephonyManager))
                : "";
        map.put(mapKeys[9], simOperatorName);
        // The unboxing cast throws if the probe returns null, and nothing in this method catches
        // it.
        int phoneType = (Integer) getOrCompute(cacheKeys[8], new PhoneTypeProbe(telephonyManager));
        try {
            // Passes the value on to a reflectively loaded class.
            Class reportClass = Class.forName(decode("58622f35746e666c7e742f2060657972696225327462666f2d22636d6f6d6e2f094266737a78576b68", 33));
            reportClass.getDeclaredMethod(decode("5553", 67), int.class, Object.class)
                    .invoke(reportClass, 46, new Object[]{phoneType});
        } catch (Throwable e) {
        }
        // Stored as decimal text, e.g. phone type 1 becomes "1"; mapKeys[11] is always "" on this
        // path.
        map.put(mapKeys[10], "" + phoneType);
        map.put(mapKeys[11], "");
        return map;
    }

    /**
     * Queries a content URI for the row matching slotIndex and reads the first row only. It
     * returns null when there is no cursor, no row, a subId of 0 or less, or any error, such as
     * getColumnIndex returning -1 for a missing column. The finally block closes the cursor on
     * every path.
     */
    private static Settings querySimSlot(int slotIndex, Context context) {
        Uri uri = Uri.parse(decode("58646972796372267d68337961617d706f697f3e34726c6c6f6061", 38));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{decode("64754e", 13), decode("48382610142f", 108),
                            decode("524248747e45", 6), decode("587667746f786359457b787c", 58),
                            decode("56626c", 34), decode("56717f", 60)},
                    decode("48382610142f663f3f3d", 108), new String[]{String.valueOf(slotIndex)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int subId = cursor.getInt(cursor.getColumnIndex(decode("64102b", 104)));
                String simSlotIndex = cursor.getString(cursor.getColumnIndex(decode("524b417d774c", 15)));
                String displayName = cursor.getString(cursor.getColumnIndex(decode("585445564d5a417b67595a5e", 24)));
                int firstPart = cursor.getInt(cursor.getColumnIndex(decode("565658", 22)));
                int secondPart = cursor.getInt(cursor.getColumnIndex(decode("56252b", 104)));
                // The info string is firstPart followed by secondPart formatted with a fixed
                // pattern under Locale.US, so digits stay ASCII whatever the device locale.
                String simInfo = firstPart + String.format(Locale.US, decode("1e637420", 56), secondPart);
                if (subId > 0) {
                    return new Settings(subId, simSlotIndex, displayName, simInfo);
                }
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The target argument is ignored and the method is invoked with a null receiver, so only a
     * static no-argument method declared on clazz succeeds; any failure yields null.
     */
    private static Object invokeStaticNoArg(Object target, Class clazz, String methodName) {
        Object result = null;
        try {
            result = clazz.getDeclaredMethod(methodName).invoke(null);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Returns the cached value for a key when one is present; otherwise asks the provider and
     * caches the result only when it is non-null, so a null answer is asked for again on the next
     * call. The cache is a static ConcurrentHashMap, since two parts may collect at once, and it
     * lives until clearCache runs.
     */
    private static Object getOrCompute(String key, ValueProvider provider) {
        // A cached value is used only when the key is non-empty; an empty key always calls the
        // provider, though a non-null result is still stored.
        if (cache.containsKey(key) && !TextUtils.isEmpty(key)) {
            return cache.get(key);
        }
        Object value = provider.get();
        if (value != null) {
            cache.put(key, value);
        }
        return value;
    }

    /**
     * getDeclaredMethod finds only methods declared on clazz itself, not inherited ones. A null
     * result or any failure returns a short marker that callers compare against to detect a miss;
     * an empty result returns "" and anything else its toString.
     */
    private static String invokeForString(Object target, Class clazz, String methodName, Class[] paramTypes, Object... args) {
        try {
            Object result = clazz.getDeclaredMethod(methodName, paramTypes).invoke(target, args);
            if (result == null) {
                return decode("16", 65);
            }
            if (result.toString().isEmpty()) {
                return "";
            }
            return result.toString();
        } catch (Throwable e) {
            return decode("16", 19);
        }
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String str, int i) {
        try {
            int strLen = str.length() / 2;
            char[] hexArray = str.toCharArray();
            byte[] byteArray = new byte[strLen];

            for (int i2 = 0; i2 < strLen; ++i2) {
                int idx = i2 << 1;
                byteArray[i2] = (byte) ("0123456789abcdef".indexOf(hexArray[idx]) << 4 | "0123456789abcdef".indexOf(hexArray[idx + 1]));
            }

            int firstByte = i ^ 0x4e;
            byteArray[0] ^= 0x3b;
            byte prev = byteArray[0];
            for (int j = 1; j < strLen; ++j) {
                byteArray[j] ^= prev ^ firstByte;
                prev = byteArray[j];
            }
            return new String(byteArray, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null or empty parts become a marker before joining with a separator, so joinParts("", "")
     * still yields two markers and a separator, never an empty string.
     */
    private static String joinParts(String a, String b) {
        if (a == null || "".equals(a)) a = decode("16", 78);
        if (b == null || "".equals(b)) b = decode("16", 29);
        return a + decode("17", 109) + b;
    }

    public static Map collectSimInfo(Context context, TelephonyManager telephonyManager) {
        Map result = new HashMap();
        boolean collected = false;

        try {
            Class simClass = Class.forName(decode("581d13525219101c1904001f544b0018180409161006466b2018180409161006253d1e1e171306262c", 95));
            Object simInstance = simClass.getConstructor(Context.class).newInstance(context);
            result = collectFromObject(context, telephonyManager, simInstance, simClass);
            // A source counts only if its map is non-empty; any Exception here, such as a missing
            // class or constructor, moves on to the next source.
            collected = result.size() > 0;
        } catch (Exception e) {
        }

        // The phone count is cached under cacheKeys[0]. The unboxing cast throws if the
        // provider returns null.
        if (!collected && PermissionUtils.isSdkAtLeast(Build.VERSION_CODES.M) && (Integer) getOrCompute(cacheKeys[0], new PhoneCountProvider(telephonyManager)) >= 2) {
            // Uses the TelephonyManager as the reflective target; this call sits outside any try
            // block.
            result = collectFromObject(context, telephonyManager, telephonyManager, telephonyManager.getClass());
            if (result.size() > 0) collected = true;
        }

        if (!collected) {
            try {
                Class smClass = Class.forName(decode("5a55504c475c5710004b53534f425d5b4d0d3944605e636b53534f425d5b4d6e7655555c584d", 20));
                // The system service instance is preferred; only when it is null is a static
                // no-argument getter on the loaded class tried. Only ClassNotFoundException is
                // caught in this step.
                Object smInstance = context.getSystemService(decode("4b4e51575d6c64484c52", 24));
                if (smInstance == null) {
                    smInstance = invokeStaticNoArg(null, smClass, decode("5c465574654743505d5c", 10));
                }
                result = collectFromObject(context, telephonyManager, smInstance, smClass);
                collected = result.size() > 0;
            } catch (ClassNotFoundException e) {
            }
        }

        if (!collected) {
            result = collectFallback(context, telephonyManager);
        }

        // Set to "" on every path, whichever source produced the map.
        result.put(mapKeys[15], "");
        return result;
    }

    /**
     * Later calls ask the providers again for every key.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * SIM information read through the context's TelephonyManager.
     */
    public static Map collect(Context context) {
        return collectSimInfo(context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * SIM information for the SDK's stored application context.
     */
    public static Map collectDefault() {
        return collect(CryptoUtils.getContext());
    }

    /**
     * Reads each field for two slots and joins them. Subscription ids come from the slot rows,
     * defaulting to 0 and 1 when a row is missing; display name and info use the slot rows when
     * present. Cache fallbacks apply only to slot 0, and a slot-1 miss keeps the marker.
     */
    private static Map collectFromObject(Context context, TelephonyManager telephonyManager, Object target, Class clazz) {
        Map map = new HashMap();

        if (decode("587b7534347f767a7f626679322d667e7e626f707660200d467e7e626f707660435b7878717560404a", 57).equals(clazz.getName())
                && PermissionUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            // throws if the manager is null
            telephonyManager.getClass();
        }

        Settings slot0 = querySimSlot(0, context);
        Settings slot1 = querySimSlot(1, context);

        int subId0 = (slot0 != null) ? slot0.subId : 0;
        int subId1 = (slot1 != null) ? slot1.subId : 1;

        String countryIso0 = invokeForString(target, clazz, mapKeys[6], new Class[]{int.class}, subId0);
        // Country falls back to the cache on the marker or on an empty result; the later fields
        // fall back only on the marker.
        if (decode("16", 68).equals(countryIso0) || "".equals(countryIso0)) {
            countryIso0 = (String) getOrCompute(cacheKeys[4], new NetworkCountryIsoProvider(telephonyManager));
        }
        String countryIso1 = invokeForString(target, clazz, mapKeys[6], new Class[]{int.class}, subId1);
        map.put(mapKeys[6], joinParts(countryIso0, countryIso1));
        decode("16", 12);

        String displayName0 = (slot0 != null) ? slot0.displayName : invokeForString(target, clazz, mapKeys[7], new Class[]{int.class}, subId0);
        if (decode("16", 84).equals(displayName0)) {
            displayName0 = (String) getOrCompute(cacheKeys[5], new NetworkOperatorValueProvider(telephonyManager));
        }
        // With no slot 1 row this is "", which joinParts turns into its marker.
        String displayName1 = (slot1 != null) ? slot1.displayName : "";
        map.put(mapKeys[7], joinParts(displayName0, displayName1));
        decode("16", 109);

        String simInfo0 = (slot0 != null) ? slot0.simInfo : invokeForString(target, clazz, mapKeys[8], new Class[]{int.class}, subId0);
        if (decode("16", 108).equals(simInfo0)) {
            simInfo0 = (String) getOrCompute(cacheKeys[6], new OperatorNameProvider(telephonyManager));
        }
        String simInfo1 = (slot1 != null) ? slot1.simInfo : "";
        map.put(mapKeys[8], joinParts(simInfo0, simInfo1));

        // The operator-name lookup passes fixed indexes 0 and 1, not the subscription ids used for
        // the other fields.
        String simOperatorName0 = invokeForString(target, clazz, mapKeys[9], new Class[]{int.class}, 0);
        if (decode("16", 117).equals(simOperatorName0)) {
            simOperatorName0 = (String) getOrCompute(cacheKeys[7], new SimOperatorNameProvider(telephonyManager));
        }
        String simOperatorName1 = invokeForString(target, clazz, mapKeys[9], new Class[]{int.class}, 1);
        map.put(mapKeys[9], joinParts(simOperatorName0, simOperatorName1));

        String phoneType0 = invokeForString(target, clazz, mapKeys[10], new Class[]{int.class}, subId0);
        if (decode("16", 36).equals(phoneType0)) {
            // String concatenation turns a null probe result into the text "null" here, unlike the
            // cast in collectFallback.
            phoneType0 = "" + getOrCompute(cacheKeys[8], new PhoneTypeCachedProbe(telephonyManager));
        }
        String phoneType1 = invokeForString(target, clazz, mapKeys[10], new Class[]{int.class}, subId1);
        map.put(mapKeys[10], joinParts(phoneType0, phoneType1));
        // Always two markers joined by the separator, since both parts are empty.
        map.put(mapKeys[11], joinParts("", ""));
        return map;
    }

}
