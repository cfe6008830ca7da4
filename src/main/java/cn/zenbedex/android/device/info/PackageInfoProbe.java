package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler that returns this app's own PackageInfo, or null when the lookup fails.
 */
final class PackageInfoProbe implements InvokeHandler {

	private Context context;

	PackageInfoProbe(Context context) {
		this.context = context;
	}

	private PackageInfo packageInfo() {
		PackageInfo packageInfo = null;
		try {
			// Flags 0 request only the basic fields; any lookup exception is swallowed so invoke
			// never throws from here.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
		}
		return packageInfo;
	}

	@Override
	public Object invoke() {
		return packageInfo();
	}
}
