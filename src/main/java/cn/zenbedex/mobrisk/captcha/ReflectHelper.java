/*
 * Bridges the public option and callback types to a risk SDK that is reached only through
 * reflection, with every class, method and map key held as a hex string and decoded by decode.
 * init turns a TDRiskOption into a String-to-Object map and passes it, with the application
 * context and an env string, to a static method. setErrorCodeCallback and setRiskCallback wrap
 * caller callbacks in dynamic proxies and register them statically, passing null through when the
 * callback is null. getVersion asks for the SDK version. Failures are turned into small JSON
 * objects by buildErrorJson and logged through DebugLogger.
 */
package cn.zenbedex.mobrisk.captcha;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;
import cn.zenbedex.mobrisk.TDRiskCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.ErrorCodeCallbackHandler;
import cn.zenbedex.mobrisk.callback.RiskCallbackHandler;
import cn.zenbedex.mobrisk.support.AppContextHolder;
import cn.zenbedex.mobrisk.support.DebugLogger;
import cn.zenbedex.mobrisk.support.ReflectUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 反射管理类
 *
 */
public class ReflectHelper {

    private static final String ERROR_CODE_CLASS = "177e332968727a706268333c7c79656e757e392e687e7a73311b787f55717869";
    private static final String RISK_CLASS = "1768253f7e646c66747e252a6a6f737863682f387e686c65270d6e6943676e7f";
    private static final String INIT_CLASS = "171c514b0a101812000a515e1e1b070c171c5b4c0a1c181153791a1d37131a0b";
    private static final String PARTNER_CODE_KEY = "0472706572744e5f6f6862";
    private static final String CHANNEL_KEY = "17292b2d22292b";
    private static final String HTTP_TIMEOUT_KEY = "1c6d71755e5a6c75794b416b70";
    private static final String BLACK_BOX_MAX_SIZE_KEY = "1633303f3534302a1a0f312436272e22";
    private static final String WAIT_TIME_KEY = "0346584d7b7b4d5458";
    private static final String VERSION_METHOD = "1b446e76564e5f";
    private static final String ERROR_CODE_CALLBACK_INTERFACE = "177439236278707a6862393676736f647f743324627470793b3e7e63686e251172735b684f57747b7150546e425572785f5b7479777a7b71";
    private static final String SET_ERROR_CODE_CALLBACK_METHOD = "0733341e040e1225383814092e240c003f22342e2e32";
    private static final String RISK_CALLBACK_INTERFACE = "175e130948525a504248131c5c59454e555e190e485e5a531114544942440f3b585d715e535d50515b";
    private static final String SET_RISK_CALLBACK_METHOD = "1b765c44647c6d";
    private static final String COUNTRY_KEY = "17233534352924";
    private static final String APP_KEY_KEY = "155d4c63784250";
    private static final String str22 = "1938372a2120220e13292d3b203c3b";
    private static final String str23 = "401a1d1d1c1c1b";

    public static String getVersion() {
        String version;
        try {
            version = (String) ReflectUtils.invoke(decode("17125f45041e161c0e045f5010150902191255420412161f5d771413391d1405", 100), null, decode(VERSION_METHOD, 62), AppContextHolder.get());
        } catch (Throwable e) {
            // Any Throwable, including a ClassCastException from a non-String result, becomes the
            // error JSON text, and that text is returned in place of a version, so this method
            // does not throw.
            version = String.valueOf(buildErrorJson(e));
            DebugLogger.logError(decode("130112352d0e010b2a2e144119", 120) + version);
        }
        return version;
    }

    /**
     * 解码十六进制形式的加密字符串
     */
    private static String decode(String data, int key) {
        // The same hex-pair and chained-XOR scheme as CaptchaLauncher's decode, but with different
        // constants, so each class's strings only decode with its own method; an empty input
        // returns "".
        try {
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x7b);
            bytes[0] ^= 0x74;
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Collects the exception message, the class name and the first stack frame whose class name
     * contains a given fragment; the loop stops at that first match. A null message is simply
     * absent, since JSONObject.put with a null value stores nothing.
     */
    private static JSONObject buildErrorJson(Throwable e) {
        JSONObject errorJson;
        try {
            errorJson = new JSONObject();
            errorJson.put(decode("061e0d1b1508", 114), e.getLocalizedMessage());
            errorJson.put(decode("006e6a76", 24), e.getClass().getName());
            for (StackTraceElement ste : e.getStackTrace()) {
                if (ste.getClassName().contains(decode("173479632238303a2822797a3b3429222321", 66))) {
                    errorJson.put(decode("07796b7c76", 5), ste.toString());
                    break;
                }
            }
        } catch (Throwable e1) {
            // Any failure while building falls back to an empty object, so callers always get a
            // non-null JSONObject to print.
            errorJson = new JSONObject();
        }
        return errorJson;
    }

    public static void setErrorCodeCallback(TDErrorCodeCallback callback) {
        try {
            Class<?> clazz = Class.forName(decode(ERROR_CODE_CLASS, 8));
            Class<?> interfaceClazz = Class.forName(decode(ERROR_CODE_CALLBACK_INTERFACE, 2));
            // Stays null when callback is null, and that null is still passed to the registration
            // method.
            Object proxyInstance = null;
            if (callback != null) {
                // Defined in the SDK class's loader so the SDK recognises the proxy as its own
                // interface; ErrorCodeCallbackHandler forwards to callback.
                proxyInstance = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{interfaceClazz}, new ErrorCodeCallbackHandler(callback));
            }
            // Parameter types are given explicitly because a null argument carries no type for the
            // method lookup.
            ReflectUtils.invokeStatic(clazz, null, decode(SET_ERROR_CODE_CALLBACK_METHOD, 94), new Class[]{interfaceClazz}, new Object[]{proxyInstance});
        } catch (Throwable e) {
            // Failures are only logged; the callback is not told.
            DebugLogger.logError(decode("075f587268627e49545478654248606c534e5842425e0153", 50) + String.valueOf(buildErrorJson(e)));
        }
    }

    public static void setRiskCallback(TDRiskCallback callback) {
        try {
            Class<?> clazz = Class.forName(decode(RISK_CLASS, 30));
            Class<?> interfaceClazz = Class.forName(decode(RISK_CALLBACK_INTERFACE, 40));
            Object proxyInstance = null;
            if (callback != null) {
                proxyInstance = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{interfaceClazz}, new RiskCallbackHandler(callback));
            }
            // Unlike the error-code registration, this one also passes the application context.
            ReflectUtils.invokeStatic(clazz, null, decode(SET_RISK_CALLBACK_METHOD, 12), new Class[]{Context.class, interfaceClazz}, new Object[]{AppContextHolder.get(), proxyInstance});
        } catch (Throwable e) {
            // With a null callback the failure is dropped without even being logged.
            if (callback != null) {
                JSONObject errorJson = buildErrorJson(e);
                DebugLogger.logError(decode("13746740587b747e5f5b61346c", 13) + String.valueOf(errorJson));
                // The error JSON text reaches the callback as an ordinary event string.
                callback.onEvent(String.valueOf(errorJson));
            }
        }
    }

    public static void init(TDRiskOption option) {
        try {
            Class<?> clazz = Class.forName(decode(INIT_CLASS, 106));
            // A HashMap, so the order of keys in the logged text is not fixed, and null values are
            // allowed.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(decode(PARTNER_CODE_KEY, 24), option.getPartnerCode());
            // Country and app key are put unconditionally, even when null.
            params.put(decode(COUNTRY_KEY, 84), option.getCountry());
            params.put(decode(APP_KEY_KEY, 55), option.getAppKey());
            params.put(decode(str22, 65), decode(str23, 123));
            if (!TextUtils.isEmpty(option.getEnterpriseUrl())) {
                params.put(decode("1764747569704058756c", 9), option.getEnterpriseUrl());
                // init changes the caller's option here; since the domain block runs later, when
                // both URL and domain are set, option ends with the platform from the domain
                // block.
                option.setPlatform(decode("0458495b", 50));
                params.put(decode("0474657d7a617577", 19), decode("04110012", 123));
            }
            if (!TextUtils.isEmpty(option.getDomain())) {
                params.put(decode("1028212f2b24", 88), option.getDomain());
                option.setPlatform(decode("04302133", 90));
                params.put(decode("046170686f746062", 6), decode("04203123", 74));
            }
            if (!TextUtils.isEmpty(option.getAppName())) {
                params.put(decode("3557464957494a4e", 61), option.getAppName());
            }
            if (!TextUtils.isEmpty(option.getClientKey())) {
                params.put(decode("154c5d4158575f48405b5c6c6b50", 38), option.getClientKey());
            }
            if (!TextUtils.isEmpty(option.getCustomProcessName())) {
                params.put(decode("175c4c4d61654857464c5c4a", 49), option.getCustomProcessName());
            }
            if (!TextUtils.isEmpty(option.getChannel())) {
                params.put(decode(CHANNEL_KEY, 89), option.getChannel());
            }
            if (!TextUtils.isEmpty(option.getCollectLevel())) {
                params.put(decode("1777787b727d6c504872686872", 0), option.getCollectLevel());
            }
            // Zero means "not set" for the three numeric settings, so an explicit 0 is never
            // passed to the SDK.
            if (option.getHttpTimeOut() != 0) {
                params.put(decode(HTTP_TIMEOUT_KEY, 10), option.getHttpTimeOut());
            }
            if (option.getBlackBoxMaxSize() != 0) {
                params.put(decode(BLACK_BOX_MAX_SIZE_KEY, 70), option.getBlackBoxMaxSize());
            }
            if (option.getWaitTime() != 0) {
                params.put(decode(WAIT_TIME_KEY, 43), option.getWaitTime());
            }

            // Each flag below adds its entry only when true, and most store a fixed true or false
            // chosen per key, so a false option leaves the SDK default rather than sending false.
            if (option.getForceTLSVersion()) {
                params.put(decode("1256424e596574474073764c485e45595e6e6554505c5156", 36), false);
            }

            if (option.getDebugger()) {
                params.put(decode("1f2b2c291a1228393b292b3e", 82), true);
            }

            if (option.getRunningTasks()) {
                params.put(decode("0604180304040a3b2816111b3739080c000d0a", 120), false);
            }

            if (option.getInstallPackageList()) {
                params.put(decode("1d6d776d7f676a565b6862606c687c5c4165696463", 17), false);
            }

            if (option.getGPS()) {
                params.put(decode("071e041f293e1105", 125), true);
            }

            if (option.getReadPhone()) {
                params.put(decode("067c6f6e5044736c6a6051516064686562", 16), false);
            }

            if (option.getSensor()) {
                params.put(decode("2724190f0e0f25391d111c1b", 105), false);
            }

            if (option.getAlwaysDemotion()) {
                // Stores the option's own value, which here is always true.
                params.put(decode("152a3c313f2d0b1c262f253c3a2126", 92), option.getAlwaysDemotion());
            }

            if (option.getUseDemotionData()) {
                params.put(decode("015f4f636258515b42445f58", 34), option.getUseDemotionData());
            }

            // Unlike the flags above, these two settings always add an entry, with each branch
            // using its own encoded key.
            if (option.isWifiMacDisable()) {
                params.put(decode("03796868434b65414c6864696e", 28), false);
            } else {
                params.put(decode("035a4b4b606846626f4b474a4d", 63), true);
            }

            if (option.isGoogleAidDisable()) {
                params.put(decode("13020a0201033034020731300105090403", 113), false);
            } else {
                params.put(decode("130a020a090b383c0a0f3938090d010c0b", 121), true);
            }
            // Added even when the custom message is null or empty.
            params.put(decode("174757564a536363594751435753", 42), option.getCustomMessage());

            // A null or empty env is passed as "".
            String env = "";
            if (!TextUtils.isEmpty(option.getEnv())) {
                env = option.getEnv();
            }

            // 日志中不输出 appKey 和 clientKey
            Map<String, Object> loggedParams = new HashMap<String, Object>(params);
            // Only the copy is trimmed; params still carries both keys to the SDK, and the same
            // encoded strings and keys as the puts make the decoded names match.
            loggedParams.remove(decode(APP_KEY_KEY, 55));
            loggedParams.remove(decode("154c5d4158575f48405b5c6c6b50", 38));
            DebugLogger.log(decode("1b1209100b0c104417", 118) + loggedParams.toString());
            // The explicit parameter types select the (Context, String, Map) overload; any
            // exception from it is handled in the catch below.
            ReflectUtils.invokeStatic(clazz, null, decode("1d71716b55486b6a5149726b70776b", 13), new Class[]{Context.class, String.class, Map.class}, new Object[]{AppContextHolder.get(), env, params});
        } catch (Throwable t) {
            // Only IllegalArgumentException reaches the caller, rethrown with the original message
            // but without the original stack trace or cause. Every other failure, including a null
            // option, is logged as error JSON.
            if (t instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(t.getMessage());
            }
            // Non-argument failures, such as a missing class, end here and init returns normally.
            DebugLogger.logError(String.valueOf(buildErrorJson(t)));
        }
    }
}
