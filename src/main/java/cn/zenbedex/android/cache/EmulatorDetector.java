package cn.zenbedex.android.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Reports whether the device looks like an emulator. It returns true at the first signal found, so
 * the cheap string checks run before the process listing.
 */
public final class EmulatorDetector {



    /**
     * Uses the same chained-XOR scheme as the other classes, with this class's own key constants.
     */
    private static String decodeString(String hex, int key) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; ++i) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[i << 1]) << 4) | ("0123456789abcdef".indexOf(chars[(i << 1) + 1])));
            }
            key ^= 0x0003;
            bytes[0] ^= 0x006A;
            byte previous = bytes[0];
            for (int i = 1; i < length; ++i) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ key);
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }


    public static boolean isEmulator(Context context, String fingerprint) {
        // A null context gives false immediately, before any other check runs.
        if (context == null) {
            return false;
        }

        if (!TextUtils.isEmpty(fingerprint)) {
            if (fingerprint.contains(decodeString("383402010c040a011451111f1970", 0))) {
                return true;
            }
            if (fingerprint.contains(decodeString("386553505d555b5045004720", 81))) {
                return true;
            }
        }

        String buildPropBrand = Build.BRAND;
        // Brand is cut to 30 characters before the exact comparison. For example, a 35-character
        // brand is compared using only its first 30 characters.
        if (buildPropBrand != null && buildPropBrand.length() > 30) {
            buildPropBrand = buildPropBrand.substring(0, 30);
        }

        if (decodeString("184650535e56585346", 82).equals(buildPropBrand)) {
            return true;
        }

        String model = Build.MODEL;
        if (decodeString("380e71617b1c1b1a", 25).equals(model)) {
            return true;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(decodeString("0b687d7775757767", 105));
        String processName = DeviceInfo.getProcessName(context, activityManager);
        // An empty or null process listing counts as no match.
        return !TextUtils.isEmpty(processName) && processName.contains(decodeString("094e40011e5543404d454b40551e004f56594f494f55", 65));
    }


}
