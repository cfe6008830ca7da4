/*
 * Adapts a ConnectivityManager to the InvokeHandler interface so callers can fetch the active
 * network info through a single no-argument invoke.
 */
package cn.zenbedex.android.device.info;

import android.net.ConnectivityManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/*
 * Active NetworkInfo信息提供者
 */

final class ActiveNetworkInfoProvider implements InvokeHandler {

    private ConnectivityManager connectivityManager;
    ActiveNetworkInfoProvider(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /*
     *  获取ConnectivityManager.getActiveNetworkInfo返回值信息
     */
    @Override
    public final Object invoke() {

        // The manager is queried on every call, so the result reflects the network state at that
        // moment.
        return connectivityManager.getActiveNetworkInfo();
    }

}
