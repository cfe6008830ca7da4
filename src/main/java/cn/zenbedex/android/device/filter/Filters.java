package cn.zenbedex.android.device.filter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenbedex.android.shell.common.HelperJNI;

/**
 * Brings up the native helper library and tells whether an upload can go out now.
 */
public final class Filters {

    public interface Listener {
        void onLoaded();
    }

    /**
     * Loads the native helper library. Here it is the Java stand-in HelperJNI, so the library
     * name and version are not used; a missing helper fails as a missing library would.
     */
    public static void load(Context context, String library, String version, Listener listener) {
        try {
            // Class.forName initializes the class, so an error from its static setup propagates
            // from here uncaught.
            Class.forName(HelperJNI.class.getName());
        } catch (ClassNotFoundException e) {
            // Reported as a failed native load that names the library.
            throw new UnsatisfiedLinkError(library);
        }
        // The listener is called only after a successful load, on the caller's thread.
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * True when the device has a connected network; without one the upload waits for AppMonitor.
     */
    public static boolean matches(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
