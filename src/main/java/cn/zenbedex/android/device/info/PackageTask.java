/*
 * Job holding a Context from create; execute returns SystemInfoCollector.collectPackageVersion for
 * that Context, and the public factory is the only way to build one.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：获取手机包信息
 */
final class PackageTask implements Job {

	private Context context;

	public static PackageTask create(Context context) {
		return new PackageTask(context);
	}

	private PackageTask(Context context) {
		this.context = context;
	}

	@Override
	public final Object execute() {
		return SystemInfoCollector.collectPackageVersion(context);
	}
}
