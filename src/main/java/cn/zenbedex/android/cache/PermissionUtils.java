package cn.zenbedex.android.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Permission and SDK-level checks made against the current process id and uid.
 */
public final class PermissionUtils {

    /**
     * Same chained-XOR hex decoder as in the other classes, but with different key constants.
     * Strings encoded for one class will not decode correctly with another class's decoder.
     */
    private static String decodeString(String hex, int key) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; ++i) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[i << 1]) << 4) | ("0123456789abcdef".indexOf(chars[(i << 1) + 1])));
            }
            key ^= 0x000F;
            bytes[0] ^= 0x001D;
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



    /**
     * Depends only on the running platform's SDK level, never on the argument.
     */
    public static boolean isLegacySdk(int unused) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasPermission(Context context) {
        return hasPermission(context, decodeString("7c15100c071c1750440f0d051e001a001c1b5a660d1e1f0115021d1b1100161d0f0f0b", 21));
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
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
