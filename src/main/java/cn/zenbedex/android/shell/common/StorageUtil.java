package cn.zenbedex.android.shell.common;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.core.util.PreferencesHelper;

/**
 * Stored option fallbacks and the report's time signature.
 */
public final class StorageUtil {

    /**
     * Digest of the package name and the time.
     */
    public static String getTimeSignature(Context context, long time) {
        String pkg = context == null ? "" : context.getPackageName();
        return CryptoUtils.digestText(pkg + time);
    }

    /**
     * The partner code stored in the preferences file named by the key, or "".
     */
    public static String loadPartnerCode(String key) {
        return load(key, "partnerCode");
    }

    /**
     * The app name stored in the preferences file named by the key, or "".
     */
    public static String loadAppName(String key) {
        return load(key, "appName");
    }

    private static String load(String fileName, String name) {
        Context context = CryptoUtils.getContext();
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        return PreferencesHelper.getString(context, fileName, name, "");
    }
}
