package cn.zenbedex.android.shell.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Process;

import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.device.crypto.CryptoUtil;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native helper library (the SDK's JNI side): a Java version of its one dispatch
 * method, by op number. Ops whose results the SDK uses do the work here; the rest are recorded.
 */
public final class HelperJNI {

    private static final String PREFS = "helper_jni";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Op 48's store of settings pairs, read by op 49. */
    private static final Map<String, Object> settings = new HashMap<String, Object>();
    /** Op 43's memo of handler results by key. */
    private static final Map<String, Object> memo = new HashMap<String, Object>();
    /** Last arguments of the ops whose results are not used. */
    private static final Map<Integer, Object[]> recorded = new HashMap<Integer, Object[]>();

    public static Object K₭₭₭kKk₭k(int op, Object[] args) {
        try {
            switch (op) {
                case 2:
                    return newId((String) args[0]);
                case 3:
                    return storeKey();
                case 20:
                    return digest((byte[]) args[0], ((Boolean) args[1]).booleanValue());
                case 21:
                    CryptoUtils.setContext((Context) args[0]);
                    return null;
                case 31:
                    return Integer.valueOf(Debug.isDebuggerConnected() ? 1 : 0);
                case 43:
                    return memoInvoke(args);
                case 44:
                    synchronized (HelperJNI.class) {
                        settings.clear();
                        memo.clear();
                    }
                    return null;
                case 47:
                    return uniqueValue((String) args[0], ((Integer) args[1]).intValue());
                case 48:
                    synchronized (HelperJNI.class) {
                        settings.put((String) args[0], args[1]);
                    }
                    return Boolean.TRUE;
                case 49:
                    synchronized (HelperJNI.class) {
                        return settings.get((String) args[0]);
                    }
                case 66:
                    return Integer.valueOf(Process.myUid());
                default:
                    synchronized (HelperJNI.class) {
                        recorded.put(Integer.valueOf(op), args);
                    }
                    return null;
            }
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * A new device id: uppercase hex of the UUID encrypted with the store key, so that a later
     * run gets the same id back by encrypting the stored plain value.
     */
    private static String newId(String uuid) throws Exception {
        String key = storeKey();
        if (key == null) {
            return CryptoUtils.encode(uuid);
        }
        return new String(CryptoUtil.encrypt(uuid.getBytes("UTF-8"), key.getBytes("UTF-8")), "UTF-8");
    }

    /**
     * The key for the stored id copies: 16 random hex characters, made once and kept in the
     * app's preferences. Null without a context, which means the copies are not stored.
     */
    private static synchronized String storeKey() {
        Context context = CryptoUtils.getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            byte[] bytes = new byte[8];
            RANDOM.nextBytes(bytes);
            key = CryptoUtils.toHexString(bytes);
            prefs.edit().putString("key", key).commit();
        }
        return key;
    }

    /**
     * Uppercase hex digest of the data: SHA-256 for file data, SHA-1 for a signing certificate.
     */
    private static String digest(byte[] data, boolean fileData) throws Exception {
        MessageDigest md = MessageDigest.getInstance(fileData ? "SHA-256" : "SHA-1");
        return CryptoUtils.toHexString(md.digest(data));
    }

    /**
     * Returns the memoised result for the key, or calls the handler's named method and keeps a
     * non-null result.
     */
    private static Object memoInvoke(Object[] args) throws Exception {
        String key = (String) args[0];
        synchronized (HelperJNI.class) {
            if (memo.containsKey(key)) {
                return memo.get(key);
            }
        }
        Method method = ((Class<?>) args[2]).getMethod((String) args[3]);
        Object result = method.invoke(args[1]);
        if (result != null) {
            synchronized (HelperJNI.class) {
                memo.put(key, result);
            }
        }
        return result;
    }

    /**
     * The token stamped with the mode and the current second: calls within one second give the
     * same value, later calls a new one. Never null.
     */
    private static String uniqueValue(String token, int mode) {
        return token + "." + mode + Long.toHexString(System.currentTimeMillis() / 1000);
    }
}
