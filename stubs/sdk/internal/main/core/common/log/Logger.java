// Stand-in for the game SDK's logger sdk.internal.main.core.common.log.Logger (outside game SDK):
// writes to android.util.Log.
package sdk.internal.main.core.common.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
