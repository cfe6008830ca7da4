/*
 * Reports true when a particular package is installed, judged by DeviceInfo.getPackageInfo
 * returning non-null, or when the given text contains a particular marker string.
 */
package cn.zenbedex.android.cache;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageChecker {

    // Decodes a hex string that was obfuscated with a chained XOR.
    private static String decode(String data, int seed) {
        // Parses hex pairs into bytes and leaves the first byte as parsed. Each later byte is
        // unmasked with the previous decoded byte and a mask built from seed.
        try {
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (seed ^ 0x5e);
            bytes[0] = (byte) bytes[0];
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

    public static boolean hasPackage(PackageManager pm, String text) {
        // Because && binds tighter than ||, the text check runs only when the package lookup gives
        // null. Null or empty text yields false there.
        return DeviceInfo.getPackageInfo(pm,
                decode("63454b0a06444c424a4a4a060a50510b0a405d170c455b5d5a5f", 23)) != null
                || !TextUtils.isEmpty(text) && text.contains(decode("6d33326b6237263b3d362527", 116));
    }
}
