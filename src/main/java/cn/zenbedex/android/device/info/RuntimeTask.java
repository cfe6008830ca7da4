/*
 * Stateless singleton Job; execute returns SystemInfoCollector.collectVmVersion, and getInstance
 * yields the one instance created when the class loads.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * 任务：收集运行时环境信息
 */
final class RuntimeTask implements Job {

	private static RuntimeTask instance = new RuntimeTask();

	static RuntimeTask getInstance() {
		return instance;
	}

	@Override
	public final Object execute() {
		return SystemInfoCollector.collectVmVersion();
	}
}
