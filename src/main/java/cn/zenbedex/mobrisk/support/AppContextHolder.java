package cn.zenbedex.mobrisk.support;

import android.content.Context;

public class AppContextHolder {

    private static Context K₭₭₭kKk₭k;

    public static Context get() {
        return K₭₭₭kKk₭k;
    }

    /**
     * Only the first non-null context is kept, and later calls are ignored. The application
     * context is stored instead of the one passed in, so a short-lived Activity is not held for
     * the life of the process.
     */
    public static void set(Context applicationContext) {
        if (applicationContext != null && K₭₭₭kKk₭k == null) {
            K₭₭₭kKk₭k = applicationContext.getApplicationContext();
        }
    }
}
