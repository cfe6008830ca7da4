/*
 * Reads stored strings from preferences under key names rebuilt by decode. It first lets
 * FileMigrator migrate the relevant entry and applies its suffix to the key. Both context-taking
 * getters return null for a null context. readValue turns an empty or missing stored value into
 * null, so callers see null instead of an empty string.
 */
package cn.zenbedex.android.shell.json;

import android.content.Context;

import cn.zenbedex.android.core.util.PreferencesHelper;
import cn.zenbedex.android.cache.FileMigrator;

public final class ShellInfo {

    public static String getShellInfo(Context context) {
        if (context == null) {
            return null;
        }
        if (context == null) {
            return null;
        }
        // The name passed to migrate and the key read below come from different encoded strings.
        FileMigrator.migrate(context, decode("085e5552424e4a4c424243", 0x4b));
        return readValue(context, FileMigrator.withSuffix(decode("081f1413030f0b0d030302", 0xa)));
    }

    public static String getSdkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Here the same decoded name is both migrated and, with the suffix added, read.
        FileMigrator.migrate(context, decode("283f6661202a232435766b226631", 0x2a));
        return readValue(context, FileMigrator.withSuffix(decode("283f6661202a232435766b226631", 0x2a)));
    }

    /**
     * Reads the given key as it is, with no migration or suffix.
     */
    public static String getSdkInfo(Context context, String key) {
        return readValue(context, key);
    }

    private static String readValue(Context context, String key) {
        String value = PreferencesHelper.getString(context, key, "");
        if ("".equals(value)) {
            return null;
        }
        return value;
    }
    
    // Hex-decodes the input, then undoes a chained XOR keyed by the seed.
    private static String decode(String hex, int seed) {
        try {
            int strLen = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bs = new byte[strLen];
            for (int i = 0; i < strLen; i++) {
                bs[i] = (byte) ((("0123456789abcdef".indexOf(chars[i << 1]) << 4) | "0123456789abcdef".indexOf(chars[(i << 1) + 1])));
            }
            // The first byte uses the fixed key 92; the mask is 5 ^ seed.
            bs[0] = (byte) (bs[0] ^ 92);
            byte pre = bs[0];
            byte mask = (byte) (5 ^ seed);
            for (int i = 1; i < strLen; i++) {
                bs[i] = (byte) (pre ^ bs[i] ^ mask);
                pre = bs[i];
            }
            return new String(bs, "UTF-8");
        } catch (Exception ex) {
        	ex.printStackTrace();
            return "";
        }
    }
    
}
