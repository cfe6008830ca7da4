/*
 * Wraps a Context in a Job whose execute hands it to SystemInfoCollector.collectAppList and
 * returns that result unchanged; instances come only from the static create factory.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：获取安装应用列表
 */
final class AppListTask implements Job {

	@Override
	public final Object execute() throws Throwable {
		return SystemInfoCollector.collectAppList(context);
	}

	private final Context context;

	private AppListTask(final Context context) {
		this.context = context;
	}

	static AppListTask create(final Context context) {
		return new AppListTask(context);
	}
}
