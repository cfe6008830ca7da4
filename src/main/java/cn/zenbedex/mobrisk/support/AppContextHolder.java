package cn.zenbedex.mobrisk.support;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;

    public static Context get() {
        return appContext;
    }

    /**
     * Only the first non-null context is kept, and later calls are ignored. The application
     * context is stored instead of the one passed in, so a short-lived Activity is not held for
     * the life of the process.
     */
    public static void set(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
