package cn.zenbedex.android.device.cache;

import android.text.TextUtils;

/**
 * Decides whether the stored id copies can still be voted on.
 */
public final class IdChecker {

    /**
     * True when no copy holds a value, so a new id must be made.
     */
    public static boolean needsNewId(String[] ids) {
        // A null array throws. An empty array, or one holding only null or empty entries, returns
        // true.
        for (String id : ids) {
            if (!TextUtils.isEmpty(id)) {
                return false;
            }
        }
        return true;
    }
}
