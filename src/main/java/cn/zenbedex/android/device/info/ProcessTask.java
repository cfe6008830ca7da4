/*
 * Job pairing a Context with an ActivityManager, both fixed at create time; execute forwards the
 * two to SystemInfoCollector.collectProcesses and returns its result. InitRunnable builds it from
 * the collector's own context and activityManager.
 */
package cn.zenbedex.android.device.info;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：获取进程信息
 */
final class ProcessTask implements Job {

	private final Context context;
	private final ActivityManager manager;

	static ProcessTask create(Context context, ActivityManager manager) {
		return new ProcessTask(context, manager);
	}

	private ProcessTask(Context context, ActivityManager manager) {
		this.context = context;
		this.manager = manager;
	}

	@Override
	public final Object execute() {
		return SystemInfoCollector.collectProcesses(context, manager);
	}
}
