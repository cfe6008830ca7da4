package cn.zenbedex.android.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Permission and SDK-level checks made against the current process id and uid.
 */
public final class PermissionUtils {

    static {
        decodeString("7c11140803181354400b09011a041e04181f5e711c1e18081e120212100d1f08040d1d121c0b03181f", 17);
        decodeString("7c2d28343f242f687c37353d263822382423624d20222434222e332933213a3f3b362e25373733", 45);
        decodeString("7c71746863787334206b69617a647e64787f3e1979646f6962756f", 113);
        decodeString("7e747a3b3777726e657e7532266d6f677c6278627e7938117a69736e7f657f6d75787179636669787b", 119);
        decodeString("7c4e4b575c474c0b1f54565e455b415b4740012843504a4a54535959", 78);
        decodeString("7e1f11505a1b131b181a585c1c19050e151e595a190d4e4d06040c170913091512537c1608051e", 28);
        decodeString("7c51544843585314004b49415a445e44585f1e3250474e4f455e4542", 81);
        decodeString("7c6b6e727962692e3a71737b607e647e6265240b6664627264687d6b636f7e7767686671796265", 107);
        decodeString("7c6e6b777c676c2b3f74767e657b617b6760210e63616777616d697f6e6e776d66747470", 110);
    }

    /**
     * Same chained-XOR hex decoder as in the other classes, but with different key constants.
     * Strings encoded for one class will not decode correctly with another class's decoder.
     */
    private static String decodeString(String sZJVal, int iZNewKey) {
        try {
            int iZLen = sZJVal.length() / 2;
            char[] arrZChar = sZJVal.toCharArray();
            byte[] arrZByte = new byte[iZLen];
            for (int i = 0; i < iZLen; ++i) {
                arrZByte[i] = (byte) (("0123456789abcdef".indexOf(arrZChar[i << 1]) << 4) | ("0123456789abcdef".indexOf(arrZChar[(i << 1) + 1])));
            }
            iZNewKey ^= 0x000F;
            arrZByte[0] ^= 0x001D;
            byte prvZVal = arrZByte[0];
            for (int i = 1; i < iZLen; ++i) {
                arrZByte[i] = (byte) (prvZVal ^ arrZByte[i] ^ iZNewKey);
                prvZVal = arrZByte[i];
            }
            return new String(arrZByte, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }



    /**
     * Depends only on the running platform's SDK level, never on the argument.
     */
    public static boolean isLegacySdk(int sdkInt) {
        return Build.VERSION.SDK_INT < 18;
    }

    public static boolean hasPermission(Context context) {
        return hasPermission(context, decodeString("7c15100c071c1750440f0d051e001a001c1b5a660d1e1f0115021d1b1100161d0f0f0b", 21));
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == 0;
    }

    /**
     * Only the first two entries are checked, so callers must pass at least two permissions or an
     * index exception is thrown. Returns true if either one is granted.
     */
    public static boolean hasAnyPermission(Context context, String... permissions) {
        boolean hasPermission = false;
        for (int i = 0; i < 2; i++) {
            String permission = permissions[i];
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }


    /**
     * Checks only the first two entries and needs at least two. Stops at the first permission that
     * is denied.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        boolean hasPermission = true;
        for (int i = 0; i < 2; i++) {
            String permission = permissions[i];
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }


}
