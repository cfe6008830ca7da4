package cn.zenbedex.mobrisk.u20adku20adKku20adkkkKKKKu20adKKu20ad;

import android.content.Context;

public class Ku20adu20adu20adkKku20adk {

    private static Context K₭₭₭kKk₭k;

    public static Context K₭₭₭kKk₭k() {
        return K₭₭₭kKk₭k;
    }

    /**
     * Only the first non-null context is kept, and later calls are ignored. The application
     * context is stored instead of the one passed in, so a short-lived Activity is not held for
     * the life of the process.
     */
    public static void K₭₭₭kKk₭k(Context applicationContext) {
        if (applicationContext != null && K₭₭₭kKk₭k == null) {
            K₭₭₭kKk₭k = applicationContext.getApplicationContext();
        }
    }
}
