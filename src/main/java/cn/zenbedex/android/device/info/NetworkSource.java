package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 网络相关信息收集作业
 * <p>
 * 见 {@link SystemInfoCollector#collectNetwork(Context, ConnectivityManager, WifiManager)} 方法
 *
 */
final class NetworkSource implements Job {

	private Context context;
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;

	private NetworkSource(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
		this.context = context;
		this.connectivityManager = connectivityManager;
		this.wifiManager = wifiManager;
	}

	/**
	 * Stores all three services as given. Any of them may be null, and the collector decides how
	 * to handle that.
	 */
	static NetworkSource create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
		return new NetworkSource(context, connectivityManager, wifiManager);
	}

	@Override
	public final Object execute() {
		// The network job passes both managers together in a single call, so the collector sees
		// connectivity and wifi state from one run.
		return SystemInfoCollector.collectNetwork(context, connectivityManager, wifiManager);
	}
}
