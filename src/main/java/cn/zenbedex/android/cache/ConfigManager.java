package cn.zenbedex.android.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.ConfigKeys;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.core.util.PreferencesHelper;
import cn.zenbedex.android.device.crypto.CryptoUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile ConfigManager instance;

    // 在原始键后拼接由SDK标识生成的后缀
    private static String buildKey(String originKey) {
        // Every stored key depends on Config.keyPrefix and ConfigKeys.keySuffix. If either changes,
        // values saved earlier are no longer found and the defaults come back.
        String prefix = Config.keyPrefix;
        String suffix = ConfigKeys.keySuffix;
        String keyFlag = CryptoUtils.encode(prefix + decode("40", 119) + suffix);
        return originKey + decode("40", 28) + keyFlag;
    }

    private static String decode(String hex, int seed) {
        try {
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[2 * i]) << 4) | "0123456789abcdef".indexOf(chars[(2 * i) + 1]));
            }
            // The key is seed XOR 0x65, so seed 119 gives 0x12. The first byte always uses 0x6d.
            int key = seed ^ 0x65;
            bytes[0] = (byte) (bytes[0] ^ 0x6d);
            byte previous = bytes[0];
            for (int j = 1; j < bytes.length; j++) {
                bytes[j] = (byte) (previous ^ bytes[j] ^ key);
                previous = bytes[j];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    private void putValue(Context context, String key, String value) {
        PreferencesHelper.putString(context, buildKey(key), value);
    }

    private String getValue(Context context, String key, String defaultValue) {
        return PreferencesHelper.getString(context, buildKey(key), defaultValue);
    }

    private static String base64Encode(String src) {
        try {
            // Any failure, including a null src, is swallowed and gives "". Callers cannot tell a
            // failure from empty input.
            byte[] encoded = Base64.encode(src.getBytes(decode("1855461f41", 49)), Base64.DEFAULT);
            return new String(encoded, decode("1815065f01", 113));
        } catch (Throwable ignored) {
            return "";
        }
    }

    private static String base64Decode(String src) {
        try {
            byte[] decoded = Base64.decode(src, Base64.DEFAULT);
            // Malformed Base64 gives "" here, which loadConfig treats as "no config".
            return new String(decoded, decode("187d6e3769", 25));
        } catch (Throwable ignored) {
            return "";
        }
    }

    // 获取配置信息
    public final String getConfig(Context context) {
        // This reads a different stored key from the two written by saveConfig.
        return getValue(context, decode("0e23", 83), decode("5d", 28));
    }

    // 保存配置信息
    public final void saveConfig(Context context, JSONObject config) {
        try {
            JSONObject data = config.optJSONObject(decode("0e", 65));
            if (data == null) {
                return;
            }
            String keyId = data.optString(decode("0e20", 80));
            String keyInfo = data.optString(decode("1e1b", 110));
            // Nothing is stored unless both fields are present and decryption yields a non-empty
            // key. Partial data never overwrites earlier values.
            if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(keyInfo)) {
                return;
            }
            String cryptoKey = CryptoUtil.decryptToString(keyInfo, decode("5c64343f6c61202f6f72252373623034", 65));
            if (TextUtils.isEmpty(cryptoKey)) {
                return;
            }

            // The id is written before the key. If the second write throws, the error is swallowed
            // and the id is left paired with an older key.
            putValue(context, decode("0e50", 32), keyId);
            putValue(context, decode("1e4a", 63), base64Encode(cryptoKey));
        } catch (Throwable ignored) {
        }
    }

    // 从缓存中读取配置信息
    public final CryptoUtils loadConfig(Context context) {
        try {
            // A missing entry defaults to "", which decodes to "" and returns null.
            String config = base64Decode(getValue(context, decode("1e34", 65), ""));
            if (TextUtils.isEmpty(config)) {
                return null;
            }

            JSONObject json = new JSONObject(config);
            // Copy-on-write lists are used for the lists passed into CryptoUtils.
            List<String> keys = new CopyOnWriteArrayList<>();
            List<String> algorithms = new CopyOnWriteArrayList<>();
            List<String> enabledAlgorithms = new CopyOnWriteArrayList<>();
            JSONArray firstArray = json.optJSONArray(decode("1d7d65", 28));
            JSONArray secondArray = json.optJSONArray(decode("1e3d", 91));
            JSONArray thirdArray = json.optJSONArray(decode("005f46", 62));
            if (firstArray != null) {
                for (int i = 0; i < firstArray.length(); i++) {
                    String key = firstArray.optString(i);
                    // Empty entries are skipped in all three arrays, so list sizes can differ from
                    // the JSON array lengths.
                    if (!TextUtils.isEmpty(key)) {
                        keys.add(key);
                    }
                }
            }
            if (secondArray != null) {
                for (int i = 0; i < secondArray.length(); i++) {
                    // Unlike the other two arrays, this uses getString. A failure here aborts the
                    // whole load and returns null instead of skipping the entry.
                    String algorithm = secondArray.getString(i);
                    if (!TextUtils.isEmpty(algorithm)) {
                        algorithms.add(algorithm);
                    }
                }
            }

            if (thirdArray != null) {
                for (int i = 0; i < thirdArray.length(); i++) {
                    String enabledAlgorithm = thirdArray.optString(i);
                    if (!TextUtils.isEmpty(enabledAlgorithm)) {
                        enabledAlgorithms.add(enabledAlgorithm);
                    }
                }
            }
            return new CryptoUtils(keys, algorithms, enabledAlgorithms);
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * The private constructor forces all access through getInstance.
     */
    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }
}
