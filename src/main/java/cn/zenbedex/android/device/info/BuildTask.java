/*
 * Job holding one Context; each execute call passes it to SystemInfoCollector.collectTargetSdk and
 * returns the result, and nothing is cached in this class between calls.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：获取Build信息
 */
class BuildTask implements Job {

	private final Context context;

	static BuildTask create(final Context context) {
		return new BuildTask(context);
	}

	private BuildTask(final Context context) {
		this.context = context;
	}

	@Override
	public final Object execute() {
		return SystemInfoCollector.collectTargetSdk(context);
	}
}
