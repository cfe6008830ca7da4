/*
 * Answers two runtime questions: whether the calling process holds one permission, and whether the
 * device runs API level 23 or newer. The permission name is stored hex-encoded and rebuilt by
 * decode on each hasPermission call.
 */
package cn.zenbedex.android.readphone.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public final class FeatureChecker {

    /**
     * Checks the permission for this process's own pid and uid, and is true only on
     * PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context) {
        return context.checkPermission(decode("4d494c505b404b0c18535159425c465c4047063a5142435d495e41474d5c4a41535357", 38), Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True on API 23 (M) and above, false on older releases.
     */
    public static boolean isAtLeastMarshmallow(int unused) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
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
            // The first byte uses the fixed key 44. Later bytes use the mask 96 ^ seed, which is
            // 70 for the seed 38 above.
            bs[0] = (byte) (bs[0] ^ 44);
            byte previous = bs[0];
            byte mask = (byte) (96 ^ seed);
            for (int i = 1; i < strLen; i++) {
                bs[i] = (byte) (previous ^ bs[i] ^ mask);
                previous = bs[i];
            }
            return new String(bs, "UTF-8");
        } catch (Exception ex) {
        	ex.printStackTrace();
            return "";
        }
    }
}
