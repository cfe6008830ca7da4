package cn.zenbedex.mobrisk.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class VersionNameProvider {

    private static volatile String versionName;

    public static String getVersionName(Context context) {
        if (versionName == null) {
            synchronized (VersionNameProvider.class) {
                try {
                    // The check inside the lock stops a second thread from overwriting a value
                    // that another thread set while this one waited.
                    final PackageInfo packageInfo = AppContextHolder.get()
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    // The package manager comes from the stored application context. This call
                    // depends on that context being set first. If it is still null, the call
                    // throws, the error is swallowed, and the field stays null, so later calls try
                    // again.
                    if (packageInfo != null && versionName == null) {
                        versionName = packageInfo.versionName;
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        // A null or empty versionName is returned as "", so callers never get null.
        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }
}
