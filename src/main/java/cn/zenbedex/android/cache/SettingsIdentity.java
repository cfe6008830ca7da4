/*
 * Holds decoded lists of setting and service key names and fills a native store from the device
 * settings providers. The first queryValue call scans Secure, System and, from API 17, Global
 * settings for each scan key and hands every non-empty name/value pair to HelperJNI. It sets
 * queried, and every later lookup goes straight to HelperJNI. The invoke* methods forward a key to
 * HelperJNI only when the key is in their own list. reset() clears the native store and the flag,
 * then shuts down Dispatcher, reruns the registered collectors and clears the DeviceInfoCollector
 * cache.
 */
package cn.zenbedex.android.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.zenbedex.android.deviceinfo.InfoCollector;
import cn.zenbedex.android.device.info.DeviceInfoCollector;
import cn.zenbedex.android.device.info.Dispatcher;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.reflect.handler.registry.ClassRegistry;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备基本信息读取策略器
 */
@SuppressWarnings(value = {"deprecation"})
public final class SettingsIdentity {

    /**
     * 标识是否已初始化过。
     */
    private static boolean queried = false;
    // Decoded once when the class loads. Each array below is also copied into knownNames by the
    // static blocks.
    public static final String[] SYSTEM_KEYS = {decode("2d4754726944454e435258434462624d4c", 64),
            decode("2d4152736f48507a644b4a", 70), decode("234f716b5a5a797e5a565b5c54", 80),
            decode("2d2f3c0a2d3720", 40)};
    public static final String[] SECURE_KEYS = {decode("2d3e2d18043b3d371a10262726", 57),
            decode("2d110234350402030208181404283e", 22), decode("2d2e3d1c0d3f33262a0001", 41),
            decode("2d485b68734c404c6266424f687152454d5d", 79),
            decode("2d697a51407a6873767243477170716d605b5177", 110),
            decode("2d283b10013b293237330e153f3d393f313716052622", 47),
            decode("2d382b00112b392227231e052f2d292f2127", 63),
            decode("2d5043756856706d47454147494f6e7d5e5a", 87),
            decode("2d4655607c43454f75694d51", 65), decode("2d081b30211b091217133527031f", 15),
            decode("2d405375644b4262614e40575f4443", 71),
            decode("2d1201253d103f36191035371819", 21),
            decode("2d2b380e132d171f3e3221240b1231262e3e", 44)};
    private static String[] internalKeys = {decode("2d594a7d7c405b5c5c52686e494343", 94)};
    public static final String[] ADDITIONAL_KEYS = {decode("2d4a597d6a5f55575b6363594b5055516a6f4041", 77)};
    public static final String[] ORDER_KEYS = {decode("2d3a291c093a30323e3a141f3031", 61),
            decode("2d56457065565c5e525678735c5d686e5a5d5b6172534442", 81)};
    public static final String[] SERVICE_KEYS = {decode("29475148535c5d", 81),
            decode("0831060f0e041f0403363a1a0e1b0e08", 26)};
    // Raw set gathering every registered key name. Duplicates across arrays collapse to one entry.
    private static final HashSet knownNames = new HashSet();
    static {
        register(SYSTEM_KEYS);
        register(SECURE_KEYS);
        register(internalKeys);
        register(ADDITIONAL_KEYS);
        register(ORDER_KEYS);
        register(SERVICE_KEYS);
    }

    // Must be declared above the static block that registers it. Static initializers run in text
    // order, so moving that block higher would pass null to register.
    private static String[] scanKeys = {decode("276866625e596966687f776c6b", 111),
            decode("2b3b38030435313d30373f", 59),
            decode("391e1f190e053f331e150001121405180e", 11), decode("2b7f7a666d767d4b467d", 117),
            decode("2826313839332833341f162d283e3f3e28", 45),
            decode("2e797b7f6c6160534e7f667d79534a7069647f73", 125)};
    static {
        register(scanKeys);
    }
    /**
     * 尝试读取系统参数    content://settings/system
     *
     * @param context 上下文
     * @return 返回当前系统参数值
     */
    public static synchronized String queryValue(Context context, String key) {
        // Once queried is set, the providers are not read again until reset() clears the flag.
        if (queried) {
            return (String) invokeRaw(key);
        }
        // HashSet gives no fixed order, so which provider is read first is not fixed.
        final Set<Uri> uris = new HashSet<Uri>();
        uris.add(Settings.Secure.CONTENT_URI);
        uris.add(Settings.System.CONTENT_URI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            uris.add(Settings.Global.CONTENT_URI);
        }

        // 标识已经读取过的Key
        final Set<String> keys = new HashSet<String>();

        // A name found with a non-empty value under an earlier URI is skipped for later URIs, so
        // the first provider that has it wins.
        for (Uri uri : uris) {
            Cursor cursor = null;
            try {
                final ContentResolver resolver = context.getContentResolver();
                for (int i = 0; i < scanKeys.length; i++) {
                    final String name = scanKeys[i];
                    // 跳过已读取过的键
                    if (!keys.contains(name)) {
                        // One query per key, with the key bound as the selection argument. The
                        // cursor variable is reused for each key.
                        cursor = resolver.query(uri, new String[]{decode("24656662", 111),
                                        decode("3c4a50444d", 88)}, decode("2432313578202022", 56),
                                new String[]{name}, null);

                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                final String settingKey = cursor.getString(cursor.getColumnIndex(decode("247f7c78", 117)));
                                final String value = cursor.getString(cursor.getColumnIndex(decode("3c5d47535a", 79)));

                                // Empty or null values are not recorded, so the same name may
                                // still be looked up in the next provider.
                                if (TextUtils.isEmpty(value)) {
                                    continue;
                                }
                                keys.add(settingKey);
                                if (!TextUtils.isEmpty(settingKey) && value != null) {
                                    Object result = HelperJNI.K₭₭₭kKk₭k(48, new Object[]{settingKey, value});
                                    if (result != null) {
                                        ((Boolean) result).booleanValue();
                                    }
                                }
                            }
                            cursor.close();
                        }
                    }
                }
            } catch (Throwable e) {
            } finally {
                // A Throwable in the loop abandons the remaining keys for this URI only, and the
                // next URI is still scanned. Only the cursor last assigned is closed here; earlier
                // ones were closed in the loop.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        // Set even if every query failed, so a failed scan is not retried until reset().
        queried = true;
        return (String) invokeRaw(key);
    }

    /**
     * 根据Key， 从持有的缓存对象中调用反射调用
     *
     * @param target   备选目标对象数组
     * @param key      键
     * @param delegate 回调
     * @return 该反射调用从缓存对象中的结果
     */
    private static Object invokeIfListed(String[] target, String key, InvokeHandler delegate) {
        // Linear search with equals on each list entry. A null key matches nothing and returns
        // null.
        boolean listed = false;
        for (int i = 0; i < target.length; i++) {
            if (target[i].equals(key)) {
                listed = true;
                break;
            }
        }
        if (!listed) {
            return null;
        }
        Method[] methods = InvokeHandler.class.getMethods();
        if (methods.length > 0 && !TextUtils.isEmpty(key) && delegate != null) {
            // Passes the key, the handler, the InvokeHandler interface and the name of the first
            // method from getMethods to native operation 43.
            return HelperJNI.K₭₭₭kKk₭k(43, new Object[]{key, delegate, InvokeHandler.class, methods[0].getName()});
        }
        return null;
    }

    public static Object invokeOrder(String key, InvokeHandler handler) {
        return invokeIfListed(ORDER_KEYS, key, handler);
    }

    // An empty or null key returns null without calling native code.
    private static Object invokeRaw(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return HelperJNI.K₭₭₭kKk₭k(49, new Object[]{key});
    }

    public static Object invokeSystem(String key, InvokeHandler handler) {
        return invokeIfListed(SYSTEM_KEYS, key, handler);
    }

    /**
     * 读取设备信息
     */
    public static String queryValue(Context context, String key, String defValue) {
        final String value = queryValue(context, key);
        // Only null is replaced by defValue. An empty string is returned as it is.
        return value == null ? defValue : value;
    }

    /**
     * 十六进制解码后异或解密
     * @param text 待解密字符串,长度为偶数
     * @param key 解密密钥
     * @return 原始的字符串
     */
    private static String decode(String text, int key )
    {
        // Same scheme as the other decoders here: hex pairs become bytes, then chained XOR with
        // the first-byte constant 0x4a and mask key ^ 5.
        try {
            // 文本的char16数组转换为字节数字
            int length = text.length() / 2;
            char[] chars = text.toCharArray();
            byte[] data = new byte[length];

            // 十六进制解码，两个字符还原为一个字节
            for (int i = 0; i < length; i++) {
                final int pos = i * 2;
                final String hex = "0123456789abcdef";
                data[i]= (byte) (hex.indexOf(chars[pos]) << 4 | hex.indexOf(chars[pos + 1]));
            }

            // 异或解密
            byte mask = (byte) (key ^ 5);
            data[0] = (byte) (data[0] ^ 0x4a);
            byte previous = data[0];
            for (int i = 1; i < data.length; i++)
            {
                // 第i个byte y=异或(上一个解密过的byte, int(当前的byte), 密码)
                data[i] = (byte) (previous ^ data[i] ^ mask);
                previous = data[i];
            }

            return new String(data, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 重置查询状态并通知各采集器
     *
     */
    public static void reset() {
        // Clears the native store and the flag under the same class lock as queryValue, so a scan
        // cannot interleave with the reset. The following steps run outside the lock.
        synchronized (SettingsIdentity.class) {
            HelperJNI.K₭₭₭kKk₭k(44, null);
            queried = false;
        }

        Dispatcher.shutdown();

        // A null handler list is skipped. Each collector's collect() runs on the calling thread,
        // in list order.
        final List<InfoCollector> collectors = ClassRegistry.getHandlers();
        if (collectors != null) {
            for (InfoCollector collector : collectors) {
                collector.collect();
            }
        }
        DeviceInfoCollector.clearCache();

    }
    /**
     * 注册已知键名
     *
     * @param keys 键名数组
     */
    private static void register(String[] keys) {
        // Adds each name in array order.
        int i = 0;
        while (i < keys.length) {
            knownNames.add(keys[i++]);
        }
    }
    public static Object invokeService(String key, InvokeHandler handler) {
        return invokeIfListed(SERVICE_KEYS, key, handler);
    }

    public static Object invokeSecure(String key, InvokeHandler handler) {
        return invokeIfListed(SECURE_KEYS, key, handler);
    }



    public static Object invokeAdditional(String key, InvokeHandler handler) {
        return invokeIfListed(ADDITIONAL_KEYS, key, handler);
    }
}
