/*
 * Starts a liveness check from a TDRiskOption. It builds a configuration object by reflection,
 * copying the required fields and only those optional fields that are set. It then builds that
 * object, initialises the liveness class with the app context, and starts it with a dynamic proxy.
 * The proxy forwards events to LivenessCallbackHandler, which wraps the caller's callback. A
 * static timestamp throttles repeated starts, and any exception is printed and turned into
 * callback.onError.
 */
package cn.zenbedex.mobrisk.captcha;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenbedex.mobrisk.TDRiskLivenessCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.LivenessCallbackHandler;
import cn.zenbedex.mobrisk.support.AppContextHolder;
import cn.zenbedex.mobrisk.support.ReflectUtils;

import java.lang.reflect.Proxy;

public class LivenessLauncher
{
    /**
     * Holds the elapsed realtime of the last start that passed the one-second check, shared by all
     * calls.
     */
    private static long lastStartTime = 0;

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String encoded, int key)
    {
        try
        {
            key ^= 0x60;
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = ((byte)("0123456789abcdef".indexOf(chars[(i * 2)]) << 4 | "0123456789abcdef".indexOf(chars[(i * 2 + 1)])));
            }
            bytes[0] = ((byte)(bytes[0] ^ 0x20));
            int i = bytes[0];
            for (int k = 1; k < length; k++)
            {
                bytes[k] = ((byte)(i ^ bytes[k] ^ key));
                i = bytes[k];
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static void start(TDRiskOption option, TDRiskLivenessCallback callback)
    {
        // Ignore calls made within one second of the previous start
        if (SystemClock.elapsedRealtime() - lastStartTime <= 1000L) {
            return;
        }
        // The timestamp is stored before the attempt, so a start that fails still blocks retries
        // for the next second.
        lastStartTime = SystemClock.elapsedRealtime();
        try
        {
            Class configClass = Class.forName(decode("436866273e626362637465626e7e7e62652426617b776f6f72643929703d2b757d231e746c417b776f6f726433025378616c6573", 4));
            // newInstance needs an accessible no-argument constructor, and any failure here goes
            // to the catch below.
            Object config = configClass.newInstance();
            ReflectUtils.invoke(configClass, config, decode("504b495c40514d6b76515b", 58), option.getPartnerCode());
            ReflectUtils.invoke(configClass, config, decode("501311041809153b2c1e", 98), option.getPartnerKey());
            // The environment is sent only when non-empty; otherwise the config keeps its own
            // default.
            if (!TextUtils.isEmpty(option.getEnv())) {
                ReflectUtils.invoke(configClass, config, decode("450a19", 97), option.getEnv());
            }
            String language = option.getLanguage();
            // The language is forwarded only when it is non-empty and not made entirely of digits:
            // "en" is passed on, while "123" is dropped.
            if ((!TextUtils.isEmpty(language)) && (!TextUtils.isDigitsOnly(language))) {
                ReflectUtils.invoke(configClass, config, decode("4c5250564d4b595d", 63), option.getLanguage());
            }
            ReflectUtils.invoke(configClass, config, decode("432e3839382429", 66), option.getCountry());
            ReflectUtils.invoke(configClass, config, decode("534d514e736152534b7f675054", 54), Boolean.valueOf(option.isShowReadyPage()));
            ReflectUtils.invoke(configClass, config, decode("50150411313d18040f", 105), Boolean.valueOf(option.isPlayAudio()));
            ReflectUtils.invoke(configClass, config, decode("5309150a36340412140412332504140b0a36231410", 114), Boolean.valueOf(option.isShowSuccessResultPage()));
            ReflectUtils.invoke(configClass, config, decode("532e322d04123d300b0223332c2d11043337", 85), Boolean.valueOf(option.isShowFailResultPage()));
            // A negative value leaves each of these four integer settings unset, while zero is
            // passed on.
            if (option.getLivenessHttpTimeOut() >= 0) {
                ReflectUtils.invoke(configClass, config, decode("4855494d6d744d41435348", 41), Integer.valueOf(option.getLivenessHttpTimeOut()));
            }
            if (option.getFaceMissingInterval() >= 0) {
                ReflectUtils.invoke(configClass, config, decode("4607020628241a001a07092e271a111704170d", 96), Integer.valueOf(option.getFaceMissingInterval()));
            }
            if (option.getPrepareStageTimeout() >= 0) {
                ReflectUtils.invoke(configClass, config, decode("50091c1e1a181c3d2c1e0d093a360f0301110a", 107), Integer.valueOf(option.getPrepareStageTimeout()));
            }
            if (option.getActionStageTimeout() >= 0) {
                ReflectUtils.invoke(configClass, config, decode("4145505a41467a60524145767a434f4d5d46", 39), Integer.valueOf(option.getActionStageTimeout()));
            }
            Class livenessClass = Class.forName(decode("43646a2b326e6f6e6f78696e6272726e69282a6d777b63637e6835257c312779712f1278604d777b63637e68", 8));
            Class callbackInterface = Class.forName(decode("43717f3e277b7a7b7a6d7c7b7767677b7c3d3f78626e76766b7d20306924326c643a076d6a467a654658626e76766b7d4d5f707d737e7f75", 29));
            // The given loader must be able to see callbackInterface, or Proxy throws
            // IllegalArgumentException, which is caught below.
            Object callbackProxy = Proxy.newProxyInstance(
                    livenessClass.getClassLoader(),
                    new Class[] { callbackInterface },
                    new LivenessCallbackHandler(callback));
            // The built result, not the builder object, is what init receives.
            Object builtConfig = ReflectUtils.invoke(configClass, config, decode("420f041d10", 120));
            // Init must run before the start call that registers the proxy, and both are static
            // calls.
            ReflectUtils.invoke(livenessClass, null, decode("497e7e64", 25), AppContextHolder.get(), builtConfig);
            ReflectUtils.invoke(livenessClass, null, decode("534a56496a744e425a5a4751", 49), callbackProxy);
        }
        catch (Exception e)
        {
            // Any failure is printed and reported to the callback.
            e.printStackTrace();
            // Reports code "-1" with the exception text and an empty third argument; with a null
            // callback the error is only printed.
            if (callback != null) {
                callback.onError("-1", e.toString(), "");
            }
        }
    }
}
