package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler returning this app's PackageInfo via the application context, or null on failure.
 */
final class AppPackageInfoProbe implements InvokeHandler {

	private Context context;

	AppPackageInfoProbe(Context context) {
		this.context = context;
	}

	private PackageInfo packageInfo() {
		PackageInfo packageInfo = null;
		try {
			// The package manager comes from the application context, but the package name comes
			// from the context passed in.
			packageInfo = this.context
				.getApplicationContext().getPackageManager()
				.getPackageInfo(this.context.getPackageName(), 0);
		} catch (Exception e) {
			// Any failure yields null, same as the success path's default.
			return packageInfo;
		}
		return packageInfo;
	}

	@Override
	public Object invoke() {
		return packageInfo();
	}
}
