/*
 * Job holding a Context; InitRunnable registers one through store.loadValue39, and execute returns
 * SystemInfoCollector.collectSensors for the held Context.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：获取手机传感器信息
 */
final class SensorTask implements Job {
	private Context context;

	public static SensorTask create(Context context) {
		return new SensorTask(context);
	}

	private SensorTask(Context context) {
		this.context = context;
	}

	@Override
	public final Object execute() {
		return SystemInfoCollector.collectSensors(context);
	}
}
