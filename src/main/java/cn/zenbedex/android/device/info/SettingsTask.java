/*
 * Job bound to a Context at create time whose execute returns the value
 * SystemInfoCollector.collectAdbEnabled reports for that Context; this class keeps no result
 * between calls.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：采集Settings相关信息
 */
final class SettingsTask implements Job {

	private final Context context;

	public static SettingsTask create(Context context) {
		return new SettingsTask(context);
	}

	private SettingsTask(Context context) {
		this.context = context;
	}

	@Override
	public final Object execute() {
		return SystemInfoCollector.collectAdbEnabled(context);
	}
}
