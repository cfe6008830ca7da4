package cn.zenbedex.android.cache;

import android.text.TextUtils;

public final class MarkerChecker {

    private static String decode(String hex, int seed) {
        try {
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[2 * i]) << 4) | "0123456789abcdef".indexOf(chars[(2 * i) + 1])));
            }
            // Unlike the other decoders, the first byte uses a fixed 0x6a regardless of seed. Only
            // the later bytes depend on seed.
            int key = seed ^ 2;
            bytes[0] = (byte) (bytes[0] ^ (0x6a));
            byte previous = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ key);
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static boolean hasMarker(String markerString) {
        // Null or empty input is false, never an exception.
        return !TextUtils.isEmpty(markerString) && markerString.contains(decode("3e576d6b606d7c3f1f5770615e4b65", 100));
    }
}
